/*
 * Robolectric tests for a shop's product list. Records are put first into the StubServers store
 * under the request URLs from GAddress, so the screens' requests are answered with them. Each test
 * signs in, opens the shop home and its entry, and waits until the first category page of the
 * ViewPager holds its grid. Picks are clicks on grid rows, re-read after each layout because a
 * pick redraws the grid. The detail and order screens are built from the intents the list started
 * for a result, and their results are handed back by hand.
 */
package com.zennorix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GAddress;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WebViewActivity;
import com.zennorix.ui.main.activity.shop.ShopMainActivity;
import com.zennorix.ui.main.activity.shop.ShopOrderSaveActivity;
import com.zennorix.ui.main.activity.shop.ShopProductDetailActivity;
import com.zennorix.ui.main.activity.shop.ShopProductListActivity;
import com.zennorix.ui.main.bean.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's products (shop home → entry): category pages, picking in the grid and in the detail, the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShopProductTest {

    /**
     * Reads the varargs as key, value, key, value: add(url, "a", 1, "b", 2) stores {a=1, b=2}.
     * Keys must be Strings.
     */
    private static void add(String url, Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The record is kept under url in the store the screens' requests to that URL are answered
        // from.
        StubServers.store().addRecord(url, m);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The total in the bottom bar (the grid's rows show their prices under the same id). */
    private static String total(Activity list) {
        return ((TextView) list.findViewById(R.id.ll_bottom).findViewById(R.id.tv_money)).getText().toString();
    }

    /** The grid of the first category page, once its products arrived. */
    private static GridView firstPage(final ShopProductListActivity list, final int products) {
        final ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Until the categories arrive, the pager has no adapter or no pages, so there is
                // no grid to look at yet.
                if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
                    return false;
                }
                // The fragment's view is null until the pager has made that page.
                View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
                // Waits for exactly products items, so a test expecting 2 keeps waiting while only
                // 0 or 1 have arrived.
                return page != null && ((GridView) page.findViewById(R.id.gv)).getAdapter().getCount() == products;
            }
        }, 20000);
        // Lays the screen out so the grid has made its row views before they are read.
        Screens.texts(list);
        return (GridView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.gv);
    }

    /** The grid's row at position, laid out anew (a pick redraws the grid). */
    private static View row(Activity list, GridView grid, int position) {
        Screens.texts(list);
        // getChildAt counts child views, which match adapter positions only while the first row is
        // on screen, as with the few products here.
        return grid.getChildAt(position);
    }

    @Test
    public void productsArePickedInTheGridAndTheDetailThenOrdered() {
        GAddress a = GAddress.getInstance();
        // Two categories give the pager two pages; the first page holds only c1's two products,
        // and c2's Tea stays on the second.
        add(a.PRODUCT_CATEGORY_LIST_URL, "suppliersId", "6601", "goodsCategoryId", "c1", "categoryName", "Noodles");
        add(a.PRODUCT_CATEGORY_LIST_URL, "suppliersId", "6601", "goodsCategoryId", "c2", "categoryName", "Drinks");
        add(a.PRODUCT_LIST_URL, "suppliersId", "6601", "goodsCategoryId", "c1", "goodsId", "g1", "goodsName", "Beef noodles",
                "goodsPrice", 12.5, "goodsUnit", "碗", "goodsImg", "");
        add(a.PRODUCT_LIST_URL, "suppliersId", "6601", "goodsCategoryId", "c1", "goodsId", "g2", "goodsName", "Plain noodles",
                "goodsPrice", 8, "goodsUnit", "碗", "goodsImg", "");
        add(a.PRODUCT_LIST_URL, "suppliersId", "6601", "goodsCategoryId", "c2", "goodsId", "g3", "goodsName", "Tea",
                "goodsPrice", 3, "goodsUnit", "杯", "goodsImg", "");
        ContentActivity main = SignIn.signIn("13950000101", "secret1");
        Shop shop = JSON.parseObject("{\"suppliersId\":\"6601\",\"suppliersName\":\"Noodle Bar\",\"shopStatus\":true}", Shop.class);
        ShopMainActivity.startAction(main, shop);
        ShopMainActivity home = Screens.next(main, ShopMainActivity.class);
        Screens.click(home.findViewById(R.id.sdv_entry));
        ShopProductListActivity list = Screens.next(home, ShopProductListActivity.class);
        GridView grid = firstPage(list, 2);
        assertEquals("Beef noodles", ((TextView) row(list, grid, 0).findViewById(R.id.tv_name)).getText().toString());
        // Row prices show one decimal (8 becomes ￥8.0), while the bottom total uses two.
        assertEquals("￥8.0", ((TextView) row(list, grid, 1).findViewById(R.id.tv_money)).getText().toString());

        // nothing picked: no order screen
        Screens.click(list.findViewById(R.id.btn_next));
        // With nothing picked, btn_next only shows a toast and starts no screen.
        assertEquals("您还没有选择菜式", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // The row is fetched again before each click, since the previous pick redraws the grid.
        // This picks two Beef noodles and one Plain noodles.
        Screens.click(row(list, grid, 0).findViewById(R.id.btn_add));
        Screens.click(row(list, grid, 0).findViewById(R.id.btn_add));
        Screens.click(row(list, grid, 1).findViewById(R.id.btn_add));
        Screens.texts(list);
        assertEquals("2", ((TextView) row(list, grid, 0).findViewById(R.id.tv_selected)).getText().toString());
        assertEquals("3", text(list, R.id.tv_count));
        // The total is 2 × 12.5 + 1 × 8 = 33.00 and the count is 2 + 1 = 3.
        assertEquals("￥33.00", total(list));

        // the detail opens with the picked count and sends the new one back
        Screens.click(row(list, grid, 1).findViewById(R.id.sdv_image));
        // The picture opens the detail for a result, carrying the row's current count of 1.
        ShadowActivity.IntentForResult forDetail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ShopProductListActivity.REQUEST_DETAIL_CODE, forDetail.requestCode);
        ShopProductDetailActivity detail = Robolectric.buildActivity(ShopProductDetailActivity.class, forDetail.intent).setup().get();
        assertEquals("1", text(detail, R.id.tv_selected));
        Screens.click(detail.findViewById(R.id.btn_add));
        detail.finish();
        // receiveResult hands the list the detail's result code and data, as if the detail had
        // returned on its own.
        shadowOf(list).receiveResult(forDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Screens.texts(list);
        assertEquals("4", text(list, R.id.tv_count));
        // One more Plain noodles: 33 + 8 = 41.00, count 4, and that row now shows 2.
        assertEquals("￥41.00", total(list));
        assertEquals("2", ((TextView) row(list, grid, 1).findViewById(R.id.tv_selected)).getText().toString());

        Screens.click(list.findViewById(R.id.btn_next));
        ShadowActivity.IntentForResult forOrder = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ShopProductListActivity.REQUEST_BOOK_CODE, forOrder.requestCode);
        // The order screen is final so the Callable below can read it.
        final ShopOrderSaveActivity order = Robolectric.buildActivity(ShopOrderSaveActivity.class, forOrder.intent).setup().get();
        assertEquals("￥41.00", text(order, R.id.tv_money));
        // There is one line per product, not per piece: two lines for four pieces.
        assertEquals(2, ((LinearLayout) order.findViewById(R.id.container)).getChildCount());
        Screens.click(order.findViewById(R.id.btn_submit));
        // Waits until the order screen finishes itself after the submit.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        }, 20000);
        List<JSONObject> kept = StubServers.store().records(a.SUPPLIERS_ORDER_ADD);
        assertEquals(1, kept.size());
        assertEquals("6601", kept.get(0).getString("suppliersId"));
        assertEquals(2, kept.get(0).getJSONArray("ordersDetails").size());
        assertEquals(2, kept.get(0).getJSONArray("ordersDetails").getJSONObject(1).getIntValue("goodsNumber"));
        // the order clears the pick on the product list
        Screens.texts(list);
        // The total falls back to ￥0.00 and the row's picked-count label is no longer shown.
        assertEquals("￥0.00", total(list));
        assertTrue(((TextView) row(list, grid, 0).findViewById(R.id.tv_selected)).getVisibility() != View.VISIBLE);
    }

    @Test
    public void gmallListsItsBusinessesAndOpensAProductsStorePage() {
        GAddress a = GAddress.getInstance();
        // Both businesses share a parentId, and products name their business by businessName in
        // busiType, so Books gets p1 and p2 and Toys gets p3.
        add(a.GMALL_CATEGORY_URL, "parentId", "35", "id", "41", "businessName", "Books");
        add(a.GMALL_CATEGORY_URL, "parentId", "35", "id", "42", "businessName", "Toys");
        add(a.GMALL_PRODUCT_URL, "busiType", "Books", "productId", "p1", "productName", "Atlas", "price", 12.5, "coverImageUrl", "");
        add(a.GMALL_PRODUCT_URL, "busiType", "Books", "productId", "p2", "productName", "Novel", "price", 9, "coverImageUrl", "");
        add(a.GMALL_PRODUCT_URL, "busiType", "Toys", "productId", "p3", "productName", "Kite", "price", 5, "coverImageUrl", "");
        ContentActivity main = SignIn.signIn("13950000102", "secret1");
        // With this suppliersId the list behaves as the mall: the bottom bar is hidden, and a
        // product opens a web page instead of the detail.
        Shop shop = JSON.parseObject("{\"suppliersId\":\"196023772723035904\",\"suppliersName\":\"G.mall\",\"shopStatus\":true}", Shop.class);
        ShopMainActivity.startAction(main, shop);
        ShopMainActivity home = Screens.next(main, ShopMainActivity.class);
        Screens.click(home.findViewById(R.id.sdv_entry));
        ShopProductListActivity list = Screens.next(home, ShopProductListActivity.class);
        // the first business's products only; no basket for the mall
        GridView grid = firstPage(list, 2);
        assertEquals(View.GONE, list.findViewById(R.id.ll_bottom).getVisibility());
        // Position 1 holds Novel, the second Books product.
        assertEquals("Novel", ((TextView) row(list, grid, 1).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(row(list, grid, 1).findViewById(R.id.btn_add).getVisibility() != View.VISIBLE);
        // a product opens its page in the mall's store
        Screens.click(row(list, grid, 1).findViewById(R.id.sdv_image));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("G.mall", page.getStringExtra("KEY_TITLE"));
        // The page URL carries the product id as entityId followed by further parameters; the
        // message shows the URL on failure.
        assertTrue(page.getStringExtra("KEY_URL"), page.getStringExtra("KEY_URL").contains("entityId=p2&"));
    }

    @Test
    public void leavingTheListBeforeItsProductsArriveDoesNotCrash() throws InterruptedException {
        GAddress a = GAddress.getInstance();
        add(a.PRODUCT_CATEGORY_LIST_URL, "suppliersId", "6603", "goodsCategoryId", "c1", "categoryName", "Noodles");
        add(a.PRODUCT_LIST_URL, "suppliersId", "6603", "goodsCategoryId", "c1", "goodsId", "g1", "goodsName", "Beef noodles",
                "goodsPrice", 12.5, "goodsUnit", "碗", "goodsImg", "");
        ContentActivity main = SignIn.signIn("13950000103", "secret1");
        Shop shop = JSON.parseObject("{\"suppliersId\":\"6603\",\"suppliersName\":\"Noodle Bar\",\"shopStatus\":true}", Shop.class);
        ShopMainActivity.startAction(main, shop);
        ShopMainActivity home = Screens.next(main, ShopMainActivity.class);
        // tap rather than click, so the entry is also checked to be reachable on screen.
        Screens.tap(home.findViewById(R.id.sdv_entry));
        // The controller is kept, rather than taking the activity from Screens.next, so the test
        // can pause, stop and destroy it later.
        ActivityController<ShopProductListActivity> list = Robolectric.buildActivity(ShopProductListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // the first category's page asks for its products when its grid is made: the user goes back right then
        ViewPager pager = (ViewPager) list.get().findViewById(R.id.pager);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        // Runs the looper one task at a time and sleeps while it is idle. This stops the loop as
        // soon as the first page's view exists, before its products come in.
        while (pager.getAdapter() == null || pager.getAdapter().getCount() == 0
                || ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView() == null) {
            assertTrue("no product page made", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        final GridView grid = (GridView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.gv);
        // The grid exists but is still empty, so its products have not arrived.
        assertEquals(0, grid.getAdapter().getCount());
        // Back followed by pause, stop and destroy walks the screen through leaving before the
        // answer comes.
        list.get().onBackPressed();
        list.pause().stop().destroy();
        // the products still arrive, with the screen gone
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        }, 20000);
        // Lets anything the late answer posted run. The test passes when nothing threw and the
        // activity is still destroyed.
        MainLooper.runFor(100);
        assertTrue(list.get().isDestroyed());
    }
}

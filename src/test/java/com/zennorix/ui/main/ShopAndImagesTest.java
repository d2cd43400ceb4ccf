/*
 * Robolectric tests for the shop screens and the full-screen image pager. Each shop test parses a
 * Shop or OrderDetail from a JSON literal with fastjson and hands it to a screen as a parcelable
 * extra. The screen is started either through its startAction helper or built directly with
 * Robolectric. The tests then check the rendered texts, the intents that buttons fire (dial,
 * product list, map) and the fragments that end up in the containers. A private helper, focused,
 * reads which indicator dot is drawn focused, so the pager test can follow the current page.
 */
package com.zennorix.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.images.ImagePagerActivity;
import com.zennorix.ui.main.activity.shop.ShopMainActivity;
import com.zennorix.ui.main.activity.shop.ShopProductListActivity;
import com.zennorix.ui.main.activity.shop.ShopOrderDetailActivity;
import com.zennorix.ui.main.activity.shop.ShopIntroductionII;
import com.zennorix.ui.main.activity.shop.ShopLocationActivity;
import com.zennorix.ui.main.bean.OrderDetail;
import com.zennorix.ui.main.fragment.ShopMapFragment;
import com.zennorix.ui.main.bean.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop home (as a stroll row opens it with its Shop), an order detail, and the full-screen image pager with its dots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShopAndImagesTest {

    @Test
    public void closedShopShowsItsDaysAndHoursAndCalls() {
        ContentActivity main = SignIn.signIn("13800000801", "secret1");
        // shopStatus false is what makes the closed panel visible. businessWeek "1,3,7" and the
        // two businessTimeJson ranges are the inputs to the week and time texts checked next.
        Shop shop = JSON.parseObject("{\"suppliersId\":\"77\",\"suppliersName\":\"Noodle Bar\",\"mobilePhone\":\"02012345678\","
                + "\"shopStatus\":false,\"latitude\":\"23.1\",\"longitude\":\"113.3\",\"businessWeek\":\"1,3,7\",\"closingTips\":\"back soon\",\"businessTimeJson\":"
                + "[{\"beginTime\":\"09:00\",\"endTime\":\"12:00\"},{\"beginTime\":\"14:00\",\"endTime\":\"18:00\"}]}", Shop.class);
        ShopMainActivity.startAction(main, shop);
        ShopMainActivity home = Screens.next(main, ShopMainActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_closed).getVisibility());
        // The three day numbers in businessWeek become three day names joined into one line, with
        // 7 rendered last.
        assertEquals("每周一、三、日 营业", ((TextView) home.findViewById(R.id.tv_week)).getText().toString());
        // Each businessTimeJson range becomes one line, begin and end joined by a separator, and
        // the lines are joined by newline with no trailing newline. The introduction screen, by
        // contrast, ends every range with a newline.
        assertEquals("09:00至12:00\n14:00至18:00", ((TextView) home.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("back soon", ((TextView) home.findViewById(R.id.tv_tip)).getText().toString());

        Screens.click(home.findViewById(R.id.btn_call));
        // getNextStartedActivity hands back the most recent intent started from home, and removes
        // it, so each button's intent is read straight after its click.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's data is "tel:" followed by the shop's mobilePhone exactly as parsed.
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals("tel:02012345678", dial.getData().toString());
        // the entry opens the products with the same shop
        Screens.click(home.findViewById(R.id.sdv_entry));
        Intent products = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopProductListActivity.class.getName(), products.getComponent().getClassName());
        // The product list receives the same shop under the extra key "shop"; suppliersId "77"
        // must survive being parcelled.
        assertEquals("77", ((Shop) products.getExtras().getParcelable("shop")).getSuppliersId());
        // The product list is built from that very intent to show that it accepts the shop it was
        // given and does not finish itself during setup.
        ShopProductListActivity list = Robolectric.buildActivity(ShopProductListActivity.class, products).setup().get();
        assertFalse(list.isFinishing());
        // the location button shows the shop on the map
        Screens.click(home.findViewById(R.id.btn_location));
        ShopLocationActivity location = Screens.next(home, ShopLocationActivity.class);
        // The looper runs 100 so that the location screen's fragment transaction has been carried
        // out before the container is inspected.
        MainLooper.runFor(100);
        assertTrue(location.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_map) instanceof ShopMapFragment);
    }

    @Test
    public void introductionShowsTheShopAndSwitchesToMap() {
        ContentActivity main = SignIn.signIn("13800000804", "secret1");
        Shop shop = JSON.parseObject("{\"suppliersName\":\"Noodle Bar\",\"categoryName\":\"面馆\",\"province\":\"广东\","
                + "\"city\":\"广州\",\"address\":\"天河路1号\",\"suppliersDesc\":\"hand-pulled\",\"latitude\":\"23.1\",\"longitude\":\"113.3\","
                + "\"businessTimeJson\":[{\"beginTime\":\"09:00\",\"endTime\":\"12:00\"}]}", Shop.class);
        Bundle bundle = new Bundle();
        // The introduction reads its shop from the key "KEY_SHOP" in the extras bundle, not from
        // the "shop" extra that the map and product screens use.
        bundle.putParcelable("KEY_SHOP", shop);
        ShopIntroductionII intro = Robolectric.buildActivity(ShopIntroductionII.class,
                new Intent(main, ShopIntroductionII.class).putExtras(bundle)).setup().get();
        MainLooper.runFor(100);
        assertEquals("行业类别 | 面馆", ((TextView) intro.findViewById(R.id.tv_shop_category)).getText().toString());
        // The address is province, city and address concatenated with no separator between them.
        assertEquals("店面地址 | 广东广州天河路1号", ((TextView) intro.findViewById(R.id.tv_shop_address)).getText().toString());
        // A single range still ends with a newline here; begin and end are joined by "~".
        assertEquals("营业时间 | 09:00~12:00\n", ((TextView) intro.findViewById(R.id.tv_shop_bussiness_time)).getText().toString());
        Screens.click(intro.findViewById(R.id.tv_map));
        MainLooper.runFor(100);
        // After the map tab is clicked, the introduction's container holds a ShopMapFragment in
        // place of the text.
        assertTrue(intro.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container) instanceof ShopMapFragment);
    }

    /** Turning the phone recreates the shop's map and introduction; each still shows the shop. */
    @Test
    public void shopMapAndIntroductionSurviveBeingRecreated() {
        ContentActivity main = SignIn.signIn("13800000805", "secret1");
        Shop shop = JSON.parseObject("{\"suppliersName\":\"Noodle Bar\",\"categoryName\":\"面馆\",\"latitude\":\"23.1\",\"longitude\":\"113.3\"}", Shop.class);
        // The location screen is set up and recreated once; this part passes if neither step
        // throws with the shop given under "shop".
        Robolectric.buildActivity(ShopLocationActivity.class, new Intent(main, ShopLocationActivity.class).putExtra("shop", shop))
                .setup().recreate();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_SHOP", shop);
        ShopIntroductionII intro = Robolectric.buildActivity(ShopIntroductionII.class,
                new Intent(main, ShopIntroductionII.class).putExtras(bundle)).setup().recreate().get();
        MainLooper.runFor(100);
        assertEquals("行业类别 | 面馆", ((TextView) intro.findViewById(R.id.tv_shop_category)).getText().toString());
    }

    @Test
    public void orderDetailShowsAmountsAndItsRows() {
        ContentActivity main = SignIn.signIn("13800000803", "secret1");
        // goodsAmount 25.5 and goodsNumber 3 feed the totals; ordersStatus "1" is the finished
        // state under which the modify button must be hidden; each ordersDetails entry becomes one
        // row.
        OrderDetail order = JSON.parseObject("{\"ordersNo\":\"NO-9\",\"goodsAmount\":25.5,\"goodsNumber\":3,\"ordersStatus\":\"1\","
                + "\"suppliersName\":\"Noodle Bar\",\"ordersDetails\":[{\"goodsName\":\"Apples\",\"goodsPrice\":3,\"goodsUnit\":\"斤\","
                + "\"goodsNumber\":2},{\"goodsName\":\"Soup\",\"goodsPrice\":19.5,\"goodsUnit\":\"份\",\"goodsNumber\":1}]}", OrderDetail.class);
        Intent intent = new Intent(main, ShopOrderDetailActivity.class).putExtra("orderDetail", order).putExtra("showDeleteBtn", true);
        ShopOrderDetailActivity detail = Robolectric.buildActivity(ShopOrderDetailActivity.class, intent).setup().get();
        // The amount is shown with two decimals after the currency sign: 25.5 becomes "￥25.50".
        assertEquals("￥25.50", ((TextView) detail.findViewById(R.id.tv_money)).getText().toString());
        // The total count is followed by the unit text fixed by the screen, not by either row's
        // goodsUnit.
        assertEquals("3份", ((TextView) detail.findViewById(R.id.tv_mount)).getText().toString());
        assertEquals("NO-9", ((TextView) detail.findViewById(R.id.order_num)).getText().toString());
        // a finished order cannot be modified
        assertEquals(View.GONE, detail.findViewById(R.id.btn_modify).getVisibility());
        LinearLayout rows = (LinearLayout) detail.findViewById(R.id.container);
        // Exactly one child view is added per ordersDetails entry, in the same order as in the
        // JSON.
        assertEquals(2, rows.getChildCount());
        // A row's price is shown with two decimals plus "/" and its goodsUnit, so price 3 with
        // unit "斤" gives "￥3.00/斤"; the count is "X " followed by goodsNumber.
        assertEquals("￥3.00/斤", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("X 2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("Soup", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥19.50/份", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_money)).getText().toString());
    }

    /**
     * Returns the index of the last dot whose drawable was created from indicator_foucus, or -1
     * when no dot uses it. It relies on the Robolectric drawable shadow remembering which resource
     * each drawable came from.
     */
    private static int focused(LinearLayout dots) {
        int at = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.indicator_foucus) {
                at = i;
            }
        }
        return at;
    }

    @Test
    public void imagePagerOpensAtItsIndexAndMovesTheDot() {
        ContentActivity main = SignIn.signIn("13800000802", "secret1");
        // The URLs are passed as one comma-separated string, and 1 is the index the pager should
        // open at, the second picture.
        ImagePagerActivity.startUrlsImages(main, "http://127.0.0.1/files/a.jpg,http://127.0.0.1/files/b.jpg,http://127.0.0.1/files/c.jpg", 1);
        ImagePagerActivity pager = Screens.next(main, ImagePagerActivity.class);
        ViewPager images = (ViewPager) pager.findViewById(R.id.hvp_iamges);
        LinearLayout dots = (LinearLayout) pager.findViewById(R.id.ll_indicator);
        assertEquals(3, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());
        // One dot is made per picture, and the dot at the opening index is the focused one.
        assertEquals(3, dots.getChildCount());
        assertEquals(1, focused(dots));
        images.setCurrentItem(2);
        // The looper runs after setCurrentItem so that the page-change callback has moved the
        // focus to dot 2 before it is read.
        MainLooper.runFor(100);
        assertEquals(2, focused(dots));

        // one picture: no dots
        ImagePagerActivity.startSingleImage(main, "http://127.0.0.1/files/a.jpg");
        ImagePagerActivity single = Screens.next(main, ImagePagerActivity.class);
        // With a single picture, the indicator row is hidden entirely rather than showing a single
        // dot.
        assertEquals(View.GONE, single.findViewById(R.id.ll_indicator).getVisibility());
    }
}

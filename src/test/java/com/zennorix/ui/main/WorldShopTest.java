/*
 * Robolectric tests for the world tab's stroll, shopping and wear screens and for the comment
 * screens. Each test first adds records to StubServers.store() under the GAddress path the screen
 * will query. It then reaches the screen through the world tab with open(), or builds it directly.
 * Rows are read through the GRefreshListView's RecyclerView: count waits for an adapter size, row
 * and rowTexts scroll rows into view and gather their visible texts through collect, and clickRow
 * taps a view inside a row. For requests made directly through GRequest, keep() must be called
 * first, both to clear the static answers list and to create the listener; answer() then waits for
 * that reply and returns its data.
 */
package com.zennorix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GAddress;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WorldPersonalProductListAcitvity;
import com.zennorix.ui.main.activity.WorldShoppingActivity;
import com.zennorix.ui.main.activity.WorldStrollActivity;
import com.zennorix.ui.main.activity.WorldWearActivity;
import com.zennorix.ui.main.activity.shop.CommentDetailActivity;
import com.zennorix.ui.main.activity.shop.PublishCommentActivity;
import com.zennorix.ui.main.activity.shop.ShopMainActivity;
import com.zennorix.ui.main.bean.Comment;
import com.zennorix.ui.main.bean.Shop;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.utils.SPUtil;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The world tab's store jobs (stroll, shopping, wear), answered by the store stand-in (StubServers.store()). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorldShopTest {

    /**
     * Reads its arguments as alternating key and value pairs, so record("id", 1, "name", "x")
     * gives {id=1, name=x}. An odd count fails at keyValues[i + 1], and a key that is not a String
     * fails the cast.
     */
    private static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /**
     * The world tab is tapped and the looper run for 300 before the menu item is tapped, so the
     * tab's menu exists when the item is looked up in main.
     */
    private static <T extends Activity> T open(String phone, int menuItem, Class<T> cls) {
        ContentActivity main = SignIn.signIn(phone, "secret1");
        Screens.tap(main.findViewById(R.id.tv_tab_world));
        MainLooper.runFor(300);
        Screens.tap(main.findViewById(menuItem));
        return Screens.next(main, cls);
    }

    /**
     * Waits until the adapter holds at least atLeast rows, then runs the looper another 200 and
     * returns the count at that point. A late extra row therefore shows up in the result, and the
     * callers assert an exact size. For example, count(..., 2) returns 3 if a third row arrives
     * within those 200.
     */
    private static int count(final Activity activity, final int listId, final int atLeast) {
        final RecyclerView.Adapter<?> adapter = ((GRefreshListView) activity.findViewById(listId)).getRecyclerView().getAdapter();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() >= atLeast;
            }
        }, 10000);
        MainLooper.runFor(200);
        return adapter.getItemCount();
    }

    /** The row at position, scrolled into view (the screen shows about one row of each list). */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView rows = ((GRefreshListView) activity.findViewById(listId)).getRecyclerView();
        // Screens.texts is called after scrolling so that the scrolled rows get laid out; without
        // a layout, findViewByPosition gives null for a row that has not been bound.
        rows.scrollToPosition(position);
        Screens.texts(activity);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /** The texts of every row of the list. */
    private static List<String> rowTexts(Activity activity, int listId) {
        List<String> out = new ArrayList<>();
        // The item count is read once, before any scrolling, so rows added while the texts are
        // being gathered are not visited.
        int n = ((GRefreshListView) activity.findViewById(listId)).getRecyclerView().getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            collect(row(activity, listId, i), out);
        }
        return out;
    }

    /**
     * Walks the views depth first and keeps the text of every visible TextView; a hidden ViewGroup
     * hides all of its children. The texts come out in layout order, which the exact list
     * comparisons in the wear test depend on.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the view of the row at position, scrolled to in the window as it is (not laid out as by Screens.texts). */
    private static void clickRow(Activity activity, int listId, int position, int viewId) {
        RecyclerView rows = ((GRefreshListView) activity.findViewById(listId)).getRecyclerView();
        rows.scrollToPosition(position);
        // Runs the looper 50 so the scroll has been applied before findViewByPosition. A row that
        // is still not laid out gives null here and fails the tap with an exception.
        MainLooper.runFor(50);
        Screens.tap(rows.getLayoutManager().findViewByPosition(position).findViewById(viewId));
    }

    @Test
    public void shoppingListsBusinessesTheirProductsAndAStore() {
        GAddress a = GAddress.getInstance();
        // Left-list records carry businessId "21" or "22", and right-list records carry the same
        // values as busiType; this pairing is what choosing a business filters on.
        StubServers.store().addRecord(a.WORLD_LEFT_SHOPPING, record("id", 1, "businessId", "21", "businessName", "Books",
                "name", "Reading lamp", "price", 30, "type", "product", "storeId", 7, "logo", "", "coverImg", ""));
        StubServers.store().addRecord(a.WORLD_LEFT_SHOPPING, record("id", 2, "businessId", "22", "businessName", "Repairs",
                "name", "Bike repair", "price", 15, "type", "service", "storeId", 8, "logo", "", "coverImg", ""));
        StubServers.store().addRecord(a.WORLD_RIGHT_SHOPPING, record("id", 11, "busiType", "21", "name", "Atlas",
                "storeName", "Store Seven", "price", 12.5, "type", "product", "storeId", 7, "logo", "", "coverImg", ""));
        StubServers.store().addRecord(a.WORLD_RIGHT_SHOPPING, record("id", 12, "busiType", "22", "name", "Wheel fix",
                "storeName", "Store Eight", "price", 9, "type", "service", "storeId", 8, "logo", "", "coverImg", ""));
        StubServers.store().addRecord(a.WORLD_RIGHT_PERSONAL_PRODUCT_LIST, record("id", 31, "storeId", "7", "name", "Desk lamp",
                "price", 20, "type", "product", "coverImg", Arrays.asList(""), "logo", "", "cdate", System.currentTimeMillis()));
        StubServers.store().addRecord(a.WORLD_RIGHT_PERSONAL_PRODUCT_LIST, record("id", 32, "storeId", "7", "name", "Floor lamp",
                "price", 40, "type", "product", "coverImg", Arrays.asList(""), "logo", "", "cdate", System.currentTimeMillis()));
        WorldShoppingActivity shopping = open("13800007001", R.id.tv_shopping, WorldShoppingActivity.class);
        // The left list must end up with exactly the two businesses, with no third row arriving
        // within count's extra 200.
        assertEquals(2, count(shopping, R.id.leftlistview, 2));
        // no business chosen yet: every product
        assertEquals(2, count(shopping, R.id.rightlistview, 2));
        List<String> texts = rowTexts(shopping, R.id.leftlistview);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Books", "Repairs", "Reading lamp", "Bike repair", "￥30")));
        // only a product shows its price
        assertFalse(texts.toString(), texts.contains("￥15"));
        texts = rowTexts(shopping, R.id.rightlistview);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Atlas", "Store Seven", "Wheel fix", "Store Eight")));

        // choosing a business lists its products only
        clickRow(shopping, R.id.leftlistview, 1, R.id.cv_category);
        final GRefreshListView right = (GRefreshListView) shopping.findViewById(R.id.rightlistview);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getRecyclerView().getAdapter().getItemCount() == 1;
            }
        }, 10000);
        texts = rowTexts(shopping, R.id.rightlistview);
        assertTrue(texts.toString(), texts.contains("Wheel fix"));
        assertFalse(texts.toString(), texts.contains("Atlas"));

        // a business's card opens its store's products
        clickRow(shopping, R.id.leftlistview, 0, R.id.cv_shopping_content);
        WorldPersonalProductListAcitvity store = Screens.next(shopping, WorldPersonalProductListAcitvity.class);
        assertEquals(2, count(store, R.id.listview, 2));
        texts = rowTexts(store, R.id.listview);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Desk lamp", "Floor lamp")));
    }

    @Test
    public void wearListsTheDefaultTypeThenTheChosenOne() {
        GAddress a = GAddress.getInstance();
        // The wear businesses are told apart by businessName, and the right-list records use those
        // same names as their busiType.
        StubServers.store().addRecord(a.WORLD_LEFT_WEAR, record("id", 1, "businessName", "时尚", "coverImg", "", "type", "product"));
        StubServers.store().addRecord(a.WORLD_LEFT_WEAR, record("id", 2, "businessName", "休闲", "coverImg", "", "type", "product"));
        StubServers.store().addRecord(a.WORLD_RIGHT_WEAR, record("id", 11, "busiType", "时尚", "name", "Silk scarf",
                "storeName", "Store Seven", "price", 50, "type", "product", "logo", "", "coverImg", ""));
        StubServers.store().addRecord(a.WORLD_RIGHT_WEAR, record("id", 12, "busiType", "休闲", "name", "Sweatshirt",
                "storeName", "Store Eight", "price", 35, "type", "product", "logo", "", "coverImg", ""));
        WorldWearActivity wear = open("13800007002", R.id.tv_wear, WorldWearActivity.class);
        assertEquals(2, count(wear, R.id.leftlistview, 2));
        // Before any choice, the right list shows only the record typed with the first business's
        // name, one row, not every record.
        assertEquals(1, count(wear, R.id.rightlistview, 1));
        List<String> texts = rowTexts(wear, R.id.leftlistview);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("时尚", "休闲")));
        // Prices on this list show with one decimal, "￥50.0", unlike the whole "￥30" on the
        // shopping screen's left list.
        assertEquals(Arrays.asList("Silk scarf", "￥50.0", "Store Seven"), rowTexts(wear, R.id.rightlistview));

        // Choosing row 1 swaps the right list to the second type, so its single row becomes
        // Sweatshirt from Store Eight.
        clickRow(wear, R.id.leftlistview, 1, R.id.cv_category);
        Screens.waitForText(wear, "Sweatshirt");
        assertEquals(Arrays.asList("Sweatshirt", "￥35.0", "Store Eight"), rowTexts(wear, R.id.rightlistview));
    }

    /** Eleven products: page 2 adds the last one; letting go of the date bar lists page 1 again, once. */
    @Test
    public void dateBarAfterASecondPageListsTheFirstPageWithoutRepeats() throws Exception {
        // Eleven products with prices 1 to 11 make one page of ten plus a second page holding one
        // more.
        for (int i = 1; i <= 11; i++) {
            StubServers.store().addRecord(GAddress.getInstance().WORLD_RIGHT_SHOPPING, record("id", i, "name", "Item " + i,
                    "storeName", "Store", "price", i, "type", "product", "logo", "", "coverImg", ""));
        }
        WorldShoppingActivity shopping = open("13800007004", R.id.tv_shopping, WorldShoppingActivity.class);
        // The first page holds exactly ten rows, so the eleventh is not fetched until more is
        // requested.
        assertEquals(10, count(shopping, R.id.rightlistview, 10));
        GRefreshListView right = (GRefreshListView) shopping.findViewById(R.id.rightlistview);
        // The list's private onLoadingListener is read by reflection and onLoadMore called
        // directly, which stands for scrolling to the end.
        Field loading = GRefreshListView.class.getDeclaredField("onLoadingListener");
        loading.setAccessible(true);
        ((GRefreshListView.OnLoadingListener) loading.get(right)).onLoadMore(); // scrolled to the end
        assertEquals(11, count(shopping, R.id.rightlistview, 11));

        SeekBar bar = (SeekBar) shopping.findViewById(R.id.seekBar);
        // setProgress alone does not call onStopTrackingTouch, which fires only when a touch ends.
        // The SeekBar's private listener is therefore fetched by reflection and told that tracking
        // stopped.
        bar.setProgress(10);
        Field listener = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        listener.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) listener.get(bar)).onStopTrackingTouch(bar);
        final RecyclerView.Adapter<?> rows = right.getRecyclerView().getAdapter();
        // Waiting stops as soon as the size differs from 11. A size of exactly 10 then shows the
        // first page replaced the list; adding it to the eleven rows would have given 21.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getItemCount() != 11;
            }
        }, 10000);
        assertEquals(10, rows.getItemCount());
    }

    @Test
    public void strollListsSuppliersAtTheDevicesPlaceWithinTheDistance() throws Exception {
        GAddress a = GAddress.getInstance();
        // Two suppliers in the categories c1 and c2. The right-list records use the same
        // suppliersId and category but carry coordinates, which the distance checks below rely on.
        StubServers.store().addRecord(a.WORLD_LEFT_STROLL, record("suppliersId", "s1", "suppliersName", "Corner Cafe",
                "categoryName", "Food", "suppliersCategoryId", "c1", "address", "1 Main St", "logo", "", "coverPic", ""));
        StubServers.store().addRecord(a.WORLD_LEFT_STROLL, record("suppliersId", "s2", "suppliersName", "Bike Shop",
                "categoryName", "Sport", "suppliersCategoryId", "c2", "address", "2 Main St", "logo", "", "coverPic", ""));
        // 1234 m and 50 m north of the device
        StubServers.store().addRecord(a.WORLD_RIGHT_STROLL, record("suppliersId", "s1", "suppliersName", "Corner Cafe",
                "suppliersCategoryId", "c1", "latitude", "31.2415", "longitude", "121.4737", "logo", "", "coverPic", ""));
        StubServers.store().addRecord(a.WORLD_RIGHT_STROLL, record("suppliersId", "s2", "suppliersName", "Bike Shop",
                "suppliersCategoryId", "c2", "latitude", "31.23085", "longitude", "121.4737", "logo", "", "coverPic", ""));
        // The device is placed at latitude 31.2304. The cafe is 0.0111 degrees of latitude north
        // of it, about 0.0111 × 111.2 km ≈ 1.234 km, and the bike shop 0.00045 degrees north,
        // about 0.050 km.
        LocationClient.setDeviceLocation(31.2304, 121.4737, "Shanghai");
        // The device location is static and would carry into later tests, so finally always resets
        // it.
        try {
            WorldStrollActivity stroll = open("13800007003", R.id.tv_stroll, WorldStrollActivity.class);
            assertEquals(2, count(stroll, R.id.leftlistview, 2));
            assertEquals(2, count(stroll, R.id.rightlistview, 2));
            // the fix is kept for the next visit
            assertEquals("31.2304", SPUtil.getString(stroll, "LOCATION_LAT"));
            List<String> texts = rowTexts(stroll, R.id.leftlistview);
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Cafe", "Bike Shop", "1 Main St", "Sport")));
            // distances arrive in metres and show in kilometres
            texts = rowTexts(stroll, R.id.rightlistview);
            // Metres show as kilometres with three decimals: 1234 m gives "1.234 KM" and 50 m
            // gives "0.050 KM".
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Cafe", "1.234 KM", "Bike Shop", "0.050 KM")));

            // the distance bar let go at 1 km: the cafe is farther
            SeekBar bar = (SeekBar) stroll.findViewById(R.id.seekBar);
            // The cafe at about 1.234 km lies beyond 1, so only the bike shop at about 0.050 km
            // should remain.
            bar.setProgress(1);
            Field listener = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
            listener.setAccessible(true);
            ((SeekBar.OnSeekBarChangeListener) listener.get(bar)).onStopTrackingTouch(bar);
            final RecyclerView.Adapter<?> right = ((GRefreshListView) stroll.findViewById(R.id.rightlistview)).getRecyclerView().getAdapter();
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return right.getItemCount() == 1;
                }
            }, 10000);
            assertFalse(rowTexts(stroll, R.id.rightlistview).contains("Corner Cafe"));
            // a store's row opens its shop; the cafe's category (farther than 1 km) lists none
            clickRow(stroll, R.id.rightlistview, 0, R.id.cv_read_content);
            assertEquals("Bike Shop", Screens.next(stroll, ShopMainActivity.class).getIntent().<Shop>getParcelableExtra("shop").getSuppliersName());
            // Left row 0 is expected to be the cafe's category, c1. Its only supplier lies beyond
            // the chosen 1 km, so the right list must empty.
            clickRow(stroll, R.id.leftlistview, 0, R.id.cv_category);
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return right.getItemCount() == 0;
                }
            }, 10000);
        } finally {
            // The null is cast to BDLocation to select that overload of setDeviceLocation.
            LocationClient.setDeviceLocation((BDLocation) null);
        }
    }

    /** Nothing in the app starts the comment screen yet: it is opened with the extras it reads. */
    private static PublishCommentActivity publish(Activity from, String text) {
        // The module id "s1" and type "1" are the values queryComments uses later, so the comments
        // published here are the ones listed there; "1" is also the commentType asserted on the
        // stored record.
        Intent intent = new Intent(from, PublishCommentActivity.class).putExtra("KEY_MODUAL_ID", "s1").putExtra("KEY_MODUAL_TYPE", "1");
        PublishCommentActivity screen = Robolectric.buildActivity(PublishCommentActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        // Returns straight after tapping submit without waiting; published() adds the wait, while
        // the empty-text case checks the screen at once.
        Screens.tap(screen.findViewById(R.id.btn_submit));
        return screen;
    }

    /**
     * A finishing screen is taken as the sign that the comment was sent and accepted.
     */
    private static void published(Activity from, String text) {
        final PublishCommentActivity screen = publish(from, text);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        }, 10000);
    }

    /**
     * Shared across tests as static state; keep() clears it before each request, and answer()
     * reads only its first entry.
     */
    private static final List<String> answers = new ArrayList<>();

    /** A listener keeping the data of the answer to the request made next (an error answer fails the test). */
    private static GBaseRequest.OnRequestListener keep() {
        answers.clear();
        return new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                answers.add(result.getData());
            }

            @Override
            public void onError(String code, String msg) {
                // An error answer fails the test on whatever thread delivers it, instead of
                // leaving answer() waiting with nothing.
                throw new AssertionError(msg);
            }
        };
    }

    /** Waits for the answer of the request made with keep() and gives its data. */
    private static String answer() {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 10000);
        // Returns only the first data received, so a second reply to the same listener is ignored.
        return answers.get(0);
    }

    @Test
    public void publishedCommentsAreKeptAndListedNewestFirst() {
        ContentActivity main = SignIn.signIn("13800007005", "secret1");
        // nothing written: the screen asks for it and sends nothing
        PublishCommentActivity empty = publish(main, "");
        // With empty text the screen shows a toast and stays open; the record count asserted below
        // confirms that nothing was sent for this attempt.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        for (String text : Arrays.asList("Good coffee", "Friendly staff")) {
            published(main, text);
        }
        List<JSONObject> kept = StubServers.store().records(GAddress.getInstance().COMMENT_ADD);
        // Two records, one for each published text; the empty attempt added none.
        assertEquals(2, kept.size());
        assertEquals("1", kept.get(0).getString("commentType"));

        GRequest.queryComments("1", "s1", new PagingModule(), keep());
        // The reply's data is JSON whose "listData" field holds the comments; "Friendly staff",
        // published second, must come first.
        List<Comment> listed = JSON.parseArray(JSON.parseObject(answer()).getString("listData"), Comment.class);
        assertEquals(2, listed.size());
        assertEquals("Friendly staff", listed.get(0).getContent());
        assertEquals("Good coffee", listed.get(1).getContent());
    }

    /** Nothing in the app starts the comment detail yet: it is opened with the extra it reads. */
    @Test
    public void commentDetailShowsTheCommentWithItsReplies() {
        ContentActivity main = SignIn.signIn("13800007006", "secret1");
        published(main, "Good coffee");
        // The comment id is taken from the record the store kept, so the reply and the detail
        // screen refer to that same comment.
        String commentId = StubServers.store().records(GAddress.getInstance().COMMENT_ADD).get(0).getString("commentId");
        GRequest.publishReplyComment(commentId, "Agreed", keep()); // as its reply dialog sends it
        // Waiting for the reply's answer makes sure the reply exists before the detail screen
        // loads.
        answer();

        final CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(main, CommentDetailActivity.class).putExtra("KEY_COMMENT_ID", commentId)).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Good coffee".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
            }
        }, 10000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment_content).getVisibility());
        // The reply's text must appear somewhere among the texts of the laid-out detail screen,
        // together with the comment it answers.
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).toString().contains("Agreed"));
    }

    /** A comment another client sent with ten pictures (the store keeps what it is sent) opens with its first nine. */
    @Test
    public void commentDetailOfACommentWithTenPicturesShowsNineOfThem() {
        ContentActivity main = SignIn.signIn("13800007007", "secret1");
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            pictures.add("http://127.0.0.1/files/p" + i + ".jpg");
        }
        // The ten URLs go as one JSON array string, and the comment id comes back in the answer's
        // data rather than from a stored record.
        GRequest.publishComment("1", "s1", "2", "Ten photos", JSON.toJSONString(pictures), keep());
        String commentId = JSON.parseObject(answer()).getString("commentId");

        final CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(main, CommentDetailActivity.class).putExtra("KEY_COMMENT_ID", commentId)).setup().get();
        Screens.waitForText(detail, "Ten photos");
        ViewGroup grid = (ViewGroup) detail.findViewById(R.id.sil_image_content);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Counts the grid's visible children: ten pictures were sent, so exactly nine visible
        // means the grid shows at most nine.
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown += grid.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(9, shown);
    }
}

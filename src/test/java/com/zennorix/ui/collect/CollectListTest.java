package com.zennorix.ui.collect;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.ArticlePublishTest;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.collect.activity.CollectReadingActivity;
import com.zennorix.ui.collect.activity.CollectReadingArticleListActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.widget.WheelView;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CollectListTest {

    /** Collects an article from its page, as the collect button does. */
    static void collect(WeMediaActivity2 wemedia, ArticleDetailData article) {
        ArticleWebViewActivity.startAction(wemedia, article);
        ArticleWebViewActivity web = next(wemedia, ArticleWebViewActivity.class);
        final int before = StubServers.api().records("favorite/fav").size();
        ShadowToast.reset();
        click(web.findViewById(R.id.tv_collect));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // kept by the server, and its answer taken by the page (which toasts it)
                return StubServers.api().records("favorite/fav").size() == before + 1 && ShadowToast.shownToastCount() > 0;
            }
        }, 10000);
    }

    /** Opens the favourites list as PersonMineItemActivity's collect row does, and waits for size rows. */
    private static CollectListActivity openList(ContentActivity main, final int size) {
        CollectListActivity.startAction(main, "", "", "");
        CollectListActivity list = next(main, CollectListActivity.class);
        waitForRows(list, size);
        return list;
    }

    private static void waitForRows(final CollectListActivity list, final int size) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).size() == size;
            }
        }, 10000);
    }

    @SuppressWarnings("unchecked")
    static BaseReclyerViewAdapter<Object> adapter(CollectListActivity list) {
        return (BaseReclyerViewAdapter<Object>) rv(list).getAdapter();
    }

    static RecyclerView rv(CollectListActivity list) {
        return ((GRefreshListView) list.findViewById(R.id.grlv_collect)).getRecyclerView();
    }

    /** A favourite's row as the list draws it in its window. */
    private static View row(CollectListActivity list, int position) {
        return Screens.rowOf(rv(list), position);
    }

    /** Publishes an article to each of toWho on one's we-media page and waits until all are listed. */
    private static BaseReclyerViewAdapter<ArticleDetailData> publish(WeMediaActivity2 wemedia, final String... toWho) throws Exception {
        for (String who : toWho) {
            ArticlePublishTest.publishTiny(wemedia, "春天的花", who);
        }
        final BaseReclyerViewAdapter<ArticleDetailData> articles = ArticlePublishTest.list(wemedia);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return articles.size() == toWho.length;
            }
        }, 10000);
        return articles;
    }

    @Test
    public void readingArticleListEndsAPullToRefresh() {
        // nothing in the app opens the reading article list: started as Android would
        CollectReadingArticleListActivity list = Robolectric.buildActivity(CollectReadingArticleListActivity.class,
                new Intent(RuntimeEnvironment.application, CollectReadingArticleListActivity.class)).setup().get();
        Flow.elapse(100);
        PtrFrameLayout header = (PtrFrameLayout) list.findViewById(R.id.rotate_header_list_view_frame);
        header.autoRefresh(); // what pulling the list down sets off
        Flow.elapse(100);
        assertTrue(header.isRefreshing());
        Flow.elapse(1600); // the list's 1 s, then the header's least loading time (0.5 s)
        assertFalse(header.isRefreshing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // the nexus tests' screen; the default one's list (329 px) holds under two rows
    public void collectedArticlesAreListedSearchedAndDeleted() throws Exception {
        ContentActivity main = SignIn.signIn("13800000701", "secret1");
        WeMediaActivity2 wemedia = ArticlePublishTest.openMyWeMedia(main);
        BaseReclyerViewAdapter<ArticleDetailData> articles = publish(wemedia, "李雷", "韩梅梅", "小明");
        for (int i = 0; i < 3; i++) {
            collect(wemedia, articles.get(i));
        }
        assertEquals("01", StubServers.api().records("favorite/fav").get(0).getString("favType"));

        // the list, as its window draws it and unscrolled, shows all three favourites at once
        final CollectListActivity list = openList(main, 3);
        MainLooper.runFor(50);
        Rect shown = new Rect();
        assertTrue(rv(list).getGlobalVisibleRect(shown));
        Set<String> titles = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder row = rv(list).findViewHolderForAdapterPosition(i);
            assertTrue("row " + i + " is not drawn", row != null && row.itemView.isShown());
            int[] at = new int[2];
            row.itemView.getLocationInWindow(at);
            assertTrue("row " + i + " is not all shown", shown.contains(new Rect(at[0], at[1], at[0] + row.itemView.getWidth(), at[1] + row.itemView.getHeight())));
            titles.add(((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(new HashSet<String>(Arrays.asList("写给：李雷", "写给：韩梅梅", "写给：小明")), titles);

        // search: IME search action on the box keeps only the matching favourite
        EditText search = (EditText) list.findViewById(R.id.et_search);
        search.setText("韩梅梅");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(list).size() == 1;
            }
        }, 10000);
        assertEquals("写给：韩梅梅", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());

        // open it, star it from its reading view, and delete it from the page's more menu: the list reloads without it
        Screens.tap(row(list, 0));
        final ArticleWebViewActivity web = next(list, ArticleWebViewActivity.class);
        click(web.findViewById(R.id.iv_star));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (com.alibaba.fastjson.JSONObject fav : StubServers.api().records("favorite/fav")) {
                    if ("写给：韩梅梅".equals(fav.getString("content"))) {
                        return "1".equals(fav.getString("starFlag"));
                    }
                }
                return false;
            }
        }, 10000);
        click(web.findViewById(R.id.iv_right));
        Flow.choose(0);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.isFinishing() && adapter(list).size() == 0;
            }
        }, 10000);
        assertEquals(2, StubServers.api().records("favorite/fav").size());
        for (com.alibaba.fastjson.JSONObject fav : StubServers.api().records("favorite/fav")) {
            assertTrue(!"写给：韩梅梅".equals(fav.getString("content")));
        }
    }

    /** The title opens the type and tag filter; a picked type or tag is told and the filter closes. */
    @Test
    public void titleOpensTheTypeAndTagFilter() {
        ContentActivity main = SignIn.signIn("13880000704", "secret1");
        CollectListActivity list = openList(main, 0);
        click(list.findViewById(R.id.tv_title));
        PopupWindow filter = shadowOf(RuntimeEnvironment.application).getLatestPopupWindow();
        ListView types = (ListView) filter.getContentView().findViewById(R.id.lv_type);
        types.performItemClick(null, 1, 1);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertTrue(!filter.isShowing());
        click(list.findViewById(R.id.tv_title));
        ViewGroup tags = (ViewGroup) filter.getContentView().findViewById(R.id.tag_group);
        click(tags.getChildAt(1));
        assertEquals("设计", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reading mode: a set per month of the year picked with its read count (a year with none: no page); a set's list
     * searches that month's favourites. The stand-in's clock puts the two favourites in March and May of 2016, a year
     * the year wheel offers.
     */
    @Test
    public void readingModeShowsTheYearsFavouritesByMonth() throws Exception {
        ContentActivity main = SignIn.signIn("13880000705", "secret1");
        WeMediaActivity2 wemedia = ArticlePublishTest.openMyWeMedia(main);
        BaseReclyerViewAdapter<ArticleDetailData> articles = publish(wemedia, "李雷", "韩梅梅");
        StubServers.api().setClock(new GregorianCalendar(2016, Calendar.MARCH, 10).getTimeInMillis());
        collect(wemedia, articles.get(0));
        StubServers.api().setClock(new GregorianCalendar(2016, Calendar.MAY, 10).getTimeInMillis());
        collect(wemedia, articles.get(1));
        Screens.tap(row(openList(main, 2), 0).findViewById(R.id.tv_title)); // the May one is read
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(StubServers.api().records("favorite/fav").get(0).getString("readFlag"));
            }
        }, 10000);

        // CollectListActivity's reading-mode button (iv_right) is hidden, so the screen is started as it would start it
        main.startActivity(new Intent(main, CollectReadingActivity.class));
        final CollectReadingActivity reading = next(main, CollectReadingActivity.class);
        final ViewPager pager = (ViewPager) reading.findViewById(R.id.pager);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(((TextView) reading.findViewById(R.id.tv_collect_num)).getText().toString());
            }
        }, 10000);
        assertEquals(0, pager.getAdapter().getCount()); // 2015, the year shown first: none
        Screens.tap(reading.findViewById(R.id.tv_right_title));
        Dialog wheel = ShadowDialog.getLatestDialog();
        WheelView years = (WheelView) wheel.findViewById(R.id.whv_wheel_year);
        years.scrollTo(0, years.getHeight() / 3); // dragged one row on, to 2016, and let go
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Flow.elapse(200);
        Screens.tap(wheel.findViewById(R.id.tv_ok));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.texts(reading).containsAll(Arrays.asList("3月", "已读 0/1", "5月", "已读 1/1"));
            }
        }, 10000);
        Screens.tap(reading.findViewById(R.id.tv_name)); // the March set
        CollectListActivity march = next(reading, CollectListActivity.class);
        waitForRows(march, 2); // its first page (queryall) carries no month: all; its search sends the set's month
        ((EditText) march.findViewById(R.id.et_search)).setText("写给");
        ((EditText) march.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForRows(march, 1);
        assertEquals(articles.get(0).getTitle(), ((TextView) row(march, 0).findViewById(R.id.tv_title)).getText().toString());
    }
}

/*
 * Drives the world tab's screens end to end against stub servers. Each test signs in a phone
 * number and publishes posts, either through the app's screens or directly through GRequest. It
 * then opens a screen from the world menu and polls that screen's list adapter until the server's
 * answer has arrived, and only then asserts on the rows. worldTab and adapter are shared helpers:
 * worldTab returns a signed-in main activity with two known talks and the world tab selected, and
 * adapter reaches the data behind a GRefreshListView. Checks on rendered rows come after a decor
 * relayout and a short looper run, so the RecyclerView has laid out its rows in the activity
 * window.
 */
package com.zennorix.ui.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WorldNewActivity;
import com.zennorix.ui.main.activity.WorldPersonalArticleListActivity;
import com.zennorix.ui.main.activity.WorldReadOrListenActivity;
import com.zennorix.ui.main.bean.WorldPersonalArticleDatabean;
import com.zennorix.ui.main.activity.WorldSearchActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The world tab's menu: see (world feed), read (with its tag rows), and the keyword search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorldTest {

    /**
     * Publishes the two talks in this order so the feed has a known newest-first pair, with
     * "second" above "first". The tab tap then gets 300 ms of looper time so it has settled before
     * callers tap the menu under it.
     */
    private static ContentActivity worldTab(String phone) {
        ContentActivity main = SignIn.signIn(phone, "secret1");
        Screens.publishTalk(main, "first talk of " + phone);
        Screens.publishTalk(main, "second talk of " + phone);
        Screens.tap(main.findViewById(R.id.tv_tab_world));
        MainLooper.runFor(300);
        return main;
    }

    /**
     * The cast is unchecked because getAdapter is untyped. Callers must pass only ids of lists
     * whose rows hold ArticleDetailData; otherwise a ClassCastException appears later, at the
     * first getData().get(...).
     */
    @SuppressWarnings("unchecked")
    private static BaseReclyerViewAdapter<ArticleDetailData> adapter(Activity activity, int listId) {
        return (BaseReclyerViewAdapter<ArticleDetailData>) ((GRefreshListView) activity.findViewById(listId)).getRecyclerView().getAdapter();
    }

    @Test
    public void seeListsPublishedArticles() {
        ContentActivity main = worldTab("13800000201");
        Screens.tap(main.findViewById(R.id.tv_see));
        WorldNewActivity see = Screens.next(main, WorldNewActivity.class);
        final BaseReclyerViewAdapter<ArticleDetailData> list = adapter(see, R.id.grlv_list);
        // The feed loads asynchronously, so the test polls for up to 10 seconds until at least two
        // rows exist instead of asserting as soon as the activity starts.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getData().size() >= 2;
            }
        }, 10000);
        // newest first; each row shows its author
        assertEquals("second talk of 13800000201", list.getData().get(0).getContent());
        assertEquals("first talk of 13800000201", list.getData().get(1).getContent());
        // Each row shows the phone number as its author, so exactly two occurrences among the
        // screen's texts means both rows were drawn. The full text list becomes the failure
        // message.
        List<String> texts = Screens.texts(see);
        assertEquals(texts.toString(), 2, Collections.frequency(texts, "13800000201"));
    }

    @Test
    public void readListsArticlesOfItsMode() {
        // two we-media articles (role "02", the author list asks by it) between talks of the private-life role
        ContentActivity main = SignIn.signIn("13800000202", "secret1");
        Screens.publishTalk(main, "a talk of 13800000202");
        Screens.publishArticle(main, "First", "first talk of 13800000202");
        Screens.publishArticle(main, "Second", "second talk of 13800000202");
        Screens.publishTalk(main, "a later talk of 13800000202");
        // Alters the stub server's stored article records after publishing, so only "First"
        // carries a tag when the read screen loads. This has to happen before the read screen is
        // opened, because that screen asks for the data when it starts.
        for (JSONObject post : StubServers.api().records("article/articleInfo")) {
            if ("First".equals(post.getString("title"))) {
                post.put("tagIds", "7"); // the backend's tag on the first article; the second has none
                post.put("tags", "旅行");
            }
        }
        Screens.tap(main.findViewById(R.id.tv_tab_world));
        MainLooper.runFor(300);
        Screens.tap(main.findViewById(R.id.tv_read));
        final WorldReadOrListenActivity read = Screens.next(main, WorldReadOrListenActivity.class);
        assertTrue(Screens.texts(read).contains("文章"));
        final BaseReclyerViewAdapter<ArticleDetailData> right = adapter(read, R.id.rightlistview);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getData().size() >= 2;
            }
        }, 10000);
        // After the polled condition holds, a further 300 ms lets any late page arrive. Only then
        // does an exact count of two show that the talks are filtered out rather than just not
        // loaded yet.
        MainLooper.runFor(300);
        assertEquals(2, right.getData().size()); // articles only, not the talks
        assertEquals("second talk of 13800000202", right.getData().get(0).getContent());
        assertEquals("first talk of 13800000202", right.getData().get(1).getContent());

        // "get" (collect) on the newest row: once the server has it, the row shows it as got
        read.getWindow().getDecorView().requestLayout(); // laid out in its window again, not at Screens.texts' 480x800
        MainLooper.runFor(50);
        // The rows are reached through the layout manager because findViewByPosition returns only
        // views that are laid out, which is why the relayout comes first.
        final RecyclerView rows = ((GRefreshListView) read.findViewById(R.id.rightlistview)).getRecyclerView();
        // Position 0 is the newest article, "second talk", and its cv_get view is the collect
        // control that gets tapped.
        Screens.tap(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.cv_get));
        // The wait needs both conditions: the bean's isCollect flag tells that the server
        // answered, and cv_get turning GONE tells that the row was bound again with the new state.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getData().get(0).isCollect()
                        && rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.cv_get).getVisibility() == View.GONE;
            }
        }, 10000);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_hasGoten).getVisibility());
        // The second row stays uncollected, which shows the collect applied only to the tapped
        // row.
        assertFalse(right.getData().get(1).isCollect());

        // the row opens its author's earlier articles
        Screens.tap(row.findViewById(R.id.cv_read_content));
        WorldPersonalArticleListActivity author = Screens.next(read, WorldPersonalArticleListActivity.class);
        @SuppressWarnings("unchecked")
        final BaseReclyerViewAdapter<WorldPersonalArticleDatabean> older = (BaseReclyerViewAdapter<WorldPersonalArticleDatabean>)
                ((GRefreshListView) author.findViewById(R.id.listview)).getRecyclerView().getAdapter();
        // Exactly one entry is expected: the author's list opened from the "second" row holds only
        // "first talk", not the row's own article.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return older.getData().size() == 1;
            }
        }, 10000);
        assertEquals("first talk of 13800000202", older.getData().get(0).getContent());

        // one tag row, for the tag a post carries; a tap on it lists that tag's articles
        assertEquals(1, adapter(read, R.id.leftlistview).getItemCount());
        View tag = ((GRefreshListView) read.findViewById(R.id.leftlistview)).getRecyclerView().getLayoutManager().findViewByPosition(0);
        assertEquals("旅行", ((TextView) tag.findViewById(R.id.tv_type_name)).getText().toString());
        Screens.tap(tag.findViewById(R.id.cv_category));
        // Tapping the tag reloads the right list, and the wait is for it to shrink from two rows
        // to the single tagged article.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getData().size() == 1;
            }
        }, 10000);
        assertEquals("first talk of 13800000202", right.getData().get(0).getContent());
    }

    @Test
    public void articlesWithoutPicturesAreListedToReadAndInTheirAuthorsList() {
        // we-media articles sent without pictures, as the publish screens send them (imgsJson "")
        ContentActivity main = SignIn.signIn("13800000204", "secret1");
        // Publishes the two articles one at a time through GRequest with empty picture arguments.
        // done.await blocks until each request finishes, so "Plain two" is always the newer one.
        for (String title : new String[] {"Plain one", "Plain two"}) {
            Screens.Done done = new Screens.Done();
            com.zennorix.app.GRequest.articlePublishArticle(main, "", "02", "1", "", "", "", title,
                    title + " of 13800000204", "", "", "", "", "", done);
            done.await();
        }
        Screens.tap(main.findViewById(R.id.tv_tab_world));
        MainLooper.runFor(300);
        Screens.tap(main.findViewById(R.id.tv_read));
        WorldReadOrListenActivity read = Screens.next(main, WorldReadOrListenActivity.class);
        final BaseReclyerViewAdapter<ArticleDetailData> right = adapter(read, R.id.rightlistview);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return right.getData().size() == 2;
            }
        }, 10000);
        // Lays the screen out again in its window so that rowOf can return a bound row before its
        // title is read.
        read.getWindow().getDecorView().requestLayout();
        MainLooper.runFor(50);
        View row = Screens.rowOf(((GRefreshListView) read.findViewById(R.id.rightlistview)).getRecyclerView(), 0);
        // Newest first: the row at position 0 is the second article published.
        assertEquals("Plain two", ((TextView) row.findViewById(R.id.tv_article_title)).getText().toString());

        // the row opens its author's earlier article, drawn without a cover
        Screens.tap(row.findViewById(R.id.cv_read_content));
        WorldPersonalArticleListActivity author = Screens.next(read, WorldPersonalArticleListActivity.class);
        final RecyclerView older = ((GRefreshListView) author.findViewById(R.id.listview)).getRecyclerView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseReclyerViewAdapter<?>) older.getAdapter()).getData().size() == 1;
            }
        }, 10000);
        // The author's screen needs the same relayout before its first row's tv_content can be
        // read.
        author.getWindow().getDecorView().requestLayout();
        MainLooper.runFor(50);
        assertEquals("Plain one of 13800000204",
                ((TextView) Screens.rowOf(older, 0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void searchShowsOnlyThePostsHoldingTheWord() {
        ContentActivity main = worldTab("13800000203");
        // Starts the search directly with the keyword "second" rather than typing it into the
        // search field.
        WorldSearchActivity.startAction(main, "second");
        WorldSearchActivity search = Screens.next(main, WorldSearchActivity.class);
        // Waiting for the matching text and then 300 ms more gives any posts that match wrongly
        // time to arrive before the rows are counted.
        Screens.waitForText(search, "second talk of 13800000203");
        MainLooper.runFor(300);
        List<ArticleDetailData> found = adapter(search, R.id.grlv_article).getData();
        // Only one of the two talks contains "second", so a search that works leaves exactly one
        // result.
        assertEquals(1, found.size());
        assertEquals("second talk of 13800000203", found.get(0).getContent());
    }
}

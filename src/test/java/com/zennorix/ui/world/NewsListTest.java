/*
 * Checks the news list against the stub API server and the local news store. News items are seeded
 * on the server, the list is opened, and each page request is waited on by counting finished
 * request URLs collected through Flow. The tests assert that rows are listed newest first, that
 * loading more adds no duplicate, that a row opens its article URL, and that with no network only
 * a toast is shown.
 */
package com.zennorix.ui.world;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.db.NewsDBHelper;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WebViewActivity;
import com.zennorix.ui.world.news.NewsListActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewsListTest {

    private static void addNews(long id, String title, long ttCreateTime) {
        Map<String, Object> n = new HashMap<>();
        n.put("newsId", id);
        n.put("title", title);
        // For id 1 this gives "10:01"; the pattern only holds for one-digit ids.
        n.put("time", "10:0" + id);
        n.put("articleUrl", "http://news.example.com/" + id);
        // ttCreateTime orders the items: the higher value is listed first.
        n.put("ttCreateTime", ttCreateTime);
        StubServers.api().addRecord("news/news", n);
    }

    private static void waitForAnswers(final List<String> answered, final int count) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int n = 0;
                // Reads a snapshot, since URLs are added while the loop runs.
                for (String u : answered.toArray(new String[0])) {
                    n += u.contains("news/news/getNewsList") ? 1 : 0;
                }
                return n >= count;
            }
        }, 20000);
        // Finished requests are counted before their answers reach the list, so the looper runs on
        // for 300 ms.
        MainLooper.runFor(300);
    }

    /** Two news items are listed newest first; load-more starts at the last one and does not list it twice. */
    @Test
    public void newsAreListedPagedWithoutRepeatsAndOpenTheirPage() {
        addNews(1, "旧闻", 1000L);
        addNews(2, "新闻", 2000L);
        ContentActivity main = SignIn.signIn("13880000701", "secret1");
        final List<String> answered = Flow.answeredUrls();
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class,
                new Intent(main, NewsListActivity.class)).setup().get();
        // The collector must exist before the list is built, or its first request would be missed.
        waitForAnswers(answered, 1);
        GRefreshListView list = (GRefreshListView) news.findViewById(R.id.grlv_news);
        RecyclerView rv = list.getRecyclerView();
        // Two news rows plus one further adapter item.
        assertEquals(3, rv.getAdapter().getItemCount());

        // Load-more starts from the last listed item; the count staying at 3 shows that item is
        // not added again.
        news.onLoadMore();
        waitForAnswers(answered, 2);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The local news store holds each item once.
        assertEquals(2, new NewsDBHelper(news).getNews(1, 10).size());

        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is measured and laid out by hand at 480 by 1600 until it has drawn both
                // rows.
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 1600);
                return rv.getChildCount() > 1;
            }
        }, 20000);
        assertEquals("新闻", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Newest first: creation time 2000 above 1000.
        assertEquals("旧闻", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        Flow.click(rv.getChildAt(1));
        // Tapping the older row starts the web page with that item's URL.
        Intent web = Flow.started(news, WebViewActivity.class);
        assertEquals("http://news.example.com/1", web.getStringExtra("KEY_URL"));
    }

    @Test
    public void withoutANetworkTheNewsListSaysSo() {
        ContentActivity main = SignIn.signIn("13880000702", "secret1");
        // Clearing the active network makes the device report no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(NewsListActivity.class, new Intent(main, NewsListActivity.class)).setup();
        MainLooper.runFor(300);
        // The list reports the missing network with a toast.
        assertEquals("网络未连接，请检查网络!", ShadowToast.getTextOfLatestToast());
    }
}

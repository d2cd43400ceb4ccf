package com.zennorix.ui.personalcenters.circlefriends;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.GResult;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleInfoBlockActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The circle feed (reached from the world header with a plain Intent) pages through the talks of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CircleFeedTest {

    /** Publishes n talks "<tag> i" through the app's own request. */
    private static void publishTalks(ContentActivity main, String tag, int n) {
        final AtomicInteger done = new AtomicInteger();
        for (int i = 1; i <= n; i++) {
            GRequest.articlePublishMood(main, "01", tag + " " + i, " ", "", " ", " ", null, null,
                    new GBaseRequest.OnRequestListener() {
                        @Override
                        public void onSuccess(GResult result) {
                            done.incrementAndGet();
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                        }
                    });
            final int want = i;
            // one after another, so the stand-in keeps them in publishing order
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return done.get() == want;
                }
            }, 10000);
        }
    }

    /** The talks of this test shown by the feed, in list order. */
    private static List<String> shown(BaseReclyerViewAdapter<ArticleDetailData> adapter, String tag) {
        List<String> out = new ArrayList<>();
        for (ArticleDetailData a : adapter.getData()) {
            if (a.getContent() != null && a.getContent().startsWith(tag)) {
                out.add(a.getContent());
            }
        }
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedShowsNewestFirstAndLoadsTheNextPageWithoutRepeats() {
        ContentActivity main = SignIn.signIn("13800000201", "secret1");
        final String tag = "feed-" + System.nanoTime();
        publishTalks(main, tag, 12);

        CircleInfoBlockActivity feed = Robolectric.buildActivity(CircleInfoBlockActivity.class,
                new Intent(main, CircleInfoBlockActivity.class)).setup().get();
        GRefreshListView list = (GRefreshListView) feed.findViewById(R.id.grlv_list);
        final RecyclerView rv = list.getRecyclerView();
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = (BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list asks for its first page
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(adapter, tag).isEmpty();
            }
        }, 10000);
        List<String> first = shown(adapter, tag);
        assertEquals(10, first.size()); // one page of 10
        assertEquals(tag + " 12", first.get(0));
        assertEquals(tag + " 3", first.get(9));
        assertEquals(adapter.getData().size() + 2, adapter.getItemCount()); // header row + rows + last row

        feed.onLoadMore(); // the list scrolled to its end
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(adapter, tag).size() > 10;
            }
        }, 10000);
        MainLooper.runFor(300);
        List<String> all = shown(adapter, tag);
        Set<String> distinct = new HashSet<>(all);
        assertEquals("no talk twice: " + all, all.size(), distinct.size());
        assertEquals(12, all.size());
        assertEquals(tag + " 1", all.get(11));
    }
}

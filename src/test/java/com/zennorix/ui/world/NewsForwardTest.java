/*
 * Checks that a news link saved to favourites can be forwarded from the favourites list as a post
 * of the user's own. The favourite is created directly on the stub API server, then the favourites
 * list, the article page and the forward screen are opened in turn from the shared
 * started-activity queue. The test asserts on one forward broadcast and on the fields of the
 * article record the server stored.
 */
package com.zennorix.ui.world;

import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.activity.ArticleForwardActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewsForwardTest {

    /** A collected news link opened from my favourites is forwarded as a link with my comment. */
    @Test
    public void collectedNewsIsForwardedAsALink() {
        ContentActivity main = SignIn.signIn("13880000705", "secret1");
        Map<String, String> news = new HashMap<>();
        news.put("link", "http://news.example.com/9");
        news.put("content", "一条新闻");
        news.put("imgUrl", "");
        news.put("fromUserId", "");
        news.put("fromUsername", "新闻社");
        news.put("fromHeadphoto", "");
        news.put("fromTime", "0");
        // Saves the link as a favourite of this same account, so it appears in the user's
        // favourites list.
        StubServers.api().callAs(StubServers.api().account("13880000705"), "favorite/fav/addurl", news);
        final List<String> got = new ArrayList<>();
        // Counts forward broadcasts of the news kind; the receiver stays registered.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.application).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, android.content.Intent intent) {
                        got.add(intent.getAction());
                    }
                }, new android.content.IntentFilter("ACTION_ARTICLE_NEWS_FORWARD"));

        // Starts the list the way the app does, then builds it from the intent that call queued.
        CollectListActivity.startAction(main, "", "", "");
        final CollectListActivity list = next(main, CollectListActivity.class);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the single favourite is listed.
                return ((BaseReclyerViewAdapter<?>) ((GRefreshListView) list.findViewById(R.id.grlv_collect))
                        .getRecyclerView().getAdapter()).size() == 1;
            }
        }, 20000);
        // Opens the first favourite the way a row tap does; no view is passed.
        list.onItemClick(null, 0);
        ArticleWebViewActivity web = next(list, ArticleWebViewActivity.class);
        Screens.tap(web.findViewById(R.id.tv_forward));
        // Row 1 of the action dialog opens the forward screen.
        Flow.choose(1);
        final ArticleForwardActivity forward = next(web, ArticleForwardActivity.class);
        ((EditText) forward.findViewById(R.id.et_talk)).setText(" 推荐 ");
        Screens.tap(forward.findViewById(R.id.tv_right_title));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The forward screen closing marks the send as answered.
                return forward.isFinishing();
            }
        }, 20000);
        assertEquals(1, got.size());
        JSONObject sent = StubServers.api().records("article/articleInfo").get(0);
        assertEquals("07", sent.getString("infoType"));
        // The link is sent as htmlUrl and the saved news text becomes the title, with the trimmed
        // comment as content.
        assertEquals("http://news.example.com/9", sent.getString("htmlUrl"));
        assertEquals("一条新闻", sent.getString("title"));
        assertEquals("推荐", sent.getString("content"));
    }
}

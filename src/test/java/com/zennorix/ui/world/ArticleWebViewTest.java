package com.zennorix.ui.world;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.ArticlePublishTest;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.activity.ArticleForwardActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArticleWebViewTest {

    private WeMediaActivity2 wemedia;

    /** Signs in, publishes one tiny article and opens it from my self-media list, as a tap on its row does. */
    private ArticleWebViewActivity openPublished(String phone, String content) throws Exception {
        ContentActivity main = SignIn.signIn(phone, "secret1");
        wemedia = ArticlePublishTest.openMyWeMedia(main);
        ArticlePublishTest.publishTiny(wemedia, content, "李雷");
        return ArticlePublishTest.openOnlyArticle(wemedia);
    }

    private static List<String> localBroadcasts(String... actions) {
        final List<String> got = new ArrayList<>();
        android.content.IntentFilter filter = new android.content.IntentFilter();
        for (String a : actions) {
            filter.addAction(a);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.application).registerReceiver(
                new android.content.BroadcastReceiver() {
                    @Override
                    public void onReceive(android.content.Context context, Intent intent) {
                        got.add(intent.getAction() + ":" + intent.getStringExtra("KEY_ARTICLE_INFO_ID"));
                    }
                }, filter);
        return got;
    }

    @Test
    public void articleOpensAndIsCollected() throws Exception {
        final ArticleWebViewActivity web = openPublished("13800000501", "收藏这篇");
        String id = StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId");
        final List<String> got = localBroadcasts("ACTION_COLLECT_ADD");
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView))
                .getLastLoadedUrl().contains("id=" + id));
        click(web.findViewById(R.id.tv_collect));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        }, 10000);
        assertEquals("ACTION_COLLECT_ADD:" + id, got.get(0));
        JSONObject fav = StubServers.api().records("favorite/fav").get(0);
        assertEquals(id, fav.getString("articleInfoId"));
    }

    @Test
    public void forwardSendsTheCommentForTheArticle() throws Exception {
        ArticleWebViewActivity web = openPublished("13800000502", "转发这篇");
        String id = StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId");
        final List<String> got = localBroadcasts("ACTION_ARTICLE_FORWARD");
        click(web.findViewById(R.id.tv_forward));
        Flow.choose(1);
        final ArticleForwardActivity forward = next(web, ArticleForwardActivity.class);
        ((EditText) forward.findViewById(R.id.et_talk)).setText("值得一看");
        click(forward.findViewById(R.id.tv_right_title));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forward.isFinishing();
            }
        }, 10000);
        assertEquals(1, got.size());
        JSONObject sent = StubServers.api().records("article/articleInfo").get(0);
        assertEquals("05", sent.getString("infoType"));
        assertEquals("值得一看", sent.getString("content"));
        assertEquals(id, sent.getString("articleInfoId"));
        assertEquals("", sent.getString("address"));
        assertEquals("", sent.getString("mobileType"));
    }

    @Test
    public void myOwnArticleCanBeDeletedAndLeavesMyList() throws Exception {
        final ArticleWebViewActivity web = openPublished("13800000503", "删掉这篇");
        click(web.findViewById(R.id.tv_forward));
        Flow.choose(2);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.isFinishing();
            }
        }, 10000);
        assertEquals(0, ArticlePublishTest.list(wemedia).size());
        for (JSONObject a : StubServers.api().records("article/articleInfo")) {
            assertTrue(!"删掉这篇".equals(a.getString("content")));
        }
    }
}

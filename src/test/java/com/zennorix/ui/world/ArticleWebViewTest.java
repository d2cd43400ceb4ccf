/*
 * Drives the article page end to end against the stub API server: each test signs in a fresh
 * account, publishes one short article and opens it from the self-media list, then uses the page's
 * bottom bar or its script bridge. Results are checked two ways, through local broadcasts the app
 * sends and through the requests the stub server recorded. The assertions rely on the stub server
 * listing the newest record of a kind first. The main screen and self-media list are kept in
 * fields, so later steps can reopen or reread the list the article came from.
 */
package com.zennorix.ui.world;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.ArticlePublishTest;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.circlefriends.widget.ReplyDialog;
import com.zennorix.ui.world.activity.ArticleForwardActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArticleWebViewTest {

    /**
     * Set by openPublished; the forward test reopens the self-media list from it.
     */
    private ContentActivity main;
    /**
     * Set by openPublished; the delete test reads its list after the page closes, so it must be
     * the same screen the article was opened from.
     */
    private WeMediaActivity2 wemedia;

    /** Signs in, publishes one tiny article and opens it from my self-media list, as a tap on its row does. */
    private ArticleWebViewActivity openPublished(String phone, String content) throws Exception {
        // A new phone number per test keeps each test's account and records apart on the shared
        // stub server.
        main = SignIn.signIn(phone, "secret1");
        wemedia = ArticlePublishTest.openMyWeMedia(main);
        ArticlePublishTest.publishTiny(wemedia, content, "李雷");
        return ArticlePublishTest.openOnlyArticle(wemedia);
    }

    /**
     * The returned list fills as broadcasts arrive, one "action:article id" entry each, for
     * example "ACTION_COLLECT_ADD:" followed by the id; the receiver is never unregistered.
     */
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
                        // Records the article id extra next to the action, so a broadcast for the
                        // wrong article fails the test.
                        got.add(intent.getAction() + ":" + intent.getStringExtra("KEY_ARTICLE_INFO_ID"));
                    }
                }, filter);
        return got;
    }

    @Test
    public void articleOpensAndIsCollected() throws Exception {
        final ArticleWebViewActivity web = openPublished("13800000501", "收藏这篇");
        // Only one article exists yet, so the newest article record is the one just published.
        String id = StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId");
        final List<String> got = localBroadcasts("ACTION_COLLECT_ADD");
        // The page must have loaded a URL that carries this article's id.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView))
                .getLastLoadedUrl().contains("id=" + id));
        Screens.tap(web.findViewById(R.id.tv_collect));
        // The collect request is answered asynchronously; the test waits up to 10 seconds for its
        // broadcast before asserting.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        }, 10000);
        assertEquals("ACTION_COLLECT_ADD:" + id, got.get(0));
        // The newest favourite record on the stub server must point at the same article.
        JSONObject fav = StubServers.api().records("favorite/fav").get(0);
        assertEquals(id, fav.getString("articleInfoId"));
    }

    @Test
    public void forwardSendsTheCommentAndIsAPostOfItsOwn() throws Exception {
        ArticleWebViewActivity web = openPublished("13800000502", "转发这篇");
        String id = StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId");
        final List<String> got = localBroadcasts("ACTION_ARTICLE_FORWARD");
        Screens.tap(web.findViewById(R.id.tv_forward));
        // Picks the second row of the action dialog, the row that opens the forward screen; row 2
        // is used later to delete.
        Flow.choose(1);
        final ArticleForwardActivity forward = next(web, ArticleForwardActivity.class);
        ((EditText) forward.findViewById(R.id.et_talk)).setText("值得一看");
        Screens.tap(forward.findViewById(R.id.tv_right_title));
        // Sending is asynchronous; the forward screen closing marks the request as answered.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forward.isFinishing();
            }
        }, 10000);
        // Exactly one forward broadcast: a duplicate send would make this 2.
        assertEquals(1, got.size());
        // The newest article record is now the forward, not the original.
        JSONObject sent = StubServers.api().records("article/articleInfo").get(0);
        assertEquals("05", sent.getString("infoType"));
        assertEquals("值得一看", sent.getString("content"));
        assertEquals(id, sent.getString("forwardArticleInfoId"));
        // Address and phone type are sent as empty strings, not left out.
        assertEquals("", sent.getString("address"));
        assertEquals("", sent.getString("mobileType"));

        // my list shows the forward beside the original, each with its own id; deleting the forward leaves the original
        WeMediaActivity2 again = ArticlePublishTest.openMyWeMedia(main);
        final BaseReclyerViewAdapter<ArticleDetailData> rows = ArticlePublishTest.list(again);
        // The reopened list loads from the server; it must show both the forward and the original
        // before rows are compared.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.size() == 2;
            }
        }, 20000);
        // Newest first: row 0 is the forward, row 1 the original.
        assertEquals(sent.getString("articleInfoId"), rows.get(0).getArticleInfoId());
        assertEquals(id, rows.get(1).getArticleInfoId());
        assertTrue(!id.equals(sent.getString("articleInfoId")));
        RecyclerView list = ((GRefreshListView) again.findViewById(R.id.grlv_article)).getRecyclerView();
        View row = Screens.rowOf(list, 0); // the forward's card, as the list draws it
        Screens.tap(row.findViewById(R.id.tv_content)); // a tap on the forward's words opens the forward
        // The started-activity queue is shared, so the page started from the reopened list is
        // found here.
        final ArticleWebViewActivity forwarded = next(again, ArticleWebViewActivity.class);
        Screens.tap(forwarded.findViewById(R.id.tv_forward));
        // On the forward's own page the third row deletes it.
        Flow.choose(2);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the page closes and the still-open list drops the deleted row,
                // which shows the list refreshes itself.
                return forwarded.isFinishing() && rows.size() == 1;
            }
        }, 10000);
        assertEquals(id, rows.get(0).getArticleInfoId());
        // With the forward gone the newest article record is the original again.
        assertEquals(id, StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId"));
    }

    @Test
    public void myOwnArticleCanBeDeletedAndLeavesMyList() throws Exception {
        final ArticleWebViewActivity web = openPublished("13800000503", "删掉这篇");
        Screens.tap(web.findViewById(R.id.tv_forward));
        // Row 2 of the dialog deletes an article of my own.
        Flow.choose(2);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return web.isFinishing();
            }
        }, 10000);
        // The list the article was opened from is already empty when the page closes.
        assertEquals(0, ArticlePublishTest.list(wemedia).size());
        // No stored article may still carry the deleted article's text.
        for (JSONObject a : StubServers.api().records("article/articleInfo")) {
            assertTrue(!"删掉这篇".equals(a.getString("content")));
        }
    }

    /** The page's script calls the "android" interface on the WebView's bridge thread, not on the main thread. */
    private static void pageCallsFromBridgeThread(WebView webView, final String method, final String arg) throws Throwable {
        // The object the page's script talks to, fetched from the WebView's shadow under the name
        // "android".
        final Object js = shadowOf(webView).getJavascriptInterface("android");
        // Looked up by name with one String parameter and made accessible, so non-public bridge
        // methods can be reached.
        final Method m = js.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        // A one-slot array because the anonymous Runnable can only capture effectively final
        // locals.
        final Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    m.invoke(js, arg);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so the test sees the bridge method's own
                    // exception.
                    thrown[0] = e.getCause();
                } catch (IllegalAccessException e) {
                    thrown[0] = e;
                }
            }
        }, "JavaBridge");
        bridge.start();
        // Waits for the call to end before checking its outcome, so the method runs off the main
        // thread but the test stays sequential.
        bridge.join();
        if (thrown[0] != null) {
            // Rethrows on the test thread; an exception left on the bridge thread would not fail
            // the test.
            throw thrown[0];
        }
    }

    @Test
    public void replyFromThePageOpensTheReplyBoxAndSendsTheReplyUnderThatComment() throws Throwable {
        ArticleWebViewActivity web = openPublished("13800000504", "回复这篇");
        String id = StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId");
        Map<String, String> comment = new HashMap<>();
        comment.put("targetType", "01");
        comment.put("infoId", id);
        comment.put("commentContent", "写得好");
        comment.put("parentId", "");
        comment.put("atUsersJson", "");
        // A second account, so the reply goes to another user whose nickname can be checked.
        ApiServer.Account reader = StubServers.api().addAccount("13800000514", "secret1", "韩梅梅");
        // The comment is posted straight to the stub server as that reader, with an empty parent,
        // making it a top-level comment.
        StubServers.api().callAs(reader, "article/commentInfo/add", comment); // a reader's comment on the page
        // The only comment so far, whose id becomes the reply's parent.
        String parent = StubServers.api().records("article/commentInfo").get(0).getString("commentInfoId");

        // the page's 回复 under that comment
        pageCallsFromBridgeThread((WebView) web.findViewById(R.id.webView), "replyComment",
                "{\"infoId\":\"" + id + "\",\"parentId\":\"" + parent + "\",\"atUsersJson\":\"\"}");
        // The bridge call only hands work to the main thread; running the looper lets the reply
        // dialog appear.
        MainLooper.runFor(300);
        final Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue(reply instanceof ReplyDialog && reply.isShowing());
        ((EditText) reply.findViewById(R.id.et_message)).setText("谢谢");
        Flow.click(reply.findViewById(R.id.btn_send));
        // The reply is sent asynchronously; a second comment record marks it as stored.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.api().records("article/commentInfo").size() == 2;
            }
        }, 10000);
        JSONObject sent = StubServers.api().records("article/commentInfo").get(0);
        assertEquals("谢谢", sent.getString("commentContent"));
        // The reply must be filed under the reader's comment and addressed to the reader by
        // nickname.
        assertEquals(parent, sent.getString("pcommentId"));
        assertEquals("韩梅梅", sent.getString("toUserNickname"));
    }
}

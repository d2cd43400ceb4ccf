/*
 * Checks the comment and praise path of an article opened in the WebView screen. The test
 * publishes one long article with the ArticlePublishTest helpers and opens it from the list. It
 * then sends a comment through the comment dialog and reads what the API server recorded. Finally
 * it calls the page's JavaScript bridge directly, to check that the list row's comment and praise
 * counts follow. pageCalls calls the bridge the way the page script would.
 */
package com.zennorix.ui.article;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.expression.activity.ArticleActivity;
import com.zennorix.ui.article.expression.activity.CategoryActivity;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArticleCommentTest {

    /** What the article page's script does after its own comment/praise: calls the "android" interface. */
    private static void pageCalls(WebView webView, String method, Object... args) throws Exception {
        // The bridge object registered under "android" is read from Robolectric's WebView shadow;
        // methods are matched by name only, so every method with that name is invoked with the
        // same arguments, and an unknown name does nothing.
        Object js = shadowOf(webView).getJavascriptInterface("android");
        for (Method m : js.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(js, args);
            }
        }
    }

    @Test
    public void commentOnMyArticleIsSentAndCountedWithThePagesPraise() throws Exception {
        ContentActivity main = SignIn.signIn("13800000741", "secret1");
        WeMediaActivity2 wemedia = ArticlePublishTest.openMyWeMedia(main);
        CategoryActivity category = ArticlePublishTest.openCategory(wemedia, R.id.ry_article);
        ((EditText) category.findViewById(R.id.et_to_who)).setText("朋友");
        click(category.findViewById(R.id.tv_right_title));
        ArticleActivity article = next(category, ArticleActivity.class);
        ((EditText) article.findViewById(R.id.et_title)).setText("游记");
        ViewGroup paragraph = (ViewGroup) ((ViewGroup) article.findViewById(R.id.layout_paragraph)).getChildAt(0);
        ((EditText) ((ViewGroup) paragraph.findViewById(R.id.layout_paragraph_content)).getChildAt(0)).setText("第1站");
        ((EditText) paragraph.findViewById(R.id.et_content)).setText("风景");
        click(paragraph.findViewById(R.id.sdv_paragraph));
        ArticlePublishTest.pickFromGallery(article);
        click(article.findViewById(R.id.tv_right_title));
        // Publishing ends back at the list; openOnlyArticle waits for the single row and taps its
        // cover.
        ArticleWebViewActivity web = ArticlePublishTest.openOnlyArticle(wemedia);
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = ArticlePublishTest.list(wemedia);
        // Kept to compare with the infoId that the comment request carries.
        String id = adapter.get(0).getArticleInfoId();

        // a long article offers comments in its bottom bar
        View comment = web.findViewById(R.id.musicView).findViewById(R.id.tv_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        // Clears Robolectric's dialog record, so getLatestDialog below returns the comment box
        // these taps open.
        ShadowDialog.reset();
        Screens.tap(comment);
        Screens.tap(web.findViewById(R.id.tv_write_comment)); // the write-comment bar opens the same box
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.et_message).setText("写得真好");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_send));
        final WebView webView = (WebView) web.findViewById(R.id.webView);
        // After a sent comment the screen passes it to the page by loading a javascript: URL that
        // calls article.addComment; that URL appearing marks the request as answered.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl().startsWith("javascript:article.addComment(");
            }
        }, 10000);
        JSONObject sent = StubServers.api().records("article/commentInfo").get(0);
        assertEquals(id, sent.getString("infoId"));
        assertEquals("写得真好", sent.getString("commentContent"));
        // The API server's article record shows one comment after the send.
        assertEquals(1, StubServers.api().records("article/articleInfo").get(0).getIntValue("commentNum"));
        // The id the API server gave the new comment is passed to the page in the addComment call.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains(sent.getString("commentInfoId")));

        // the page tells the app of its comment and of a praise: my list counts them
        pageCalls(webView, "comment");
        // The argument is the string "true"; the row then counts one praise, and "false" below
        // brings the count back to 0.
        pageCalls(webView, "praise", "true");
        // Waits until both the comment and the praise have reached the list row.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.get(0).getCommentNum() == 1 && adapter.get(0).getPraiseFlag() == 1;
            }
        }, 10000);
        assertEquals(1, adapter.get(0).getPraiseNum());
        pageCalls(webView, "praise", "false");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.get(0).getPraiseFlag() == 0;
            }
        }, 10000);
        assertEquals(0, adapter.get(0).getPraiseNum());
    }
}

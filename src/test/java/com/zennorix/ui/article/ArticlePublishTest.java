/*
 * Robolectric tests that publish articles through the app's screens and then read what the user's
 * own article list shows. A test signs in and builds the list screen with the user's id in its
 * Bundle. It then walks from the publish button through the kind chooser, a gallery pick answered
 * with receiveResult, and the category screen, going on to the note or article editor for the
 * kinds that have one. Publishing is confirmed by waiting on the main looper, either for the
 * submitting screen to finish or for the list's adapter to reach an exact row count. The rows are
 * then checked field by field, including the fastjson content of notes and articles.
 */
package com.zennorix.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.expression.activity.ArticleActivity;
import com.zennorix.ui.article.expression.activity.CategoryActivity;
import com.zennorix.ui.article.expression.activity.ExpressionActivity;
import com.zennorix.ui.article.expression.activity.NoteActivity;
import com.zennorix.ui.article.expression.activity.PreviewActivity;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.ui.world.activity.ArticleWebViewActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArticlePublishTest {

    /** My self-media list, opened as WeMediaFragment does (Bundle KEY_ID = my user id). */
    public static WeMediaActivity2 openMyWeMedia(ContentActivity main) {
        Bundle bundle = new Bundle();
        // The user id is read from GCache's login info, so a user must be signed in before this is
        // called.
        bundle.putString("KEY_ID", GCache.getUserLoginInfo().getUserInfo().getUserId());
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(WeMediaActivity2.class,
                new Intent(main, WeMediaActivity2.class).putExtras(bundle)).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static BaseReclyerViewAdapter<ArticleDetailData> list(WeMediaActivity2 wemedia) {
        // The cast is unchecked: an adapter holding another item type would only fail later, at a
        // get.
        return (BaseReclyerViewAdapter<ArticleDetailData>) ((GRefreshListView) wemedia.findViewById(R.id.grlv_article))
                .getRecyclerView().getAdapter();
    }

    /** The list's rows once it holds n of them. */
    static BaseReclyerViewAdapter<ArticleDetailData> listOf(WeMediaActivity2 wemedia, final int n) {
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = list(wemedia);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly n rows; a list that passes n without stopping at it never
                // meets the condition.
                return adapter.size() == n;
            }
        }, 20000);
        return adapter;
    }

    /** Waits for the one published article in my list and opens it as a tap on its cover does. */
    public static ArticleWebViewActivity openOnlyArticle(WeMediaActivity2 wemedia) {
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = list(wemedia);
        final RecyclerView rv = ((GRefreshListView) wemedia.findViewById(R.id.grlv_article)).getRecyclerView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any row count other than one keeps the wait going, so the helper expects a list
                // with a single article.
                if (adapter.size() != 1) {
                    return false;
                }
                // RecyclerView makes child views only during layout, so it is measured and laid
                // out at a fixed 480 by 1600 until the first row exists as a child.
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 1600);
                return rv.getChildCount() > 0;
            }
        }, 20000);
        // The tap goes to the cover view inside the first row, not to the row itself.
        Screens.tap(rv.getChildAt(0).findViewById(R.id.rl_article_cover));
        return next(wemedia, ArticleWebViewActivity.class);
    }

    /** From the publish button of the list: "小标签", one photo from the phone gallery, then the category screen. */
    static CategoryActivity openTiny(WeMediaActivity2 wemedia) throws Exception {
        return openCategory(wemedia, R.id.ry_daily);
    }

    static CategoryActivity openCategory(WeMediaActivity2 wemedia, int row) throws Exception {
        // Each step needs the screen the previous one reached: publish opens the chooser, the row
        // picks the kind, and the photo pick leads on to the category screen.
        click(wemedia.findViewById(R.id.tv_publish));
        ExpressionActivity expression = next(wemedia, ExpressionActivity.class);
        click(expression.findViewById(row));
        pickFromGallery(expression);
        return next(expression, CategoryActivity.class);
    }

    /** "手机相册选择" in the photo dialog, then one photo picked in the gallery. */
    static void pickFromGallery(Activity screen) throws Exception {
        Flow.choose(2);
        // Robolectric matches a result to its request by the intent, so the picker's own start
        // intent is reused when the result is delivered.
        Intent pick = Flow.forResult(screen, PhotoPickerNineActivity.class);
        ArrayList<String> photos = new ArrayList<>();
        // The picked photos travel as a list of paths under SELECTED_PHOTOS; one path is sent
        // here.
        photos.add(Flow.photoFile("pick.jpg"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
    }

    public static void publishTiny(WeMediaActivity2 wemedia, String content, String toWho) throws Exception {
        final CategoryActivity category = openTiny(wemedia);
        ((EditText) category.findViewById(R.id.et_content)).setText(content);
        ((EditText) category.findViewById(R.id.et_to_who)).setText(toWho);
        // The category screen finishing is taken as the sign that the publish went through.
        click(category.findViewById(R.id.tv_right_title));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return category.isFinishing();
            }
        }, 15000);
    }

    @Test
    public void publishTwoTinyArticlesThenMyListShowsThem() throws Exception {
        ContentActivity main = SignIn.signIn("13800000401", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        publishTiny(wemedia, "第一篇", "韩梅梅");
        publishTiny(wemedia, "第二篇", "李雷");
        // Newest first: the second publish sits at index 0 and the first at index 1.
        BaseReclyerViewAdapter<ArticleDetailData> adapter = listOf(wemedia, 2);
        ArticleDetailData newest = adapter.get(0);
        // The title is built from the label "写给：" followed by the recipient, while the content is
        // kept as typed.
        assertEquals("写给：李雷", newest.getTitle());
        assertEquals("第二篇", newest.getContent());
        // A tiny post carries info type "02" and model type "01", and its first image URL points
        // at the uploaded photo under /files/.
        assertEquals("02", newest.getInfoType());
        assertEquals("01", newest.getModelType());
        assertTrue(newest.getImgJsonListFirstUrl().contains("/files/"));
        assertEquals("写给：韩梅梅", adapter.get(1).getTitle());
    }

    @Test
    public void tinyNeedsContentThenARecipient() throws Exception {
        ContentActivity main = SignIn.signIn("13800000402", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        CategoryActivity category = openTiny(wemedia);
        // With both fields empty, the missing content is reported first; the recipient is only
        // checked once content is present.
        click(category.findViewById(R.id.tv_right_title));
        assertEquals(category.getString(R.string.expression_content_no_empty_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) category.findViewById(R.id.et_content)).setText("内容");
        click(category.findViewById(R.id.tv_right_title));
        assertEquals(category.getString(R.string.expression_to_who_no_empty_tips), ShadowToast.getTextOfLatestToast());
        // Runs whatever is posted to the main looper, so a delayed finish would show up in the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(category.isFinishing());
    }

    @Test
    public void noteIsPublishedWithItsIllustrationInTheContent() throws Exception {
        ContentActivity main = SignIn.signIn("13800000403", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        // For the note kind, the category screen asks for a recipient before the note editor
        // opens.
        CategoryActivity category = openCategory(wemedia, R.id.ry_note_talk);
        ((EditText) category.findViewById(R.id.et_to_who)).setText("老师");
        click(category.findViewById(R.id.tv_right_title));
        final NoteActivity note = next(category, NoteActivity.class);
        ((EditText) note.findViewById(R.id.et_note_title)).setText("读书笔记");
        ((EditText) note.findViewById(R.id.et_note_content)).setText("第一段");
        click(note.findViewById(R.id.tv_right_title));
        // A note with a title and text but no illustration is refused before anything is
        // published.
        assertEquals("笔记插图不能为空", ShadowToast.getTextOfLatestToast());
        click(note.findViewById(R.id.sdv_illustration));
        pickFromGallery(note);
        click(note.findViewById(R.id.tv_right_title));
        BaseReclyerViewAdapter<ArticleDetailData> adapter = listOf(wemedia, 1);
        ArticleDetailData published = adapter.get(0);
        assertEquals("读书笔记", published.getTitle());
        assertEquals("02", published.getModelType());
        // A note's content is a JSON array with one object per paragraph, holding the text under
        // paragraph and the image under imgJson.
        JSONArray content = JSON.parseArray(published.getContent());
        assertEquals(1, content.size());
        assertEquals("第一段", content.getJSONObject(0).getString("paragraph"));
        String illustration = content.getJSONObject(0).getJSONObject("imgJson").getString("url");
        assertTrue(illustration.contains("/files/"));
        // The cover, iconographUrl, is a JSON object whose url equals that of the one
        // illustration.
        assertEquals(illustration, JSON.parseObject(published.getIconographUrl()).getString("url"));
    }

    @Test
    public void articleOfTwoParagraphsKeepsEachIllustrationWithItsParagraph() throws Exception {
        ContentActivity main = SignIn.signIn("13800000404", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        CategoryActivity category = openCategory(wemedia, R.id.ry_article);
        ((EditText) category.findViewById(R.id.et_to_who)).setText("朋友");
        click(category.findViewById(R.id.tv_right_title));
        ArticleActivity article = next(category, ArticleActivity.class);
        ((EditText) article.findViewById(R.id.et_title)).setText("游记");
        // The editor starts with one paragraph, and the add button makes it two.
        click(article.findViewById(R.id.layout_paragraph_add));
        ViewGroup paragraphs = (ViewGroup) article.findViewById(R.id.layout_paragraph);
        assertEquals(2, paragraphs.getChildCount());
        for (int i = 0; i < 2; i++) {
            // A paragraph's subtitle is the first child of its content layout; its text is the
            // et_content field inside the same paragraph.
            ViewGroup content = (ViewGroup) paragraphs.getChildAt(i).findViewById(R.id.layout_paragraph_content);
            ((EditText) content.getChildAt(0)).setText("第" + (i + 1) + "站");
            ((EditText) paragraphs.getChildAt(i).findViewById(R.id.et_content)).setText("风景" + (i + 1));
            // Tapping a paragraph's image and picking right after ties the photo to that
            // paragraph, and the distinct URLs checked below show that neither was overwritten.
            click(paragraphs.getChildAt(i).findViewById(R.id.sdv_paragraph));
            pickFromGallery(article);
        }
        click(article.findViewById(R.id.tv_right_title));
        BaseReclyerViewAdapter<ArticleDetailData> adapter = listOf(wemedia, 1);
        ArticleDetailData published = adapter.get(0);
        assertEquals("游记", published.getTitle());
        // An article carries model type "03", and its cover is taken from the first paragraph's
        // image.
        assertEquals("03", published.getModelType());
        JSONArray content = JSON.parseArray(published.getContent());
        assertEquals(2, content.size());
        assertEquals("第1站", content.getJSONObject(0).getString("subTitle"));
        assertEquals("风景2", content.getJSONObject(1).getString("paragraph"));
        String first = content.getJSONObject(0).getJSONObject("imgJson").getString("url");
        String second = content.getJSONObject(1).getJSONObject("imgJson").getString("url");
        assertTrue(first.contains("/files/") && second.contains("/files/") && !first.equals(second));
        assertEquals(first, JSON.parseObject(published.getIconographUrl()).getString("url"));
    }

    /** A tiny post has no cover; the we-media pager (WeMediaActivity, which nothing starts) still shows it. */
    @Test
    public void postWithoutCoverShowsInTheWeMediaPager() throws Exception {
        ContentActivity main = SignIn.signIn("13800000407", "secret1");
        publishTiny(openMyWeMedia(main), "没有封面", "小明");
        // The pager is built directly, with no extras, once the post exists; its first page must
        // show the post even though it has no cover.
        WeMediaActivity pager = Robolectric.buildActivity(WeMediaActivity.class).setup().get();
        final ViewPager vp = (ViewPager) pager.findViewById(R.id.vp_article);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for the pager's first page view to exist before its title is read.
                return vp.getChildCount() > 0;
            }
        }, 10000);
        assertEquals("写给：小明", ((TextView) vp.getChildAt(0).findViewById(R.id.tv_article_title)).getText().toString());
    }

    /** The tiny preview (its startAction, which nothing calls) shows "微言 | " before the content but publishes the content alone. */
    @Test
    public void tinyPreviewPublishesItsContentWithoutTheLabel() throws Exception {
        ContentActivity main = SignIn.signIn("13800000408", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        PreviewActivity.startAction(wemedia, "<p>你好</p>", "小红", null);
        PreviewActivity preview = next(wemedia, PreviewActivity.class);
        assertEquals("微言 | <p>你好</p>", ((TextView) preview.findViewById(R.id.tv_article_title)).getText().toString());
        click(preview.findViewById(R.id.tv_right_title)); // 发布
        assertEquals("<p>你好</p>", listOf(wemedia, 1).get(0).getContent());
    }

    /** A page holds 10; reaching the list's end asks for the rows after the last one and adds them. */
    @Test
    public void loadMoreAddsTheNextPageOfMyArticles() throws Exception {
        ContentActivity main = SignIn.signIn("13800000406", "secret1");
        WeMediaActivity2 wemedia = openMyWeMedia(main);
        // Eleven posts, one more than a page; publishTiny waits for each one before the next
        // starts.
        for (int i = 1; i <= 11; i++) {
            publishTiny(wemedia, "第" + i + "条", "自己");
        }
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = list(wemedia);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first page holds the newest ten, from 第11条 down to 第2条, and waiting for 第11条
                // at the top ensures all eleven posts are in.
                return adapter.size() == 10 && "第11条".equals(adapter.get(0).getContent());
            }
        }, 10000);
        // Called directly, in place of scrolling to the list's end.
        wemedia.onLoadMore();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.size() == 11;
            }
        }, 10000);
        // The one row past the first page, 第1条, is appended at index 10 while the first page keeps
        // its order, so 第10条 stays at index 1.
        assertEquals("第1条", adapter.get(10).getContent());
        assertEquals("第10条", adapter.get(1).getContent());
    }
}

/*
 * Three Robolectric tests of the world screens. WorldActivity, built directly, lists published
 * talks newest first and passes a typed keyword to WorldSearchActivity.
 * WorldArticleDetailActivity, built directly, shows its built-in header and sample comments. The
 * world tab of ContentActivity pages through recommended articles in a ViewPager held by the
 * fragment tagged "tab1", and each page loads its article's comments. Every test signs in first.
 */
package com.zennorix.ui.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.app.GRequest;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.WorldActivity;
import com.zennorix.ui.main.activity.WorldArticleDetailActivity;
import com.zennorix.ui.main.activity.WorldSearchActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The world screen and the sample article detail (nothing in the app starts either yet); the world tab's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorldScreenTest {

    @SuppressWarnings("unchecked")
    @Test
    public void feedListsArticlesAndSearchOpensResults() {
        ContentActivity main = SignIn.signIn("13800001001", "secret1");
        Screens.publishTalk(main, "older world talk");
        Screens.publishTalk(main, "newer world talk");
        // setup() runs the activity through create, start and resume, which starts the feed
        // request whose rows are then read from the adapter.
        WorldActivity world = Robolectric.buildActivity(WorldActivity.class).setup().get();
        final BaseReclyerViewAdapter<ArticleDetailData> list = (BaseReclyerViewAdapter<ArticleDetailData>)
                ((GRefreshListView) world.findViewById(R.id.grlv_list)).getRecyclerView().getAdapter();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getData().size() >= 2;
            }
        }, 10000);
        // Newest first: the talk published second comes first.
        assertEquals("newer world talk", list.getData().get(0).getContent());
        assertEquals("older world talk", list.getData().get(1).getContent());

        EditText search = (EditText) world.findViewById(R.id.et_search);
        // nothing typed: the screen asks for a keyword
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword prompt toast appears, and getNextStartedActivity returning null shows that
        // no search screen was started.
        assertEquals("请输入关键字...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(world).getNextStartedActivity());
        search.setText("world");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With a keyword, the search starts WorldSearchActivity with the text under INTENT_KEYWORD
        // and then empties the field.
        Intent results = shadowOf(world).getNextStartedActivity();
        assertEquals(WorldSearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("world", results.getStringExtra("INTENT_KEYWORD"));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void articleDetailShowsItsHeaderAndComments() {
        SignIn.signIn("13800001002", "secret1");
        WorldArticleDetailActivity detail = Robolectric.buildActivity(WorldArticleDetailActivity.class).setup().get();
        List<String> texts = Screens.texts(detail);
        // Passing texts.toString() as the message prints every text on screen when the check
        // fails.
        assertTrue(texts.toString(), texts.contains("随便什么标题测试用"));
        assertTrue(texts.toString(), texts.contains("李小龙"));
        // the header row fills the first screen; the ten sample comments follow
        assertTrue(((GRefreshListView) detail.findViewById(R.id.listview)).getRecyclerView().getAdapter().getItemCount() >= 11);
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp") // the screen Screens.texts lays out; the article cover fills its height
    public void worldTabPagesThroughRecommendedArticlesWithTheirComments() {
        ContentActivity author = SignIn.signIn("13950000301", "secret1");
        // Article content is a JSON array of paragraphs, each with an imgJson whose url is empty.
        Screens.publishArticle(author, "Title one", "[{\"paragraph\":\"Paragraph one\",\"imgJson\":{\"url\":\"\"}}]");
        Screens.publishArticle(author, "Title two", "[{\"paragraph\":\"Paragraph two\",\"imgJson\":{\"url\":\"\"}}]");
        // Takes record 0 as the newest article, which relies on the server records being listed
        // newest first.
        String newest = StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId");
        Screens.Done commented = new Screens.Done();
        // Comments on the newest article only, so "Nice read" appears on the page for "Title two".
        GRequest.articleCommentAdd(author, "01", newest, "Nice read", "", "", commented);
        commented.await();

        // the reader's world tab asks for the recommended articles when it is made
        GCache.clearUserLoginInfo(); // signed out, as the settings' logout leaves it
        // Signs in as a second user, the reader, whose world tab then asks for the recommended
        // articles.
        ContentActivity main = SignIn.signIn("13950000302", "secret1");
        Screens.click(main.findViewById(R.id.tv_tab_world));
        // The pager lives in the tab fragment tagged "tab1". The wait of up to 20 s holds until
        // its adapter has one page for each of the two articles.
        final ViewPager pager = (ViewPager) main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.pager);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter().getCount() == 2;
            }
        }, 20000);
        // newest first; the visible page loads its comments
        Screens.waitForText(main, "Nice read");
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("Title two") && texts.contains("Paragraph two"));
        // a second tap on the world tab brings the shown article back to its top
        android.widget.ScrollView article = (android.widget.ScrollView) main.getSupportFragmentManager().findFragmentByTag("tab1")
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0").getView().findViewById(R.id.scrollViewEx);
        // Scrolls to 40 first so the second tab tap has something to reset. The tap must bring
        // getScrollY back to 0.
        article.scrollTo(0, 40);
        assertEquals(40, article.getScrollY());
        Screens.click(main.findViewById(R.id.tv_tab_world));
        assertEquals(0, article.getScrollY());
        // Page 1 is the older article, so its paragraph must load once that page is selected.
        pager.setCurrentItem(1);
        Screens.waitForText(main, "Paragraph one");
    }
}

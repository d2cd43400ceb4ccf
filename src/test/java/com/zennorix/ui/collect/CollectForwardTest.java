/*
 * Checks that a favourite picked in the secret room's mode is forwarded as a letter. The test
 * publishes and collects an article through the helpers shared by ArticlePublishTest and
 * CollectListTest, then opens CollectListActivity for a second account with startSecretAction. It
 * taps the only row and reads the backroom/backmsg record the API stub kept. The favId and the
 * article's id tie that record back to what was collected.
 */
package com.zennorix.ui.collect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.ArticlePublishTest;
import com.zennorix.ui.article.wemedia.activity.WeMediaActivity2;
import com.zennorix.ui.collect.activity.CollectListActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.zennorix.ui.world.Flow.click;
import static com.zennorix.ui.world.Flow.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CollectForwardTest {

    /** Picked from the favourites in the secret room's mode, a favourite goes to that user as a letter. */
    @Test
    public void aPickedFavouriteIsForwardedToTheSecretRoom() throws Exception {
        ContentActivity main = SignIn.signIn("13880000702", "secret1");
        WeMediaActivity2 wemedia = ArticlePublishTest.openMyWeMedia(main);
        // The recipient given here reappears after a prefix in the favourite's content, and so in
        // the letter's content asserted below.
        ArticlePublishTest.publishTiny(wemedia, "夏天的雨", "李雷");
        final BaseReclyerViewAdapter<ArticleDetailData> articles = ArticlePublishTest.list(wemedia);
        // A fresh account publishes exactly one article, so a size of 1 means the list has loaded
        // it.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return articles.size() == 1;
            }
        }, 20000);
        CollectListTest.collect(wemedia, articles.get(0));
        // The only favourite this account has; its favId is kept to compare with the letter's ext.
        String favId = StubServers.api().records("favorite/fav").get(0).getString("favId");
        // The receiving account exists only on the stub, and only its userId is needed.
        ApiServer.Account other = StubServers.api().addAccount("13880000703", "secret1", "对方");

        CollectListActivity.startSecretAction(main, other.userId);
        // next returns the activity that main started, built so the test can drive it.
        final CollectListActivity pick = next(main, CollectListActivity.class);
        // One row is expected: the favourite collected above.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CollectListTest.adapter(pick).size() == 1;
            }
        }, 20000);
        click(CollectListTest.rv(pick).getChildAt(0));
        // Picking a row forwards it and closes the picker, so finishing marks that the forward is
        // done.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pick.isFinishing();
            }
        }, 20000);
        assertEquals("文章转发成功！", ShadowToast.getTextOfLatestToast());
        // The first kept letter is taken as the one this pick sent.
        JSONObject letter = StubServers.api().records("backroom/backmsg").get(0);
        assertEquals(other.userId, letter.getString("toId"));
        assertEquals("写给：李雷", letter.getString("content"));
        // ext is kept as a JSON string, so it is parsed separately from the letter record.
        JSONObject ext = JSON.parseObject(letter.getString("ext"));
        assertEquals(favId, ext.getString("favId"));
        // The forwarded URL carries the article's id as an id= parameter.
        assertTrue(ext.getString("url").contains("id=" + articles.get(0).getArticleInfoId()));
    }
}

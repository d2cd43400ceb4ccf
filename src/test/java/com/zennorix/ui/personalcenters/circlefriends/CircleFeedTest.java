/*
 * Drives the circle feed and the role-tabbed circle screen through Robolectric against the stub
 * API server, and each test signs in with its own phone number first. A test publishes talks or
 * articles through the app's own requests, or calls the server directly as the account. It then
 * builds the activity, lets the main looper idle so the list pulls itself down, and polls the list
 * adapter with MainLooper.waitFor until the expected rows appear. Content carries a
 * System.nanoTime() tag so that the shown helper picks out only this test's talks from whatever
 * else the feed holds.
 */
package com.zennorix.ui.personalcenters.circlefriends;

import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.bean.Role;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.circlefriends.activity.CircleInfoBlockActivity;
import com.zennorix.ui.personalcenters.personaldetails.TalkListTest;
import com.zennorix.ui.world.activity.CircleActivity;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The circle feed (reached from the world header with a plain Intent) pages through the talks of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CircleFeedTest {

    /** Publishes n talks "<tag> i" through the app's own request. */
    private static void publishTalks(ContentActivity main, String tag, int n) {
        // one after another, so the stand-in keeps them in publishing order
        for (int i = 1; i <= n; i++) {
            // Each publish returns before the next one starts, so talk n is published last and is
            // expected at the top of the newest-first feed.
            TalkListTest.publish(main, tag + " " + i);
        }
    }

    /** The talks of this test shown by the feed, in list order. */
    private static List<String> shown(BaseReclyerViewAdapter<ArticleDetailData> adapter, String tag) {
        // Keeps the adapter's order. Rows with null content, or content from other tests, are
        // skipped, so the result can be empty while the adapter is not.
        List<String> out = new ArrayList<>();
        for (ArticleDetailData a : adapter.getData()) {
            if (a.getContent() != null && a.getContent().startsWith(tag)) {
                out.add(a.getContent());
            }
        }
        return out;
    }

    /**
     * Twelve talks span two pages of ten. The first page must hold talks 12 down to 3, and one
     * load-more must add exactly talks 2 and 1, with nothing repeated.
     */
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the list pulls itself down and asks for its first page
        // Polled for up to 10000 ms. The first page counts as arrived once any tagged talk is in
        // the adapter.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(adapter, tag).isEmpty();
            }
        }, 10000);
        List<String> first = shown(adapter, tag);
        assertEquals(10, first.size()); // one page of 10
        // Newest first: index 0 is the twelfth talk and index 9 is talk 12 - 9 = 3, which leaves
        // talks 2 and 1 for the second page.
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
        // Runs the looper another 300 ms after the second page first shows, so a late duplicate
        // append would still be counted below.
        MainLooper.runFor(300);
        List<String> all = shown(adapter, tag);
        Set<String> distinct = new HashSet<>(all);
        // Comparing with the set's size catches a talk appended twice, for example talk 3 again at
        // the page boundary. The message prints the whole order.
        assertEquals("no talk twice: " + all, all.size(), distinct.size());
        assertEquals(12, all.size());
        // Twelve distinct talks with talk 1 last means the second page was appended below the
        // first, in the same newest-first order.
        assertEquals(tag + " 1", all.get(11));
    }

    /**
     * Two talks are published, and the older one is commented on through its row's popup and reply
     * dialog. The comment must land on that talk's data only, and in the server's comment records.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void commentWrittenOnARowIsSentAndShownOnThatRow() {
        ContentActivity main = SignIn.signIn("13800000202", "secret1");
        final String tag = "comment-" + System.nanoTime();
        publishTalks(main, tag, 2);
        CircleInfoBlockActivity feed = Robolectric.buildActivity(CircleInfoBlockActivity.class,
                new Intent(main, CircleInfoBlockActivity.class)).setup().get();
        final RecyclerView rv = ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView();
        final BaseReclyerViewAdapter<ArticleDetailData> adapter = (BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(adapter, tag).size() == 2;
            }
        }, 10000);
        // row 2 (the older talk) as the list draws it; its comment popup's 评论
        Screens.tap(Screens.rowOf(rv, 2).findViewById(R.id.iv_comment));
        // The popup is found as the application's latest popup window, so this lookup must come
        // before any other popup opens.
        Screens.tap(shadowOf(RuntimeEnvironment.application).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_reply));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the popup closes, then the reply opens
        // Here the reply is a dialog on the feed itself, not a separate activity, and its
        // et_message and btn_send are read from that dialog.
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_message)).setText("写得好");
        reply.findViewById(R.id.btn_send).performClick();
        // Data index 1 is list row 2 because row 0 is the header: data index i is drawn at row i +
        // 1.
        final ArticleDetailData older = adapter.get(1);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The captured data object is polled directly, so this wait only passes if the
                // comment is added to that same object.
                return older.getCommentList() != null && older.getCommentList().size() == 1;
            }
        }, 10000);
        assertEquals(tag + " 1", older.getContent());
        assertEquals("写得好", older.getCommentList().get(0).getCommentContent());
        // The newer talk must stay without comments; a null list and an empty one both count.
        assertTrue(adapter.get(0).getCommentList() == null || adapter.get(0).getCommentList().isEmpty());
        // The first comment request recorded on the server. Its infoId ties it to the older talk,
        // and targetType "01" is the same target type the detail tests send for a comment on a
        // talk.
        JSONObject sent = StubServers.api().records("article/commentInfo").get(0);
        assertEquals(older.getArticleInfoId(), sent.getString("infoId"));
        assertEquals("01", sent.getString("targetType"));
    }

    /**
     * Taps on the header row: the user name and tv_talk open the talk list, tv_photo opens the
     * private album, iv_talk opens a publish menu, and im_talk_more closes the feed.
     */
    @Test
    public void headerLeadsToMyTalksMyPrivateAlbumAndPublishing() {
        ContentActivity main = SignIn.signIn("13800000203", "secret1");
        // The signed-in user's id, which the album intent must carry as KEY_ID.
        String me = com.zennorix.app.GCache.getUserLoginInfo().getUserInfo().getUserId();
        CircleInfoBlockActivity feed = Robolectric.buildActivity(CircleInfoBlockActivity.class,
                new Intent(main, CircleInfoBlockActivity.class)).setup().get();
        RecyclerView rv = ((GRefreshListView) feed.findViewById(R.id.grlv_list)).getRecyclerView();
        View header = Screens.rowOf(rv, 0); // row 0, as the list draws it

        // The loop variable holds view ids, not counts. Each tap must start the talk list
        // activity, which is read from the shadow's queue of started activities.
        for (int talks : new int[]{R.id.tv_user_name, R.id.tv_talk}) { // the name and the sex text
            Screens.tap(header.findViewById(talks));
            assertEquals(com.zennorix.ui.personalcenters.personaldetails.activity.TalkListActivity.class.getName(),
                    shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        }
        Screens.tap(header.findViewById(R.id.tv_photo));
        Intent album = shadowOf(feed).getNextStartedActivity();
        assertEquals(com.zennorix.ui.personalcenters.privatephotoalbum.activity.PrivatePhotoAlbumActivity.class.getName(),
                album.getComponent().getClassName());
        assertEquals(me, album.getStringExtra("KEY_ID"));
        // The album opened from the user's own header is expected to carry role type "00".
        assertEquals("00", album.getStringExtra("roleType"));
        Screens.tap(header.findViewById(R.id.iv_talk));
        // The latest dialog is the menu that iv_talk just opened. Its second item, at index 1, is
        // the one tapped.
        Dialog menu = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) menu.findViewById(R.id.ll_conetent)).getChildAt(1).findViewById(R.id.tv_item_text).performClick(); // 炫耀颜值
        Intent publish = shadowOf(feed).getNextStartedActivity();
        assertEquals(com.zennorix.ui.personalcenters.personaldetails.activity.PublishTalkActivity2.class.getName(),
                publish.getComponent().getClassName());
        assertEquals(1, publish.getIntExtra("INTENT_ACTIVITY_TYPE", -1)); // the face post
        feed.findViewById(R.id.im_talk_more).performClick(); // closes the feed, as its back arrow does
        assertTrue(feed.isFinishing());
    }
    /**
     * The circle screen has one tab per role except the default role 01. With a talk in role 01
     * and an article in role 02 there is exactly one tab, and its feed holds only the article.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void circleScreenHasATabPerRoleShowingItsFeed() {
        ContentActivity main = SignIn.signIn("13800000204", "secret1");
        final String content = "tab-" + System.nanoTime();
        TalkListTest.publish(main, content + " talk"); // the default role 01, which has no tab
        Screens.publishArticle(main, "Tab", content + " article"); // role 02
        String roleName = null;
        // Takes the display name of role 02 from the login info. If several roles are numbered 02
        // the last one wins, and if none is, roleName stays null.
        for (Role r : GCache.getUserLoginInfo().getRoles()) {
            roleName = "02".equals(r.getModuleNumber()) ? r.getModuleName() : roleName;
        }
        // nothing in the app opens CircleActivity: started as Android would
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, new Intent(main, CircleActivity.class))
                .setup().get();
        // The indicator's first child holds the tab views, one child per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) circle.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(1, tabs.getChildCount()); // roles 01 and 02: the default role 01 has no tab
        assertEquals(roleName, ((TextView) tabs.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        // Laid out before the heights are compared, because an Android view that has never been
        // laid out reports a height of 0.
        Wallet.layout(circle.findViewById(android.R.id.content));
        // one row of tabs; the pager below has the rest of the screen
        assertTrue(circle.findViewById(R.id.indicator).getHeight() < circle.findViewById(R.id.pager).getHeight());

        // Polls the list (lv_list) that Wallet.showProgressRuns returns.
        final RecyclerView rv = Wallet.showProgressRuns(circle, R.id.lv_list).getRecyclerView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown((BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter(), content).isEmpty();
            }
        }, 10000);
        // The extra time after the first match lets later rows, such as the role 01 talk, arrive
        // before the exact list check.
        MainLooper.runFor(300);
        // role 02's tab shows role 02's article, not the talk of role 01
        assertEquals(java.util.Collections.singletonList(content + " article"),
                shown((BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter(), content));
    }

    /**
     * After recreate(), the rebuilt activity and its fragments must find their list again and load
     * the single role 02 article. The wait fails after 10000 ms if they do not.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void circleScreenRebuiltByTheSystemStillLoadsItsRolesFeed() {
        ContentActivity main = SignIn.signIn("13800000206", "secret1");
        // This account has only one article, so the list size of 1 below identifies the reloaded
        // feed.
        Screens.publishArticle(main, "Tab", "rebuilt-" + System.nanoTime()); // role 02
        ActivityController<CircleActivity> controller = Robolectric.buildActivity(CircleActivity.class,
                new Intent(main, CircleActivity.class)).setup();
        Wallet.showProgressRuns(controller.get(), R.id.lv_list);
        // Lets the first load run before the screen is torn down.
        MainLooper.runFor(1000);
        // the system rebuilds the screen and its fragments from their saved state, then the list pulls down
        controller.recreate();
        Wallet.layout(controller.get().findViewById(android.R.id.content));
        // Looked up again through controller.get(), which returns the new activity instance after
        // recreate(). The views found before belong to the destroyed instance.
        final RecyclerView rv = Wallet.showProgressRuns(controller.get(), R.id.lv_list).getRecyclerView();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter()).size() == 1;
            }
        }, 10000);
    }

    /**
     * A forward made by the same account appears as its own row in the role feed, and that row's
     * card shows the forwarded article's title.
     */
    @Test
    public void circleScreenShowsAForwardsCardWithTheForwardedArticle() {
        ContentActivity main = SignIn.signIn("13800000205", "secret1");
        Screens.publishArticle(main, "远行记", "forward-" + System.nanoTime()); // role 02
        Map<String, String> forward = new HashMap<>();
        // The id of the first recorded article, which the forward request points at.
        forward.put("articleInfoId", StubServers.api().records("article/articleInfo").get(0).getString("articleInfoId"));
        forward.put("content", "值得一看");
        // forwarded from my other device, with the request of the forward screen
        StubServers.api().callAs(StubServers.api().account("13800000205"), "article/articleInfo/addforward", forward);
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, new Intent(main, CircleActivity.class))
                .setup().get();
        Wallet.layout(circle.findViewById(android.R.id.content));
        // A count of 2 is passed: one row for the article and one for its forward.
        RecyclerView rv = Wallet.rows(Wallet.showProgressRuns(circle, R.id.lv_list), 2);
        @SuppressWarnings("unchecked")
        BaseReclyerViewAdapter<ArticleDetailData> adapter = (BaseReclyerViewAdapter<ArticleDetailData>) rv.getAdapter();
        // The test does not fix the order of the two rows. If the first item has info type "05",
        // the card is read from row 0, otherwise from row 1.
        int at = "05".equals(adapter.get(0).getInfoType()) ? 0 : 1;
        // the forward's row as the list draws it: its card shows the forwarded article's title
        View card = Screens.rowOf(rv, at).findViewById(R.id.article_forward);
        // The title "远行记" comes from the forwarded article, not from the forward's own content
        // "值得一看".
        assertEquals("远行记", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
    }
}

/*
 * Drives the social-notice flows end to end under Robolectric. Accounts are made on the stub API
 * server, the app is signed in as one user, and the other users' actions go straight to the
 * server, either by a raw HTTP POST or by callAs. Each test then polls the main looper for the
 * app's reaction: the badge, the system notification, list rows or the notify-centre counts. Where
 * a notice must be answered in the app, agreeFirstNotice walks main screen, address book and
 * notify list, and its callable decides when the agreement has landed. recyclerIn finds the
 * RecyclerView wrapped inside the refresh widgets.
 */
package com.zennorix.ui.nexus;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.core.NexusCache;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.bean.GUser;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.article.activity.ArticleHistoryActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.ui.nexus.notify.activity.NotifyListActivity;
import com.zennorix.ui.nexus.notifycenter.activity.NotifyCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "New friends": a friend request pushed by the stand-in shows with its badge and system notification and, agreed,
 * makes a contact; a group apply reaches the owner the same way, its answer reaches the applicant at the next sign-in;
 * a group invite is still there for its second invitee after the first accepted it; a comment on a post reaches its author's notify centre and article history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class NotifyListTest {

    /**
     * JUnit runs this after every test, failed ones included, so a session left by one test does
     * not carry into the next.
     */
    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    /** The other user's phone asks the stand-in to add userId as a friend. */
    static void requestFriendship(ApiServer.Account from, String userId) throws Exception {
        // Goes over real HTTP to the stub server's host and port rather than through callAs, so
        // the request arrives as from another device, identified only by the accessToken header of
        // from.
        URL url = new URL("http://" + StubServers.apiHost() + ":" + StubServers.apiPort() + "/gone/api/user/group/makeFriend");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("accessToken", from.accessToken);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The form body fixes friendModuleNumber to 01 and leaves userGroupId and applyDesc
            // empty; userId is not URL-encoded, so it must hold only characters that are safe in a
            // form body.
            out.write(("friendId=" + userId + "&friendModuleNumber=01&userGroupId=&applyDesc=").getBytes("UTF-8"));
        }
        // Any status but 200 fails the test here, before any reaction of the app is awaited.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /**
     * The request is sent only after Bob's main screen exists and is connected, so the badge and
     * notification have to come from the live push, not from a load at sign-in.
     */
    @Test
    public void pushedFriendRequestShowsAndAgreeingMakesAContact() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000251", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000252", "secret2", "Bob");
        // Alice signs in and out once before Bob; ChatTest.newProcess runs between the two
        // sessions, and Bob's main screen is the one that must react.
        SignIn.signIn("13800000251", "secret1");
        signOut();
        new ChatTest().newProcess();
        ContentActivity main = ChatTest.signInConnected("13800000252", "secret2", b.userId);

        requestFriendship(a, b.userId);
        waitForBadge(main);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 501 in the shadow NotificationManager, and its
        // EXTRA_TEXT must carry Alice's display name in the expected wording.
        assertEquals("Alice请求添加你为好友", String.valueOf(shadowOf(notifications).getNotification(501)
                .extras.getCharSequence(Notification.EXTRA_TEXT)));

        agreeFirstRequest(main, "Alice");
        // agreeFirstRequest returns only once the role-01 contact list is non-empty, so get(0) is
        // the new contact; the server side must also record Alice as Bob's friend under 01.
        GUser friend = NexusCache.getInstance().getTargetRoleUserList("01").get(0);
        assertEquals("Alice", friend.getDiaplayName());
        assertEquals("01", b.friends.get(a.userId));
    }


    /** Waits for the "new friends" badge of the main screen to show 1. */
    private static void waitForBadge(ContentActivity main) {
        // The badge counts as ready only when its text is exactly 1 and it is VISIBLE: a hidden
        // badge holding 1, or a count of 2 from a duplicate push, keeps the wait going until the
        // 10000 ms limit.
        final TextView badge = (TextView) main.findViewById(R.id.tv_new_friend_count);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE;
            }
        }, 10000);
    }

    /** A crowd its owner created (from another phone); answers its crowdId. */
    private static String crowdOf(ApiServer.Account owner, String name) {
        Map<String, String> c = new HashMap<>();
        c.put("name", name);
        c.put("userIds", "");
        // The crowd is created with an empty userIds list, so the owner is the only member the
        // test sets; fastjson's getString gives null if the reply has no crowdId.
        return JSON.parseObject(StubServers.api().callAs(owner, "user/crowd/create", c)).getString("crowdId");
    }

    /** Carol's phone asks to join the crowd. */
    private static void apply(ApiServer.Account carol, String crowdId) {
        Map<String, String> ask = new HashMap<>();
        ask.put("crowdId", crowdId);
        ask.put("remark", "let me in");
        // Sent from the test thread as if from Carol's device; the owner's badge test expects the
        // server to tell the signed-in owner.
        StubServers.api().callAs(carol, "user/crowd/apply", ask);
    }

    /**
     * Alice is signed in and connected before Carol applies, so the apply reaches her live;
     * agreeing must add Carol to the crowd, and the check reads records("user/crowd").get(0) as
     * the crowd crowdOf just created.
     */
    @Test
    public void groupApplyReachesTheOwnersBadgeAndList() throws Exception {
        ApiServer api = StubServers.api();
        final ApiServer.Account a = api.addAccount("13800000253", "secret1", "Alice");
        final ApiServer.Account c = api.addAccount("13800000254", "secret2", "Carol");
        ContentActivity main = ChatTest.signInConnected(a.phone, "secret1", a.userId);
        final String crowdId = crowdOf(a, "Team");

        apply(c, crowdId);
        waitForBadge(main);
        // agreed checks the server, not the screen: after the tap on agree, Carol's userId must
        // appear in the crowd's userIds string.
        agreeFirstNotice(main, "Carol", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.api().records("user/crowd").get(0).getString("userIds").contains(c.userId);
            }
        });
    }

    /**
     * Everything happens before Carol signs in: she applies, and Alice agrees with the applyId of
     * the first apply record, so the answer can only reach Carol as a notice kept for her.
     */
    @Test
    public void agreedGroupApplyReachesTheApplicantAtTheNextSignIn() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000255", "secret1", "Alice");
        ApiServer.Account c = api.addAccount("13800000256", "secret2", "Carol");
        apply(c, crowdOf(a, "Team"));
        Map<String, String> agree = new HashMap<>();
        agree.put("applyId", api.records("user/crowd/apply").get(0).getString("applyId"));
        api.callAs(a, "user/crowd/agreeApply", agree); // while Carol is away

        ContentActivity main = ChatTest.signInConnected(c.phone, "secret2", c.userId);
        // runOfflineFetch pulls the notices kept for Carol while she was signed out; the group row
        // and its last message depend on them.
        ChatTest.runOfflineFetch();
        ((ListView) main.findViewById(R.id.lv_role)).performItemClick(null, 2, 0); // the group tab
        // runFor(200) lets the switch to the group tab settle before its list is read.
        MainLooper.runFor(200);
        final ListView groups = (ListView) main.findViewById(R.id.lv_recent_group_chat);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getAdapter().getCount() == 2; // the header and the group
            }
        }, 10000);
        List<String> texts = new ArrayList<>();
        // Row 1 is read because row 0 is the header; its texts must hold the crowd name and the
        // agree notice that names Alice and Team.
        ChatTest.collectTexts(groups.getAdapter().getView(1, null, groups), texts);
        assertTrue(texts.toString(), texts.contains("Team") && texts.contains("[提示]Alice同意你加入群(Team)"));
    }

    /**
     * One invite record names both Bob and Carol, and Bob accepts through callAs before Carol acts
     * in the app, so the invite must still be offered to Carol afterwards.
     */
    @Test
    public void aSecondInviteeAcceptsTheSameInvite() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000259", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000260", "secret2", "Bob");
        final ApiServer.Account c = api.addAccount("13800000261", "secret3", "Carol");
        ContentActivity main = ChatTest.signInConnected(c.phone, "secret3", c.userId);
        Map<String, String> invite = new HashMap<>();
        invite.put("crowdId", crowdOf(a, "Team"));
        invite.put("inviteeIds", b.userId + "," + c.userId);
        api.callAs(a, "user/crowd/invite", invite); // Alice's phone invites both
        Map<String, String> answer = new HashMap<>();
        answer.put("inviteId", api.records("user/crowd/invite").get(0).getString("inviteId"));
        api.callAs(b, "user/crowd/agreeInvite", answer); // Bob's phone accepts first

        // The notice row names Alice, the inviter; agreeing must add Carol's userId to the crowd's
        // userIds.
        agreeFirstNotice(main, "Alice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.api().records("user/crowd").get(0).getString("userIds").contains(c.userId);
            }
        });
        // Bob's earlier acceptance must survive Carol's, so both are members at the end.
        assertTrue(api.records("user/crowd").get(0).getString("userIds").contains(b.userId));
        assertTrue(api.records("user/crowd/invite").isEmpty()); // each invitee answered it once
    }

    /**
     * Bob's comment goes through callAs, and the app, signed in as Alice, must store it so that
     * the notify-centre database counts exactly one unread private-life note.
     */
    @Test
    public void commentOnAPostReachesItsAuthorsNotifyCentreAndHistory() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000257", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13800000258", "secret2", "Bob");
        ContentActivity main = ChatTest.signInConnected(a.phone, "secret1", a.userId);
        Map<String, String> post = new HashMap<>();
        post.put("content", "今天去爬山");
        String postId = JSON.parseObject(api.callAs(a, "article/articleInfo/addmood", post)).getString("articleInfoId");

        Map<String, String> comment = new HashMap<>();
        comment.put("targetType", "01");
        comment.put("infoId", postId);
        comment.put("commentContent", "好美");
        api.callAs(b, "article/commentInfo/add", comment); // Bob's phone
        // A separate helper on the test application reads that count while the app writes it, and
        // is closed once the wait is over.
        final NexusNotifyCenterDBHelper notes = new NexusNotifyCenterDBHelper(RuntimeEnvironment.application);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notes.getPrivateLifeUnreadCount() == 1;
            }
        }, 10000);
        notes.close();

        // the notify centre (the bell of the personal page) counts it under 评论 of the first role
        NotifyCenterActivity centre = Robolectric.buildActivity(NotifyCenterActivity.class).setup().get();
        // The centre is built with no intent, so it shows what is stored locally; runFor(100) lets
        // its first fragment fill the kinds list, whose row 0 must be 评论 with count 1.
        MainLooper.runFor(100);
        ListView kinds = (ListView) centre.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_list);
        View first = kinds.getAdapter().getView(0, null, kinds);
        assertEquals("评论", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_count)).getText().toString());

        // the history of my page lists it with who wrote what
        main.findViewById(R.id.tv_tab_mine).performClick();
        // After the switch to the mine tab its fragment carries the tag tab3; the history-unread
        // entry starts ArticleHistoryActivity, which is then built from that started intent.
        MainLooper.runFor(100);
        main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.tv_history_unread).performClick();
        ArticleHistoryActivity history = Robolectric.buildActivity(ArticleHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        history.onRefresh(); // what the list's delayed pull-down starts
        // lv_list is a wrapper view here, so recyclerIn digs out the RecyclerView inside it.
        final RecyclerView list = recyclerIn(history.findViewById(R.id.lv_list));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2; // the entry and the footer
            }
        }, 10000);
        List<String> texts = new ArrayList<>();
        // Screens.rowOf gives row 0 as the list draws it; it must name Bob and hold his comment
        // text.
        ChatTest.collectTexts(Screens.rowOf(list, 0), texts);
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("好美"));
    }

    /** Main screen -> address book -> "new friends": the first request (from name) agreed, until it is a contact. */
    static ContactListActivity agreeFirstRequest(ContentActivity main, String name) {
        // Here agreement means the role-01 contact list is no longer empty, so a caller can read
        // the new contact straight after.
        return agreeFirstNotice(main, name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !NexusCache.getInstance().getTargetRoleUserList("01").isEmpty();
            }
        });
    }

    /** Main screen -> address book -> "new friends": the first notice (from name) agreed, until agreed holds. */
    static ContactListActivity agreeFirstNotice(ContentActivity main, String name, Callable<Boolean> agreed) {
        // Each hop is a click followed by building the next activity from the intent the previous
        // one started, main to ContactListActivity to NotifyListActivity; getNextStartedActivity
        // takes that intent off the queue, so clicks and builds must stay in this order.
        main.findViewById(R.id.tv_new_friend).performClick();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        contacts.findViewById(R.id.tv_new_friend).performClick();
        org.robolectric.android.controller.ActivityController<NotifyListActivity> notifyScreen =
                Robolectric.buildActivity(NotifyListActivity.class, shadowOf(contacts).getNextStartedActivity()).setup();
        // The controller is kept, not just the activity, so the screen can be paused, stopped and
        // destroyed at the end.
        NotifyListActivity notify = notifyScreen.get();
        // the list's pull-down (which showProgress starts after a delay) asks for the first page
        notify.onRefresh();
        // grlv_list is a wrapper; recyclerIn returns the first RecyclerView in a depth-first walk
        // of it.
        final RecyclerView list = recyclerIn(notify.findViewById(R.id.grlv_list));
        final RecyclerView.Adapter adapter = list.getAdapter();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() > 1; // a row besides the footer
            }
        }, 5000);
        // Only row 0 is checked and tapped: the first notice must come from name, or the assertion
        // fails and prints the texts found.
        View row = Screens.rowOf(list, 0);
        List<String> texts = new ArrayList<>();
        ChatTest.collectTexts(row, texts);
        assertTrue(texts.toString(), texts.contains(name));

        // After the tap on agree, the caller's condition is polled for up to 10 seconds.
        Screens.tap(row.findViewById(R.id.btn_agree));
        MainLooper.waitFor(agreed, 10000);
        // back: the screen goes (its list's delayed pull-down animation would otherwise spin on the test clock)
        notifyScreen.pause().stop().destroy();
        // The contacts screen is returned still alive, for callers that go on from it.
        return contacts;
    }

    /**
     * Depth-first search: returns v itself if it is a RecyclerView, else the first match among its
     * children in index order, else null; a null v also gives null, since instanceof is false for
     * null.
     */
    static RecyclerView recyclerIn(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recyclerIn(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}

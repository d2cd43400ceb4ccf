/*
 * Tests group chats and the group tab end to end against the stub API and push servers. The
 * scenarios cover creating a group with a picked friend, sending and receiving crowd messages, the
 * group's circle of letters including deleting one, group folders made in the app or read at
 * sign-in, recreating the invite screen, and refusing a blank group name. Static helpers drive the
 * shared UI steps and return intents, activities or controllers for the tests to continue from.
 * After most UI steps the main looper is run or polled so asynchronous loads finish before the
 * next tap. Circle screens are destroyed at the end of their tests to take them off the EventBus.
 */
package com.zennorix.ui.nexus;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.stubserver.PushServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.group.activity.GroupChatActivity;
import com.zennorix.ui.nexus.group.activity.GroupsGroupListActivity;
import com.zennorix.ui.nexus.group.activity.InviteContactToGroupChatActivity;
import com.zennorix.ui.nexus.group.fragment.InviteContactListFragment;
import com.zennorix.ui.secrectroom.SecretRoomTest;
import com.zennorix.ui.secrectroom.activity.SecretCrowDetailActivity;
import com.zennorix.ui.secrectroom.activity.SecretCrowListActivity;
import com.zennorix.ui.secrectroom.bean.SecretDetail;
import com.zennorix.widget.grefreshlistview.GRefreshListView;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group chat: created from the group tab with a picked friend, a typed message goes to the crowd, a member's arrives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class GroupChatTest {

    @After
    public void signOut() {
        // Uses ChatTest's sign-out so every test here starts the next from a signed-out session.
        new ChatTest().signOut();
    }

    @Test
    public void createdGroupSendsAndReceives() throws Exception {
        ApiServer api = StubServers.api();
        final ApiServer.Account a = api.addAccount("13800000221", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000222", "secret2", "Bob");
        api.makeFriends(a, b);
        // The friend's account signs in once and out again before the creator signs in. The socket
        // that pushClientOf returns for the friend is then used to play the member's phone over
        // the push connection.
        ChatTest.signInConnected("13800000222", "secret2", b.userId);
        new ChatTest().signOut();
        ContentActivity main = ChatTest.signInConnected("13800000221", "secret1", a.userId);
        java.net.Socket bobPhone = ChatTest.pushClientOf(b.userId);
        OutputStream bob = bobPhone.getOutputStream();

        // createGroup returns the intent the invite screen started. Its KEY_GROUP_ID extra is the
        // crowd id used below to match push frames and to look up the recent-chat cache.
        Intent open = createGroup(main, "Team");
        assertEquals(GroupChatActivity.class.getName(), open.getComponent().getClassName());
        final String crowdId = open.getStringExtra("KEY_GROUP_ID");
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();

        ((EditText) chat.findViewById(R.id.et_content)).setText("hello team");
        chat.findViewById(R.id.btn_send).performClick();
        // Polls for up to 10 seconds until the push server has received a frame with dest 2,
        // addressed to this crowd and carrying the typed text. receiverId is numeric, so it is
        // compared as a string with the extra.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (PushServer.Frame f : StubServers.push().received()) {
                    if (f.dest == 2 && String.valueOf(f.receiverId).equals(crowdId) && "hello team".equals(f.text())) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);

        // Runs the looper another 100 ms so the sent message is on screen before the decor view's
        // texts are collected.
        MainLooper.runFor(100);
        final List<String> texts = new ArrayList<>();
        ChatTest.collectTexts(chat.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("hello team"));

        // the member's phone gets it from the stand-in
        assertTrue(ChatTest.receives(bobPhone, "hello team"));

        // The sender card that ChatTest.textPayload joins with the message text. It carries the
        // member's id and name, role "01" and an empty head photo.
        String card = "{\"role\":\"01\",\"userName\":\"Bob\",\"userId\":\"" + b.userId + "\",\"headPhoto\":\"\"}";
        // The frame is written from the member's socket, with the member's id as sender and the
        // crowd id as receiver, both parsed to long. flush pushes it out before the wait starts.
        bob.write(ChatTest.frame((byte) 2, (byte) 1, Long.parseLong(b.userId), Long.parseLong(crowdId),
                "fedcba9876543210fedcba9876543210", ChatTest.textPayload(card, "hi team")));
        bob.flush();
        final View root = chat.getWindow().getDecorView();
        // The list is cleared before each poll so texts gathered on an earlier pass cannot satisfy
        // the check.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                texts.clear();
                ChatTest.collectTexts(root, texts);
                return texts.contains("hi team");
            }
        }, 10000);
        // The crowd's recent-chat entry in NexusCache must hold the member's message as its last
        // content.
        RecentChatData recent = NexusCache.getInstance().getTargetRecentChat("999", crowdId);
        assertEquals("hi team", recent.getLastMsgContent2());
        // the group tab lists the group under its own name with the member's message
        ListView groups = (ListView) main.findViewById(R.id.lv_recent_group_chat);
        // Row 0 of the group tab is its header and row 1 is the new group, hence a count of 2.
        assertEquals(2, groups.getAdapter().getCount());
        texts.clear();
        ChatTest.collectTexts(groups.getAdapter().getView(1, null, groups), texts);
        assertTrue(texts.toString(), texts.contains("Team") && texts.contains("hi team") && !texts.contains("Bob"));
    }

    /** Creates a group named name with the first friend and returns the intent that opens its chat. */
    static Intent createGroup(ContentActivity main, String name) {
        // Ticks the first friend, confirms with tv_sure, then types the group's name into the
        // dialog that opens.
        InviteContactToGroupChatActivity invite = openCreateGroupWithFirstFriendPicked(main);
        invite.findViewById(R.id.tv_sure).performClick();
        confirmInDialog(name);
        // The invite screen starts the chat only after the group has been created. The test
        // therefore polls with peekNextStartedActivity, which leaves the intent in place, and then
        // takes it with getNextStartedActivity.
        final org.robolectric.shadows.ShadowActivity shadowInvite = shadowOf(invite);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowInvite.peekNextStartedActivity() != null;
            }
        }, 10000);
        return shadowInvite.getNextStartedActivity();
    }

    /** Types text into the name dialog the screen opened last (EditInfoDialog) and confirms it. */
    static void confirmInDialog(String text) {
        // Whatever dialog was shown last is used, so this must be called right after the step that
        // opens the name dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.zennorix.widget.DeleteEditText) dialog.findViewById(R.id.delete_edit_text)).setText(text);
        dialog.findViewById(R.id.ry_identity_sure).performClick();
    }

    /** From the main screen: the group entry of the role list (after the user's two roles), "create group" in its
     * list header, then the first friend of the role list ticked. */
    static InviteContactToGroupChatActivity openCreateGroupWithFirstFriendPicked(ContentActivity main) {
        // the group entry of the role list (after the user's two roles), then "create group" in its list header
        ((ListView) main.findViewById(R.id.lv_role)).performItemClick(null, 2, 0);
        // Lets the switch to the group tab settle before its list is read.
        MainLooper.runFor(200);
        ListView groups = (ListView) main.findViewById(R.id.lv_recent_group_chat);
        // The header is built through getView(0, null, …), so its buttons can be clicked without
        // the list being laid out.
        View header = groups.getAdapter().getView(0, null, groups);
        header.findViewById(R.id.tv_group_add).performClick();
        InviteContactToGroupChatActivity invite = Robolectric.buildActivity(InviteContactToGroupChatActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Gives the contact fragments 300 ms to load their lists.
        MainLooper.runFor(300);
        // Each InviteContactListFragment that has a view is checked, and the last one whose
        // contact list is non-empty is kept. If none qualifies, contacts stays null and the tap
        // below fails the test.
        ListView contacts = null;
        for (android.support.v4.app.Fragment f : invite.getSupportFragmentManager().getFragments()) {
            if (f instanceof InviteContactListFragment && f.getView() != null) {
                ListView lv = (ListView) f.getView().findViewById(R.id.lv_contact_list);
                if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0) {
                    contacts = lv;
                }
            }
        }
        // Taps the select icon of the first contact row, ticking that friend for the new group.
        Screens.tap(contacts.getChildAt(0).findViewById(R.id.iv_select_status));
        return invite;
    }

    /** The group's circle (小圈子) from the chat's title bar: its creator owns it, a letter written from its header is
     * listed there and again when the circle is opened anew. */
    @Test
    @SuppressWarnings("unchecked")
    public void circleOpensFromTheGroupChatAndListsALetterWrittenThere() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000231", "secret1", "Alice");
        api.makeFriends(a, api.addAccount("13800000232", "secret2", "Bob"));
        ContentActivity main = com.zennorix.testsupport.SignIn.signIn("13800000231", "secret1");
        Intent open = createGroup(main, "Team");
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();

        // The first opening waits for an empty circle, since no letters exist yet.
        ActivityController<SecretCrowListActivity> first = openCircle(chat, 0);
        SecretCrowListActivity circle = first.get();
        // The circle screen receives the same group id as the chat it was opened from.
        assertEquals(open.getStringExtra("KEY_GROUP_ID"), circle.getIntent().getStringExtra("KEY_GROUP_ID"));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.iv_more).getVisibility()); // the owner's settings
        // The RecyclerView is measured and laid out by hand at 720×1280. Without a layout pass,
        // findViewHolderForAdapterPosition(0) finds no holder for the header.
        RecyclerView rv = ((GRefreshListView) circle.findViewById(R.id.lv_list)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        // The header's talk icon starts the letter editor, which SecretRoomTest.writeLetter fills
        // in and sends.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_talk).performClick();
        SecretRoomTest.writeLetter(shadowOf(circle).getNextStartedActivity(), "周末聚餐");
        assertEquals("信件发布成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The new letter appears at position 0 of the first circle screen's adapter.
        assertEquals("周末聚餐", ((BaseReclyerViewAdapter<SecretDetail>) rv.getAdapter()).get(0).getContent());

        // A fresh circle screen waits for exactly one letter and finds the same text, so the
        // letter was loaded again from the server.
        ActivityController<SecretCrowListActivity> again = openCircle(chat, 1);
        BaseReclyerViewAdapter<SecretDetail> letters = (BaseReclyerViewAdapter<SecretDetail>)
                ((GRefreshListView) again.get().findViewById(R.id.lv_list)).getRecyclerView().getAdapter();
        assertEquals("周末聚餐", letters.get(0).getContent());
        first.destroy(); // off the EventBus, so later tests' letter events reach only their own screens
        again.destroy();
    }

    /** My older letter of the group's circle, opened as unread (as SecretHistoryActivity does), is the one the detail's
     * more menu deletes, from the server and from the circle's list. */
    @Test
    @SuppressWarnings("unchecked")
    public void aLetterOpenedAsUnreadIsTheOneItsDeleteTakesAway() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000253", "secret1", "Alice");
        api.makeFriends(a, api.addAccount("13800000254", "secret2", "Bob"));
        Intent open = createGroup(com.zennorix.testsupport.SignIn.signIn("13800000253", "secret1"), "Team");
        // Two letters are posted straight to the stub API as the creator with modelType "1", so
        // the circle opens waiting for two.
        for (String text : new String[]{"一", "二"}) { // written on my other phone
            Map<String, String> letter = new HashMap<>();
            letter.put("crowdId", open.getStringExtra("KEY_GROUP_ID"));
            letter.put("content", text);
            letter.put("modelType", "1");
            api.callAs(a, "backroom/circlemsg/add", letter);
        }
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        final ActivityController<SecretCrowListActivity> circle = openCircle(chat, 2);
        final RecyclerView list = ((GRefreshListView) circle.get().findViewById(R.id.lv_list)).getRecyclerView();
        // Row 0 is kept as the newer letter. Row 1, whose message id opens the detail below, is
        // kept as the older one.
        String newer = ((BaseReclyerViewAdapter<SecretDetail>) list.getAdapter()).get(0).getContent();
        final String older = ((BaseReclyerViewAdapter<SecretDetail>) list.getAdapter()).get(1).getContent();
        // Opens the detail through the unread entry point with row 1's message id; Screens.next
        // builds the activity it started.
        SecretCrowDetailActivity.startActionFromNotRead(circle.get(), ((BaseReclyerViewAdapter<SecretDetail>) list.getAdapter()).get(1).getMsgId());
        final SecretCrowDetailActivity detail = Screens.next(circle.get(), SecretCrowDetailActivity.class);
        // The test waits until the content view ends with the older letter's text; endsWith allows
        // text placed before it.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() { // my letter, read
                return ((TextView) detail.findViewById(R.id.ctv_content)).getText().toString().endsWith(older);
            }
        }, 10000);
        // The more menu opens a dialog, and the first entry of its list is the delete item.
        detail.findViewById(R.id.iv_more).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_conetent)).getChildAt(0)
                .findViewById(R.id.tv_item_text).performClick(); // 删除
        // The detail finishing and the circle's list dropping to one row must both happen, so the
        // deletion has to reach the list screen that is still open.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing() && ((BaseReclyerViewAdapter<SecretDetail>) list.getAdapter()).size() == 1;
            }
        }, 10000);
        // The row left in the list is the newer letter, and the server keeps only one circle
        // record.
        assertEquals(newer, ((BaseReclyerViewAdapter<SecretDetail>) list.getAdapter()).get(0).getContent());
        assertEquals(1, api.records("backroom/circlemsg").size());
        circle.destroy(); // off the EventBus
    }

    /** The circle entry of the chat's title bar; waits for the circle's header and n letters. */
    @SuppressWarnings("unchecked")
    private static ActivityController<SecretCrowListActivity> openCircle(GroupChatActivity chat, final int n) {
        // The title bar's detail icon starts the circle screen. It is returned as a controller so
        // callers can destroy it later.
        chat.findViewById(R.id.iv_chat_detail).performClick();
        ActivityController<SecretCrowListActivity> circle = Robolectric.buildActivity(SecretCrowListActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup();
        final GRefreshListView lv = (GRefreshListView) circle.get().findViewById(R.id.lv_list);
        // The adapter may not be set until loading finishes, so a null adapter counts as not
        // ready. The wait ends only when the adapter holds exactly n letters.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter adapter = lv.getRecyclerView().getAdapter();
                return adapter != null && ((BaseReclyerViewAdapter<SecretDetail>) adapter).size() == n;
            }
        }, 10000);
        return circle;
    }

    /** A folder of groups (群组) made from the group tab's header holds the picked group, which stays a group; a tap on
     * its row shows the folder's page with that group in place of the list, and the page's back shows the list again. */
    @Test
    public void aFolderMadeFromTheGroupTabHoldsItsGroup() {
        ApiServer api = StubServers.api();
        api.makeFriends(api.addAccount("13800000243", "secret1", "Alice"), api.addAccount("13800000244", "secret2", "Bob"));
        ContentActivity main = com.zennorix.testsupport.SignIn.signIn("13800000243", "secret1");
        // The new group's crowd id is kept to check that the folder holds this group.
        String crowdId = createGroup(main, "Team").getStringExtra("KEY_GROUP_ID");
        final ListView groups = (ListView) main.findViewById(R.id.lv_recent_group_chat);
        // The header's tv_groups_add starts the group picker.
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.tv_groups_add).performClick();
        final GroupsGroupListActivity pick = Robolectric.buildActivity(GroupsGroupListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((ListView) pick.findViewById(R.id.lv_group)).performItemClick(null, 0, 0);
        pick.findViewById(R.id.tv_right_title).performClick();
        confirmInDialog("Hiking");
        // The picker finishes once the folder has been saved, and the test waits for that.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pick.isFinishing();
            }
        }, 10000);
        List<String> texts = new ArrayList<>();
        // Row 1 of the group tab now belongs to the folder rather than the group.
        ChatTest.collectTexts(groups.getAdapter().getView(1, null, groups), texts);
        assertTrue(texts.toString(), texts.contains("Hiking")); // the folder's row in the group tab
        // The cache's first folder lists the group's crowd id first.
        assertEquals(crowdId, NexusCache.getInstance().getAllGroupsList().get(0).getCrowdList().get(0).getCrowdId());
        assertEquals(1, api.records("user/crowd").size()); // the group stays the only crowd

        // Opening the folder replaces the tab's list with the folder page, so the group list must
        // no longer be shown.
        ListView inFolder = openFolder(main, groups);
        assertFalse(groups.isShown());
        texts.clear();
        // Texts are collected from the list's parent, the folder page, where the folder's title is
        // shown.
        ChatTest.collectTexts((View) inFolder.getParent(), texts);
        assertTrue(texts.toString(), texts.contains("Hiking"));
        texts.clear();
        ChatTest.collectTexts(inFolder.getAdapter().getView(0, null, inFolder), texts);
        assertTrue(texts.toString(), texts.contains("Team"));
        // After back, the group list is shown again and the page's back button has left the view
        // tree, so findViewById returns null.
        main.findViewById(R.id.iv_groups_back).performClick();
        MainLooper.runFor(200);
        assertTrue(groups.isShown() && main.findViewById(R.id.iv_groups_back) == null);
    }

    /** Folders are read at sign-in (myCrowds): one made on the user's other phone holds its group, which the group
     * tab then lists only in the folder; taking the group out on the folder's page (long press) empties the page and
     * the folder, which the tab no longer lists after the page's back. */
    @Test
    public void aFolderReadAtSignInGivesItsGroupBackFromItsPage() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000245", "secret1", "Alice");
        api.makeFriends(a, api.addAccount("13800000246", "secret2", "Bob"));
        String crowdId = createGroup(com.zennorix.testsupport.SignIn.signIn("13800000245", "secret1"), "Team")
                .getStringExtra("KEY_GROUP_ID");
        // The creator signs out before the folder is added straight to the server, so the next
        // sign-in has to read it.
        new ChatTest().signOut();
        Map<String, String> folder = new HashMap<>();
        folder.put("name", "Hiking");
        folder.put("crowdIds", crowdId);
        api.callAs(a, "user/crowd/addGroup", folder);
        ContentActivity main = com.zennorix.testsupport.SignIn.signIn("13800000245", "secret1");
        ((ListView) main.findViewById(R.id.lv_role)).performItemClick(null, 2, 0);
        MainLooper.runFor(200);
        ListView groups = (ListView) main.findViewById(R.id.lv_recent_group_chat);
        assertEquals(2, groups.getAdapter().getCount()); // the header and the folder's row

        ListView inFolder = openFolder(main, groups);
        assertEquals(1, inFolder.getAdapter().getCount());
        // The long-press listener is called directly with a null view, and item 0 of the alert
        // dialog removes the group from the folder.
        inFolder.getOnItemLongClickListener().onItemLongClick(inFolder, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 从分组移除群
        // Removing the only group empties the cached folder list, which the test waits for.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NexusCache.getInstance().getAllGroupsList().isEmpty();
            }
        }, 10000);
        assertEquals(0, inFolder.getAdapter().getCount());
        // On the server the folder record's crowdIds is left as an empty string.
        assertEquals("", api.records("user/crowd/group").get(0).getString("crowdIds"));
        main.findViewById(R.id.iv_groups_back).performClick();
        MainLooper.runFor(200);
        assertEquals(1, groups.getAdapter().getCount()); // the header only: the emptied folder is gone
    }

    /** Taps the group tab's first folder row and answers the folder page's list. */
    private static ListView openFolder(ContentActivity main, ListView groups) {
        // Row 1 is the first folder, after the header, and clicking the view built by getView
        // opens its page.
        groups.getAdapter().getView(1, null, groups).performClick();
        MainLooper.runFor(200);
        // The folder page is reached through its back button's parent. Its list shares
        // lv_recent_group_chat with the tab's list, so the search stays inside the page.
        View page = (View) main.findViewById(R.id.iv_groups_back).getParent();
        return (ListView) page.findViewById(R.id.lv_recent_group_chat);
    }

    /** Recreated by the system (a turn), the invite screen still lists the friend it can add. */
    @Test
    public void inviteListKeepsTheFriendWhenTheScreenIsRecreated() {
        ApiServer api = StubServers.api();
        api.makeFriends(api.addAccount("13800000251", "secret1", "Alice"), api.addAccount("13800000252", "secret2", "Bob"));
        ContentActivity main = com.zennorix.testsupport.SignIn.signIn("13800000251", "secret1");
        ((ListView) main.findViewById(R.id.lv_role)).performItemClick(null, 2, 0);
        MainLooper.runFor(200);
        ListView groups = (ListView) main.findViewById(R.id.lv_recent_group_chat);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.tv_group_add).performClick();
        ActivityController<InviteContactToGroupChatActivity> invite = Robolectric.buildActivity(
                InviteContactToGroupChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the invite screen through its controller, as a
        // configuration change would.
        invite.recreate();
        MainLooper.runFor(300);
        // Rows are summed over every contact fragment that has a view, so the friend must be
        // listed exactly once after recreation.
        int rows = 0;
        for (android.support.v4.app.Fragment f : invite.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof InviteContactListFragment && f.getView() != null) {
                rows += ((ListView) f.getView().findViewById(R.id.lv_contact_list)).getAdapter().getCount();
            }
        }
        assertEquals(1, rows); // Bob
    }

    @Test
    public void emptyGroupNameIsRefusedWithItsMessage() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000241", "secret1", "Alice");
        api.makeFriends(a, api.addAccount("13800000242", "secret2", "Bob"));
        // The crowd count before the attempt, so the test can show that no group was added.
        int crowds = api.records("user/crowd").size();
        ContentActivity main = com.zennorix.testsupport.SignIn.signIn("13800000241", "secret1");
        InviteContactToGroupChatActivity invite = openCreateGroupWithFirstFriendPicked(main);
        invite.findViewById(R.id.tv_sure).performClick();
        // A name of only spaces must be refused like an empty one.
        confirmInDialog("  ");
        MainLooper.runFor(300);
        // The refusal shows the 请输入内容 toast; no crowd is added and no chat screen is started.
        assertEquals("请输入内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(crowds, api.records("user/crowd").size());
        assertEquals(null, shadowOf(invite).getNextStartedActivity());
    }
}

/*
 * Robolectric tests that drive the group chat's info screen and the screens it leads to against
 * the stub API server. newGroup signs in one of two friends and has them create a group, returning
 * the intent that opens its chat; detail builds that chat, clicks its "more" icon and builds the
 * info screen from the intent the click started. No activity starts another by itself here: each
 * step reads the next started intent from the shadow and builds the target with Robolectric, then
 * polls the main looper with MainLooper.waitFor until the server's answers reach the views. Server
 * state is arranged and checked through the stub ApiServer's records, and signOut runs after every
 * test.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.group.activity.AllGroupChatMemberListActivity;
import com.zennorix.ui.nexus.group.activity.GroupChatActivity;
import com.zennorix.ui.nexus.group.activity.GroupChatDetailActivity;
import com.zennorix.ui.nexus.group.activity.GroupNoticeListActivity;
import com.zennorix.ui.nexus.group.activity.PublishNoticeActivity;
import com.zennorix.ui.common.UpdateSingleTextActivity;
import com.zennorix.bean.GroupChatNotice;
import com.zennorix.db.GroupChatNoticeDBHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group info from the group chat's "more" button: member count, the all-members row past 20, the member list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class GroupDetailTest {

    @After
    public void signOut() {
        // Reuses ChatTest's teardown, so every test here ends the same way the chat tests do.
        new ChatTest().signOut();
    }

    /** Alice (a friend of Bob) signs in and creates the group "Team" with Bob; answers the intent opening its chat. */
    private static Intent newGroup(String alice, String bob) {
        ApiServer api = StubServers.api();
        // The friendship exists on the server before sign-in, so it is already there when Alice's
        // main screen loads and the group is created from it.
        api.makeFriends(api.addAccount(alice, "secret1", "Alice"), api.addAccount(bob, "secret2", "Bob"));
        ContentActivity main = SignIn.signIn(alice, "secret1");
        return GroupChatTest.createGroup(main, "Team");
    }

    /** The group info screen as the chat's "more" button opens it. */
    private static GroupChatDetailActivity detail(Intent open) {
        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        chat.findViewById(R.id.iv_more).performClick();
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        // The component is checked before building, so a click that started some other screen
        // fails here rather than later; setup then takes the info screen through create, start and
        // resume.
        assertEquals(GroupChatDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        return Robolectric.buildActivity(GroupChatDetailActivity.class, detailIntent).setup().get();
    }

    @Test
    public void detailCountsMembersAndAllMembersListSearches() {
        ApiServer api = StubServers.api();
        Intent open = newGroup("13960000301", "13960000302");
        // The group id travels as the KEY_GROUP_ID extra of the chat intent; below it is matched
        // against the crowdId field of the server's crowd records.
        String crowdId = open.getStringExtra("KEY_GROUP_ID");
        // 20 more people joined meanwhile (from other phones)
        JSONObject crowd = null;
        // The loop keeps the last matching record; if none matches, crowd stays null and the next
        // line throws.
        for (JSONObject c : api.records("user/crowd")) {
            if (crowdId.equals(c.getString("crowdId"))) {
                crowd = c;
            }
        }
        StringBuilder ids = new StringBuilder(crowd.getString("userIds"));
        for (int i = 0; i < 20; i++) {
            // The phones run from 13800000410 to 13800000429, since 10 + i keeps the suffix two
            // digits and distinct for i from 0 to 19.
            ids.append(',').append(api.addAccount("138000004" + (10 + i), "pw", "Member" + i).userId);
        }
        // With Alice and Bob already in userIds, the twenty appended ids make 22 members, and this
        // is stored before the info screen asks for them.
        crowd.put("userIds", ids.toString());

        final GroupChatDetailActivity detail = detail(open);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title only reaches this exact text once the member answer has arrived, and
                // the text carries the count 22.
                return "群聊信息(22人)".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            }
        }, 10000);
        View allRow = detail.findViewById(R.id.ll_all_group_member);
        // The all-members row must show because the group has more than 20 members.
        assertEquals(View.VISIBLE, allRow.getVisibility());
        allRow.performClick();

        Intent allIntent = shadowOf(detail).getNextStartedActivity();
        AllGroupChatMemberListActivity all = Robolectric.buildActivity(AllGroupChatMemberListActivity.class, allIntent)
                .setup().get();
        assertEquals(crowdId, allIntent.getStringExtra("KEY_GROUP_ID"));
        final ListView members = (ListView) all.findViewById(R.id.lv_group_chat_member_list);
        // Before any search the list holds every member: 2 + 20 = 22.
        assertEquals(22, members.getAdapter().getCount());
        ((TextView) all.findViewById(R.id.ed_search)).setText("Bob");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Typing "Bob" filters the list asynchronously, so the count is polled until one
                // row is left.
                return members.getAdapter().getCount() == 1;
            }
        }, 5000);
        // getView with a null convertView inflates a new row for position 0, so its name can be
        // read without laying the list out.
        TextView name = (TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.tv_name);
        assertEquals("Bob", name.getText().toString());
    }

    @Test
    public void myNicknameInTheGroupIsKeptForTheMemberList() {
        Intent open = newGroup("13960000303", "13960000304");
        GroupChatDetailActivity detail = detail(open);
        // Lets the info screen's first load settle before the nickname row is clicked.
        MainLooper.runFor(500);
        detail.findViewById(R.id.ll_update_nick_name).performClick();
        // The nickname editor is started for a result, so it appears among the started-for-result
        // intents and not as a plain start.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(UpdateSingleTextActivity.class.getName(), edit.getComponent().getClassName());
        final UpdateSingleTextActivity name = Robolectric.buildActivity(UpdateSingleTextActivity.class, edit).setup().get();
        ((EditText) name.findViewById(R.id.et_update)).setText("Captain");
        name.findViewById(R.id.tv_right_title).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The editor finishes only after the save has completed, so finishing is the
                // signal to move on.
                return name.isFinishing();
            }
        }, 10000);

        final GroupChatDetailActivity again = detail(open); // opened again: the members come from the server
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Captain is searched anywhere in the window, because the member grid is built
                // from the server's answer and has no single fixed view.
                return UserCoverTest.shows(again.getWindow().getDecorView(), "Captain");
            }
        }, 10000);
        // Renaming Alice in the group leaves the other member's name unchanged.
        assertTrue(UserCoverTest.shows(again.getWindow().getDecorView(), "Bob"));
    }

    @Test
    public void aPublishedNoticeIsListedWithTheNumberTheServerGaveIt() {
        Intent open = newGroup("13960000305", "13960000306");
        String crowdId = open.getStringExtra("KEY_GROUP_ID");
        // KEY_MODE and KEY_GROUP_ID are the two extras this screen reads to know what to publish
        // and for which group.
        Intent publishIntent = new Intent(RuntimeEnvironment.application, PublishNoticeActivity.class) // nothing opens it yet
                .putExtra("KEY_MODE", 1).putExtra("KEY_GROUP_ID", crowdId);
        final PublishNoticeActivity publish = Robolectric.buildActivity(PublishNoticeActivity.class, publishIntent).setup().get();
        ((EditText) publish.findViewById(R.id.et_input)).setText("Hike on Sunday");
        publish.findViewById(R.id.tv_publish).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The publish screen finishes only once the server has answered, so the notice
                // record exists after this wait.
                return publish.isFinishing();
            }
        }, 10000);
        assertEquals(1, StubServers.api().records("user/crowd").size()); // the crowd only, no second record

        final GroupNoticeListActivity list = Robolectric.buildActivity(GroupNoticeListActivity.class,
                new Intent(RuntimeEnvironment.application, GroupNoticeListActivity.class).putExtra("KEY_GROUP_ID", crowdId))
                .setup().get();
        // idleFor moves the main looper's clock ahead by 1500 ms, so the list's delayed posts run
        // before the wait starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500)); // pulls itself down
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserCoverTest.shows(list.getWindow().getDecorView(), "Hike on Sunday");
            }
        }, 10000);
        // Reads the first of up to 10 notices that the local database keeps for this crowd,
        // starting at offset 0.
        GroupChatNotice kept = new GroupChatNoticeDBHelper(list).getGroupChatNoticeList(0, 10, crowdId).get(0);
        // The local copy must carry the id the server assigned to the notice, not one made on the
        // phone.
        assertEquals(StubServers.api().records("user/crowd/notice").get(0).getString("crowdNoticeId"), kept.getNoticeId());
    }
}

package com.zennorix.ui.nexus;

import android.content.Intent;
import android.view.View;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Group info from the group chat's "more" button: member count, the all-members row past 20, the member list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class GroupDetailTest {

    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    @Test
    public void detailCountsMembersAndAllMembersListSearches() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13960000301", "secret1", "Alice");
        api.makeFriends(a, api.addAccount("13960000302", "secret2", "Bob"));
        ContentActivity main = SignIn.signIn("13960000301", "secret1");
        Intent open = GroupChatTest.createGroup(main, "Team");
        String crowdId = open.getStringExtra("KEY_GROUP_ID");
        // 20 more people joined meanwhile (from other phones)
        JSONObject crowd = null;
        for (JSONObject c : api.records("user/crowd")) {
            if (crowdId.equals(c.getString("crowdId"))) {
                crowd = c;
            }
        }
        StringBuilder ids = new StringBuilder(crowd.getString("userIds"));
        for (int i = 0; i < 20; i++) {
            ids.append(',').append(api.addAccount("138000004" + (10 + i), "pw", "Member" + i).userId);
        }
        crowd.put("userIds", ids.toString());

        GroupChatActivity chat = Robolectric.buildActivity(GroupChatActivity.class, open).setup().get();
        chat.findViewById(R.id.iv_more).performClick();
        Intent detailIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupChatDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        final GroupChatDetailActivity detail = Robolectric.buildActivity(GroupChatDetailActivity.class, detailIntent)
                .setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "群聊信息(22人)".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
            }
        }, 10000);
        View allRow = detail.findViewById(R.id.ll_all_group_member);
        assertEquals(View.VISIBLE, allRow.getVisibility());
        allRow.performClick();

        Intent allIntent = shadowOf(detail).getNextStartedActivity();
        AllGroupChatMemberListActivity all = Robolectric.buildActivity(AllGroupChatMemberListActivity.class, allIntent)
                .setup().get();
        assertEquals(crowdId, allIntent.getStringExtra("KEY_GROUP_ID"));
        final ListView members = (ListView) all.findViewById(R.id.lv_group_chat_member_list);
        assertEquals(22, members.getAdapter().getCount());
        ((TextView) all.findViewById(R.id.ed_search)).setText("Bob");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter().getCount() == 1;
            }
        }, 5000);
        TextView name = (TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.tv_name);
        assertEquals("Bob", name.getText().toString());
    }
}

package com.zennorix.ui.nexus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.core.NexusCache;
import com.zennorix.bean.GUser;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.contactlist.activity.ContactListActivity;
import com.zennorix.ui.nexus.notify.activity.NotifyListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "New friends": a friend request pushed by the stand-in shows with its badge and, agreed, makes a contact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class NotifyListTest {

    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    /** The other user's phone asks the stand-in to add userId as a friend. */
    static void requestFriendship(ApiServer.Account from, String userId) throws Exception {
        URL url = new URL("http://" + StubServers.apiHost() + ":" + StubServers.apiPort() + "/gone/api/user/group/makeFriend");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("accessToken", from.accessToken);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("friendId=" + userId + "&friendModuleNumber=01&userGroupId=&applyDesc=").getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void pushedFriendRequestShowsAndAgreeingMakesAContact() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000251", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000252", "secret2", "Bob");
        SignIn.signIn("13800000251", "secret1");
        signOut();
        new ChatTest().newProcess();
        ContentActivity main = ChatTest.signInConnected("13800000252", "secret2", b.userId);

        requestFriendship(a, b.userId);
        final TextView badge = (TextView) main.findViewById(R.id.tv_new_friend_count);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE;
            }
        }, 10000);

        agreeFirstRequest(main, "Alice");
        GUser friend = NexusCache.getInstance().getTargetRoleUserList("01").get(0);
        assertEquals("Alice", friend.getDiaplayName());
        assertEquals("01", b.friends.get(a.userId));
    }


    /** Main screen -> address book -> "new friends": the first request (from name) agreed, until it is a contact. */
    static ContactListActivity agreeFirstRequest(ContentActivity main, String name) {
        main.findViewById(R.id.tv_new_friend).performClick();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        contacts.findViewById(R.id.tv_new_friend).performClick();
        org.robolectric.android.controller.ActivityController<NotifyListActivity> notifyScreen =
                Robolectric.buildActivity(NotifyListActivity.class, shadowOf(contacts).getNextStartedActivity()).setup();
        NotifyListActivity notify = notifyScreen.get();
        // the list's pull-down (which showProgress starts after a delay) asks for the first page
        notify.onRefresh();
        final RecyclerView list = recyclerIn(notify.findViewById(R.id.grlv_list));
        final RecyclerView.Adapter adapter = list.getAdapter();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemViewType(0) == 1;
            }
        }, 5000);
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        List<String> texts = new ArrayList<>();
        ChatTest.collectTexts(row.itemView, texts);
        assertTrue(texts.toString(), texts.contains(name));

        row.itemView.findViewById(R.id.btn_agree).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !NexusCache.getInstance().getTargetRoleUserList("01").isEmpty();
            }
        }, 10000);
        // back: the screen goes (its list's delayed pull-down animation would otherwise spin on the test clock)
        notifyScreen.pause().stop().destroy();
        return contacts;
    }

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

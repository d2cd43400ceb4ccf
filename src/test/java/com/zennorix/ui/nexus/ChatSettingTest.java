/*
 * Checks the single chat settings screen reached from the chat title: the per-friend no-disturb
 * switch and the secret room apply button. openSettings is shared with ChatReportTest; it opens
 * the chat through ChatTest.openChat, waits for the chat's detail icon, clicks the title and
 * builds the settings activity from the captured Intent. Results are read from app state rather
 * than only from the screen: GCache for no-disturb and NexusCache for the stored secret message.
 * Both are polled on the main looper until the change has landed.
 */
package com.zennorix.ui.nexus;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.core.NexusCache;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatSetingActivity;
import com.zennorix.ui.nexus.chat.bean.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat settings from the chat title: the secret room (not opened yet) offers to apply, stored once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class ChatSettingTest {

    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    /** Opens the chat with the friend and its settings from the chat title, as a user does. */
    static SingleChatSetingActivity openSettings(ContentActivity main, String friendId, String friendName) {
        final SingleChatActivity chat = ChatTest.openChat(main, friendId, friendName);
        // The title is clicked only after the chat's detail icon is visible, polled for up to
        // 20000 ms, so the click lands on a chat screen that has finished setting up.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.findViewById(R.id.iv_chat_detail).getVisibility() == View.VISIBLE;
            }
        }, 20000);
        chat.findViewById(R.id.tv_title).performClick();
        // Builds the settings screen from the Intent the title click queued; each call opens a new
        // chat and a new settings instance.
        return Robolectric.buildActivity(SingleChatSetingActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void noDisturbIsKeptByTheServerForThisFriendOnly() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000341", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000342", "secret2", "Bob");
        final ApiServer.Account c = api.addAccount("13800000343", "secret3", "Carol");
        api.makeFriends(a, b);
        api.makeFriends(a, c);
        ContentActivity main = SignIn.signIn("13800000341", "secret1");
        SingleChatSetingActivity settings = openSettings(main, b.userId, "Bob");
        // One click turns no-disturb on for Bob; the flag is polled until it reads true, for up to
        // 20000 ms.
        settings.findViewById(R.id.iv_msg_notify_state).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GCache.isMessageNoDisturb("1", b.userId, "01");
            }
        }, 20000);
        // The flag is keyed by friend id and role code: Carol with the same role, and Bob under
        // role "02", must both stay off.
        assertFalse(GCache.isMessageNoDisturb("1", c.userId, "01"));
        assertFalse(GCache.isMessageNoDisturb("1", b.userId, "02"));
        // opened again, the switch shows it on
        int on = shadowOf(((android.widget.ImageView) openSettings(main, b.userId, "Bob")
                .findViewById(R.id.iv_msg_notify_state)).getDrawable()).getCreatedFromResId();
        // A freshly opened settings screen must read the saved state, so its toggle's drawable has
        // to come from the checked resource.
        assertEquals(R.mipmap.toggle_btn_checked, on);

        // The click goes to the first settings instance, which is still alive, and turns the flag
        // off again; the wait ends when GCache reports it cleared.
        settings.findViewById(R.id.iv_msg_notify_state).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !GCache.isMessageNoDisturb("1", b.userId, "01");
            }
        }, 20000);
    }

    @Test
    public void settingsApplyForSecretRoom() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13800000321", "secret1", "Alice");
        final ApiServer.Account b = api.addAccount("13800000322", "secret2", "Bob");
        api.makeFriends(a, b);
        ContentActivity main = SignIn.signIn("13800000321", "secret1");
        final SingleChatActivity chat = ChatTest.openChat(main, b.userId, "Bob");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.findViewById(R.id.iv_chat_detail).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        chat.findViewById(R.id.tv_title).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(SingleChatSetingActivity.class.getName(), open.getComponent().getClassName());
        // The contact id travels in the KEY_CONTACT_ID extra, which the settings screen reads.
        assertEquals(b.userId, open.getStringExtra("KEY_CONTACT_ID"));
        final SingleChatSetingActivity settings = Robolectric.buildActivity(SingleChatSetingActivity.class, open)
                .setup().get();

        // room status "0": the button applies
        Button secret = (Button) settings.findViewById(R.id.bt_secret_setting);
        assertEquals(View.VISIBLE, secret.getVisibility());
        assertEquals(settings.getString(R.string.secret_apply_open), secret.getText().toString());
        // Clicking apply stores a secret message in the local chat history; each poll reloads up
        // to 10 messages into a cleared list until one shows.
        secret.performClick();
        final List<Message> stored = new ArrayList<>();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                stored.clear();
                NexusCache.getInstance().loadSingleChatMessage(stored, "01", b.userId,
                        System.currentTimeMillis() + 10000, 10, false, false);
                return stored.size() > 0;
            }
        }, 10000);
        // After the first message appears the looper runs 200 ms more, so a second copy, if one
        // were stored, would show in the reload below; exactly one SecretMessage must remain.
        MainLooper.runFor(200);
        stored.clear();
        NexusCache.getInstance().loadSingleChatMessage(stored, "01", b.userId, System.currentTimeMillis() + 10000, 10, false, false);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0) instanceof com.zennorix.ui.nexus.chat.bean.SecretMessage);
    }
}

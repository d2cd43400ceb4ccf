/*
 * Covers a friend's page and the friend settings screen it leads to, using two befriended accounts
 * on the stub API server. One test opens the page directly, checks that its chat button starts the
 * chat with the friend, then uses the avatar to reach settings and confirms the delete. Both
 * accounts' friend maps and the local cache must then lack the friendship. The other test sets a
 * remark name, restarts as a fresh process, signs in again, and expects the remark in the cache.
 */
package com.zennorix.ui.nexus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.core.NexusCache;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.common.UpdateSingleTextActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.FriendSetingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A friend's page: its chat button opens the chat; the avatar opens the friend settings, whose delete ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class FriendSettingTest {

    @After
    public void signOut() {
        // Shared chat teardown, so the next test starts signed out.
        new ChatTest().signOut();
    }

    @Test
    public void friendPageChatsAndSettingsDeleteTheFriend() {
        ApiServer api = StubServers.api();
        ApiServer.Account a = api.addAccount("13960000311", "secret1", "Alice");
        ApiServer.Account b = api.addAccount("13960000312", "secret2", "Bob");
        api.makeFriends(a, b);
        ContentActivity main = SignIn.signIn("13960000311", "secret1");

        // The page is started directly via startAction rather than by navigation; its intent is
        // captured from the main screen.
        PersonOtherActivity.startAction(main, b.userId, "Bob", "");
        final PersonOtherActivity page = Robolectric.buildActivity(PersonOtherActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView chatButton = (TextView) page.findViewById(R.id.tv_chat);
        // Waits up to 10000 ms until the chat button is visible and the avatar view exists, since
        // the page fills these after loading and both are clicked below.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chatButton.getVisibility() == android.view.View.VISIBLE
                        && page.findViewById(R.id.sdv_avatar) != null;
            }
        }, 10000);
        // The button text must match the string resource for the chat action.
        assertEquals(page.getString(R.string.person_other_chat), chatButton.getText().toString());
        chatButton.performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent must carry the friend's userId under KEY_ID.
        assertEquals(b.userId, chat.getExtras().getString("KEY_ID"));

        MainLooper.runFor(100); // butterknife takes one click per frame
        // The avatar is the page's route to FriendSetingActivity.
        page.findViewById(R.id.sdv_avatar).performClick();
        Intent settingsIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendSetingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        final FriendSetingActivity settings = Robolectric.buildActivity(FriendSetingActivity.class, settingsIntent)
                .setup().get();
        // Delete asks for confirmation; the positive button starts the removal, and the settings
        // screen finishing marks that it is done.
        settings.findViewById(R.id.btn_del).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.isFinishing();
            }
        }, 10000);
        // The removal must hold everywhere: each account's friend map lacks the other, and the
        // cache has no role "01" entry for the friend.
        assertFalse(a.friends.containsKey(b.userId));
        assertFalse(b.friends.containsKey(a.userId));
        assertNull(NexusCache.getInstance().getTargetRoleUserById("01", b.userId));
    }

    @Test
    public void remarkNameIsStillThereAfterSigningInAgain() throws Exception {
        ApiServer api = StubServers.api();
        ApiServer.Account b = api.addAccount("13960000314", "secret2", "Bob");
        api.makeFriends(api.addAccount("13960000313", "secret1", "Alice"), b);
        ContentActivity main = SignIn.signIn("13960000313", "secret1");
        FriendSetingActivity.startAction(main, b.userId, "Bob", false, false); // as the friend page's avatar
        FriendSetingActivity settings = Robolectric.buildActivity(FriendSetingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The remark row starts UpdateSingleTextActivity for a result; that intent builds the edit
        // screen.
        settings.findViewById(R.id.rl_remark_name).performClick();
        final UpdateSingleTextActivity edit = Robolectric.buildActivity(UpdateSingleTextActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_update)).setText("Bobby");
        // The right title saves the new text; the wait ends when the edit screen finishes.
        edit.findViewById(R.id.tv_right_title).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        }, 10000);

        new ChatTest().signOut(); // signed out, the app started afresh, signed in again
        new ChatTest().newProcess();
        SignIn.signIn("13960000313", "secret1");
        // After the restart, the cache must hold the remark for the friend, so it survived beyond
        // the first process's memory.
        assertEquals("Bobby", NexusCache.getInstance().getTargetRoleUserById("01", b.userId).getRemarkName());
    }
}

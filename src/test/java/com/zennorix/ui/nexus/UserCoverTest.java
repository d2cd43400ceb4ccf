/*
 * Opens another user's cover page from a signed-in main screen through
 * UserCoverActivity.startAction and builds it from the started intent. What it offers depends on
 * the relation to that user: for a friend it shows the settings icon, the no-profile text and a
 * chat button that starts SingleChatActivity; for a stranger it hides settings and shows
 * add-friend, whose dialog sends a friend request with the typed text. Carol's apply list, fetched
 * from the stub server, proves the request arrived.
 */
package com.zennorix.ui.nexus;

import android.app.Dialog;
import android.view.View;

import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.ui.nexus.nexusexpand.activity.UserCoverActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's cover page (as the secret room opens it): a stranger gets "add friend", which sends the request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h1000dp")
public class UserCoverTest {

    /**
     * Runs ChatTest's sign-out after each test, failed ones included, so the next test starts from
     * its own sign-in.
     */
    @After
    public void signOut() {
        new ChatTest().signOut();
    }

    /** Whether v or a view inside it shows text. */
    static boolean shows(View v, String text) {
        // Gathers the texts of v and its descendants and needs one of them to equal text as a
        // whole; a text that merely contains it does not count.
        List<String> texts = new ArrayList<>();
        ChatTest.collectTexts(v, texts);
        return texts.contains(text);
    }

    @Test
    public void friendCoverShowsTheNoDescriptionText() {
        ApiServer api = StubServers.api();
        // makeFriends links the two accounts on the server before Alice signs in, so the cover
        // opens as a friend's.
        api.makeFriends(api.addAccount("13800000343", "secret1", "Alice"), api.addAccount("13800000344", "secret2", "Dave"));
        ContentActivity main = SignIn.signIn("13800000343", "secret1");
        UserCoverActivity.startAction(main, api.account("13800000344").userId, "Dave", "");
        final UserCoverActivity cover = Robolectric.buildActivity(UserCoverActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(cover.getWindow().getDecorView(), "ta还没有简介"); // Dave wrote no profile
            }
        }, 10000);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.iv_right).getVisibility()); // a friend's settings
        // the chat button is on show and opens the chat with him
        View chat = cover.findViewById(R.id.ll_chat);
        // isShown checks visibility up the view tree, and a height above 0 also requires the
        // button to have been laid out with room.
        assertTrue(chat.isShown() && chat.getHeight() > 0);
        chat.performClick();
        // The click must start the chat screen; only the class name of the started component is
        // compared.
        assertEquals(SingleChatActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void strangerCoverSendsFriendRequestWithTheTypedText() {
        ApiServer api = StubServers.api();
        api.addAccount("13800000341", "secret1", "Alice");
        ApiServer.Account carol = api.addAccount("13800000342", "secret2", "Carol");
        ContentActivity main = SignIn.signIn("13800000341", "secret1");

        // Carol is not made a friend, so the page must take the stranger's layout; btn_add_friend
        // is polled with a null check because it may be missing until the user's data loads.
        UserCoverActivity.startAction(main, carol.userId, "Carol", "");
        final UserCoverActivity cover = Robolectric.buildActivity(UserCoverActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View add = cover.findViewById(R.id.btn_add_friend);
                return add != null && add.getVisibility() == View.VISIBLE;
            }
        }, 10000);
        // settings are for friends only
        assertEquals(View.GONE, cover.findViewById(R.id.iv_right).getVisibility());

        cover.findViewById(R.id.btn_add_friend).performClick();
        // The latest dialog is the add-friend one; its text field is filled before the confirm
        // button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.zennorix.widget.DeleteEditText) dialog.findViewById(R.id.delete_edit_text)).setText("Alice from the room");
        dialog.findViewById(R.id.ry_identity_sure).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast text is the sign that the request went out.
                return "好友请求已经发送...".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        // Carol's apply list, read as Carol, must contain the text Alice typed.
        String carolsRequests = api.callAs(carol, "user/group/getApplyList", new HashMap<String, String>());
        assertTrue(carolsRequests, carolsRequests.contains("Alice from the room"));
    }
}

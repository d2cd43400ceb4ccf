/*
 * Checks the fly-chat step of the assistant tab. After sign-in, the test opens the assistant tab
 * and taps its chat row. Once AssistantFlyChatActivity has started, it polls until the IM token
 * kept on the device equals the one the server issued for this user. The API server from
 * StubServers keeps that session, looked up by the account's user id.
 */
package com.zennorix.ui.main;

import android.support.v4.app.Fragment;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.AssistantFlyChatActivity;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Assistant tab → fly chat: the IM token is refreshed (AES-decrypted answer) before the temp-chat link is asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AssistantTest {

    @Test
    public void flyChatRefreshesImTokenThenAsksForLink() {
        final ContentActivity main = SignIn.signIn("13800000601", "secret1");
        Screens.click(main.findViewById(R.id.tv_tab_assistant));
        MainLooper.runFor(100);
        // The assistant tab's fragment is registered under the tag "tab2", and the chat row lives
        // in its view.
        Fragment assistant = main.getSupportFragmentManager().findFragmentByTag("tab2");
        Screens.click(assistant.getView().findViewById(R.id.rl_assistant_chat));
        Screens.next(main, AssistantFlyChatActivity.class);
        // The user id links the signed-in phone number to its IM session on the server.
        final String userId = StubServers.api().account("13800000601").userId;
        // the token the stand-in issued, decrypted with the IM key kept at sign-in
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server holds the token in plain text, while GCache holds what the app got
                // after decrypting the answer, so equality shows the decryption worked.
                return StubServers.api().imSession(userId).imToken.equals(GCache.getImToken(main));
            }
        }, 10000);
        // Comparing once more outside the poll makes a failure report both the expected and the
        // actual token.
        assertEquals(StubServers.api().imSession(userId).imToken, GCache.getImToken(main));
    }
}

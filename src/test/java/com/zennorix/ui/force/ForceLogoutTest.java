/*
 * Covers two ways the app forces a sign-out: GBaseApplication.relogin after an expired session,
 * and the force-logout local broadcast. In both cases the test waits for the ForceLogoutActivity
 * start the app requests, builds that activity from the recorded intent, and reads the reason from
 * its AlertDialog. waitForStarted drains the application's queue of started activities, so starts
 * of other classes ahead of the wanted one are consumed and lost to later calls.
 */
package com.zennorix.ui.force;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zennorix.app.GCache;
import com.zennorix.base.GBaseApplication;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.force.activity.ForceLogoutActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.startpage.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forced logout: an expired session (relogin) or the force-logout broadcast shows the reason, then the login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ForceLogoutTest {

    @Test
    public void expiredSessionShowsTheReasonAndLeadsToLogin() {
        ContentActivity main = SignIn.signIn("13800000501", "secret1");
        // Asserted straight after the call: the cached login is gone and the main screen is
        // finishing.
        GBaseApplication.relogin();

        assertNull(GCache.getUserLoginInfo());
        assertTrue(main.isFinishing());
        Intent force = waitForStarted(ForceLogoutActivity.class);
        ForceLogoutActivity activity = Robolectric.buildActivity(ForceLogoutActivity.class, force).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的登录已经过期,请重新登录!", shadowOf(dialog).getMessage().toString());

        // Confirming the dialog starts the login and closes the force-logout screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(waitForStarted(LoginActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forceLogoutBroadcastCarriesItsMessageToTheScreen() {
        ContentActivity main = SignIn.signIn("13800000502", "secret1");
        // The broadcast's message is the only input; both the intent and the dialog must carry it
        // unchanged.
        LocalBroadcastUtil.forceLogout(main, "您的账号在其他设备登录");

        Intent force = waitForStarted(ForceLogoutActivity.class);
        // The reason travels to the screen in the KEY_DATA extra.
        assertEquals("您的账号在其他设备登录", force.getStringExtra("KEY_DATA"));
        Robolectric.buildActivity(ForceLogoutActivity.class, force).setup();
        assertEquals("您的账号在其他设备登录",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Waits until the app has started an activity of this class (from any context) and returns its intent. */
    private static Intent waitForStarted(final Class<?> target) {
        // A one-element array, because the anonymous Callable can write only through a final
        // reference.
        final Intent[] found = new Intent[1];
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                // Intents of any other class are taken off the queue and dropped while searching.
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (target.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        }, 20000);
        return found[0];
    }
}

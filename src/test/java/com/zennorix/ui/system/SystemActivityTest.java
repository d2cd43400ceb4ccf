/*
 * Tests the settings hub of a signed-in user. openSettings signs in and builds SystemActivity
 * before every test. open clicks a row, checks the MY_TAG extra of the started SysFragmentActivity
 * and builds it; shown returns the fragment it hosts. next checks the class of the next started
 * activity and builds it, and openPayLock follows the chain from the hub through CodedLockActivity
 * to PaySetLockCodeActivity. Results are read back from GCache, the stub server and toasts.
 */
package com.zennorix.ui.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.core.NexusCache;
import com.zennorix.push.service.PushService;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.startpage.LoginActivity;
import com.zennorix.ui.system.activity.CodedLockActivity;
import com.zennorix.ui.system.activity.PasswordChangeActivity;
import com.zennorix.ui.system.activity.PasswordResetActivity;
import com.zennorix.ui.system.activity.PaySetLockCodeActivity;
import com.zennorix.ui.system.activity.SysFragmentActivity;
import com.zennorix.ui.system.activity.SystemActivity;
import com.zennorix.ui.system.fragment.MessageNotifyFragment;
import com.zennorix.ui.system.fragment.VersionUpdateFragment;
import com.zennorix.ui.system.fragment.personalsecretFragment;
import com.zennorix.ui.system.gesturelock.activity.GestureLockActivity;
import com.zennorix.utils.StrUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static com.zennorix.testsupport.StubServers.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub (SystemActivity) of a signed-in user: its screens, clearing the cache, logging out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SystemActivityTest {

    /**
     * Rebuilt for every test by openSettings; the helpers click its rows and read the activities
     * it starts.
     */
    private SystemActivity system;

    @Before
    public void openSettings() {
        SignIn.signIn("13800000401", "secret1");
        system = Robolectric.buildActivity(SystemActivity.class).setup().get();
    }

    @Test
    public void rowsOpenTheirScreensWhichChangeTheSettings() {
        SysFragmentActivity privacy = open(R.id.ly_sys_private, SystemActivity.PRIVATE_IN);
        assertTrue(shown(privacy) instanceof personalsecretFragment);
        // Add-friend verification starts on, and one click on the switch turns it off.
        assertTrue(GCache.isAddFriendVerify(privacy));
        privacy.findViewById(R.id.iv_secret_swith).performClick();
        assertFalse(GCache.isAddFriendVerify(privacy));

        SysFragmentActivity messages = open(R.id.ly_message_sys, SystemActivity.MESSAGE_IN);
        assertTrue(shown(messages) instanceof MessageNotifyFragment);
        messages.findViewById(R.id.iv_voice_swith).performClick();
        // Sound is on after one click, while no-disturb is still off before its own switch is
        // used.
        assertTrue(GCache.isMessageSound(messages));
        assertFalse(GCache.isMessageNoDisturb("0", "", ""));
        messages.findViewById(R.id.iv_message_notify_swith).performClick();
        // No-disturb is saved in the background, so this polls for up to 20 s for GCache to report
        // it.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GCache.isMessageNoDisturb("0", "", "");
            }
        }, 20000);

        assertTrue(shown(open(R.id.ly_update_version, SystemActivity.VERSION_IN)) instanceof VersionUpdateFragment);
        // The coded-lock row starts CodedLockActivity directly rather than through
        // SysFragmentActivity.
        system.findViewById(R.id.ly_coded_lock).performClick();
        assertEquals(CodedLockActivity.class.getName(),
                shadowOf(system).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheImageAndLogFolders() throws Exception {
        // Test files are placed in the image and log folders; clearing the cache must remove both.
        File image = new File(AppConfig.IMAGE_PATH2, "temp_1.png");
        File log = new File(AppConfig.LOG_PATH, "2026-01-01.log");
        image.getParentFile().mkdirs();
        log.getParentFile().mkdirs();
        // createNewFile returns false for a file that already exists, so files left over from an
        // earlier run also fail this check.
        assertTrue(image.createNewFile() && log.createNewFile());

        // Cleared so only the clear-cache toast can end the wait.
        ShadowToast.reset();
        system.findViewById(R.id.ly_clean_cache).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "清除缓存成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000);
        assertFalse(image.exists());
        assertFalse(log.exists());
    }

    @Test
    public void logoutForgetsTheUserAndShowsLogin() {
        // Logout must clear the cached user, stop push, release the contact cache and start
        // LoginActivity.
        system.findViewById(R.id.btn_logout).performClick();
        assertNull(GCache.getUserLoginInfo());
        assertFalse(PushService.isRunPush);
        assertFalse("the contact cache is released", NexusCache.checkInstance(system));
        Intent next = shadowOf(system).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // With no saved user, the login screen stays open and shows its form instead of forwarding
        // and finishing.
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.et_login_phone_num).isShown());
    }

    @Test
    public void changePasswordRowOpensTheChangeScreen() {
        PaySetLockCodeActivity payLock = openPayLock();
        payLock.findViewById(R.id.div_change).performClick();
        assertEquals(PasswordChangeActivity.class.getName(),
                shadowOf(payLock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetCodeCanBeAskedForAgainAfterTheCountdown() {
        // The account's pay password hash is set on the server before the screens open, so the
        // reset flow starts with one in place.
        api().account("13800000401").payPasswordMd5 = StrUtil.getMD5("135790");
        PaySetLockCodeActivity payLock = openPayLock();
        payLock.findViewById(R.id.div_reset).performClick();
        PasswordResetActivity reset = next(payLock, PasswordResetActivity.class);
        View code = reset.findViewById(R.id.btn_code);
        ShadowToast.reset();
        // tap sends real touches, which click only if the button takes clicks; performClick would
        // bypass that and could not show that the button is usable again after the countdown.
        tap(code);
        final String first = waitForPayCode(null);
        // The looper jumps 61 s ahead, past the countdown, after which the button reads "重获".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重获", ((TextView) code).getText().toString());
        ShadowToast.reset();
        tap(code);
        // The second code must differ from the first, which proves a new request was made.
        waitForPayCode(first);
    }

    @Test
    public void gestureLockIsNotSetByCompleteWithoutAConfirmedGesture() {
        PaySetLockCodeActivity payLock = openPayLock();
        payLock.findViewById(R.id.ly_handle_lock_set).performClick();
        GestureLockActivity gesture = next(payLock, GestureLockActivity.class);
        ShadowToast.reset();
        // Pressing ok before any gesture is drawn and confirmed must leave the screen open and
        // show the mismatch toast.
        gesture.findViewById(R.id.btn_ok).performClick();
        assertFalse(gesture.isFinishing());
        assertEquals("你设置的密码不相同", ShadowToast.getTextOfLatestToast());
    }

    private PaySetLockCodeActivity openPayLock() {
        system.findViewById(R.id.ly_coded_lock).performClick();
        CodedLockActivity locks = next(system, CodedLockActivity.class);
        locks.findViewById(R.id.ly_pay_set).performClick();
        return next(locks, PaySetLockCodeActivity.class);
    }

    /**
     * Fails with an assertion if the next started activity is not of type; otherwise it builds and
     * sets up that activity from the same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger's tap: press and release on the view, which clicks it only if it takes clicks. */
    private static void tap(View v) {
        // The down and up come 50 ms apart at (1,1), well short of a long press. idle then runs
        // the click the view posts on release.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the stand-in server has sent a new pay reset code (one other than previous) and the screen has said so; returns it. */
    private static String waitForPayCode(final String previous) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String code = api().verifyCode("PAYPASSWORD", "13800000401");
                // Both the server must hold a code other than previous and a toast must have
                // appeared. With previous null, any code counts.
                return code != null && !code.equals(previous) && ShadowToast.getLatestToast() != null;
            }
        }, 20000);
        // Reads the code again after the wait; it is the one that satisfied the condition.
        return api().verifyCode("PAYPASSWORD", "13800000401");
    }

    private SysFragmentActivity open(int row, int tag) {
        system.findViewById(row).performClick();
        Intent intent = shadowOf(system).getNextStartedActivity();
        assertEquals(SysFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // A missing extra reads as 0, which fails this check for the SystemActivity tags.
        assertEquals(tag, intent.getIntExtra("MY_TAG", 0));
        return Robolectric.buildActivity(SysFragmentActivity.class, intent).setup().get();
    }

    private static Fragment shown(SysFragmentActivity activity) {
        // The fragment is looked up by its container id, whose spelling is kept as it appears in
        // the resources.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fregment_set_item);
    }
}

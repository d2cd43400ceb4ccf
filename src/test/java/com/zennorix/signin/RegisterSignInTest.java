/*
 * Walks a new user through the screens under Robolectric. The path covers RegisterActivity with
 * the SMS code the API server issued, the head-photo path from the success screen through
 * LoginSettingActivity, login through LoginActivity, and the PushService connection. Helpers chain
 * the screens by reading the intent each activity started and building the next activity from it.
 * MainLooper.waitFor turns the asynchronous server answers into ordered steps. The failure tests
 * check that a wrong password, a wrong code or mismatched passwords leave no account, no login
 * info and no next screen.
 */
package com.zennorix.signin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.AppConfig;
import com.zennorix.app.GCache;
import com.zennorix.push.service.PushService;
import com.zennorix.service.WlanOnlineService;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.startpage.LoginActivity;
import com.zennorix.ui.startpage.LoginSettingActivity;
import com.zennorix.ui.startpage.RegisterActivity;
import com.zennorix.ui.startpage.RegisterSucceedActivity;
import com.zennorix.ui.world.Flow;
import com.zennorix.widget.photopicker.PhotoPickerNineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.zennorix.testsupport.StubServers.api;
import static com.zennorix.testsupport.StubServers.push;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user as a person meets the app: register by SMS code, set a head photo (upload), sign in, push. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RegisterSignInTest {

    @Test
    public void newUserRegistersThenSignsInAndRegistersToPush() {
        register("13900000101", "小林", "secret1");
        assertEquals("小林", api().account("13900000101").nickName());
        Application app = RuntimeEnvironment.getApplication();
        // nextService discards the intents it skips, so PushService must have been started before
        // WlanOnlineService for both lookups to succeed.
        assertNotNull("registering starts PushService", nextService(app, PushService.class));
        assertNotNull("and the WLAN service beside it", nextService(app, WlanOnlineService.class));
        // Empties the queue so the PushService lookup after login cannot pick up an intent left
        // over from registering.
        while (shadowOf(app).getNextStartedService() != null) {
            // forget the services started so far
        }

        GCache.clearUserLoginInfo(); // logged out: the next start shows the login form
        ContentActivity main = SignIn.signIn("13900000101", "secret1");
        assertNotNull(main);
        final String userId = GCache.getUserLoginInfo().getUserInfo().getUserId();
        assertEquals(api().account("13900000101").userId, userId);
        // The IM token cached in GCache must be the one the server issued for this userId.
        assertEquals(api().imSession(userId).imToken, GCache.getImToken(main));

        Intent service = nextService(app, PushService.class);
        assertNotNull("login starts PushService", service);
        org.robolectric.android.controller.ServiceController<PushService> pushService =
                Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
        // Waits up to 20 s until the push server sees this user connected.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return push().isConnected(userId);
            }
        }, 20000);
        // signed out as SystemActivity does: the service stops without restarting and reconnecting in later tests
        PushService.isRunPush = false;
        pushService.destroy();
        // closeChannel is static, so the netty channel is closed even though the service object is
        // gone.
        com.zennorix.push.netty.NettyConnection.closeChannel();
    }

    @Test
    public void headPhotoIsUploadedAndSetAfterRegistering() throws Exception {
        Intent succeeded = register("13900000102", "小周", "secret2");
        // setup() runs create, start and resume so the views are ready for findViewById.
        RegisterSucceedActivity done = Robolectric.buildActivity(RegisterSucceedActivity.class, succeeded).setup().get();
        assertEquals("小周", ((TextView) done.findViewById(R.id.tv_register_name)).getText().toString());
        // The head-photo button opens LoginSettingActivity, read back as the next started
        // activity.
        done.findViewById(R.id.btn_set_head_img).performClick();
        Intent next = shadowOf(done).getNextStartedActivity();
        final LoginSettingActivity settings = Robolectric.buildActivity(LoginSettingActivity.class, next).setup().get();

        settings.findViewById(R.id.ll_user_picture).performClick();
        // The photo source chooser is the latest dialog shown, and its decor view is searched by
        // button text.
        View photoDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> camera = new ArrayList<>();
        photoDialog.findViewsWithText(camera, "拍照", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, camera.size()); // the dialog offers the camera too
        // Picking the album option starts PhotoPickerNineActivity for a result, which the next
        // lines check and then answer.
        Flow.press(photoDialog, "相册");
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(PhotoPickerNineActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo().getAbsolutePath());
        // Delivers the picked path list under KEY_SELECTED_PHOTOS as if the picker had returned
        // RESULT_OK.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPickerNineActivity.KEY_SELECTED_PHOTOS, photos));
        // Completing uploads the photo, saves it as the head photo and opens ContentActivity,
        // which waitForStarted waits for.
        settings.findViewById(R.id.bt_complete).performClick();
        waitForStarted(settings, ContentActivity.class);

        String url = GCache.getUserLoginInfo().getUserInfo().getHeadPhoto();
        String prefix = "http://127.0.0.1:" + api().getPort() + "/files/";
        assertTrue(url, url.startsWith(prefix));
        // The app writes its own temp_*.png copy into AppConfig.IMAGE_PATH2. The last file of the
        // name-sorted list is compared with the bytes the server stored.
        File[] saved = new File(AppConfig.IMAGE_PATH2).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith("temp_") && name.endsWith(".png");
            }
        });
        Arrays.sort(saved);
        assertArrayEquals("the stand-in keeps the file the app saved and sent",
                Files.readAllBytes(saved[saved.length - 1].toPath()), api().file(url.substring(prefix.length())));
        assertEquals(url, api().account("13900000102").info.get("headPhoto"));
        assertEquals("头像设置成功...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The account's password is secret3 while the form sends secret4, so the server rejects
        // the login.
        api().addAccount("13900000103", "secret3", "小吴");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("13900000103");
        ((EditText) login.findViewById(R.id.et_login_pw)).setText("secret4");
        login.toLogin(null);
        MainLooper.waitFor(toastShown(), 20000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // No screen was started and no login info was cached.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(GCache.getUserLoginInfo());
    }

    @Test
    public void wrongCodeOrMismatchedPasswordsRegisterNobody() {
        RegisterActivity reg = fillRegister("13900000104", "小郑", "secret5", "secret5");
        // Flips only the sixth character, a "0" to "1" and anything else to "0", so the typed code
        // always differs from the issued one; for example "123450" becomes "123451".
        String code = api().verifyCode("REGISTER", "13900000104");
        ((EditText) reg.findViewById(R.id.et_verification_code)).setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        ShadowToast.reset();
        // The wrong code is checked by the server, which is why the toast is awaited.
        reg.submit(null);
        MainLooper.waitFor(toastShown(), 20000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.et_verification_code)).setText(code);
        ((EditText) reg.findViewById(R.id.et_login_affirm_pw)).setText("secret6");
        // The mismatch is rejected without a server call: the new toast is already there without
        // any wait.
        reg.submit(null);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Neither attempt created the account.
        assertNull(api().account("13900000104"));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /** Registers through RegisterActivity with the SMS code the stand-in issued; returns the started success screen. */
    private static Intent register(String phone, String name, String password) {
        RegisterActivity reg = fillRegister(phone, name, password, password);
        ((EditText) reg.findViewById(R.id.et_verification_code)).setText(api().verifyCode("REGISTER", phone));
        reg.submit(null);
        // Waits for the success screen and returns its intent so the caller can build
        // RegisterSucceedActivity from it.
        return waitForStarted(reg, RegisterSucceedActivity.class);
    }

    private static RegisterActivity fillRegister(final String phone, String name, String password, String again) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // toLogin and register are click handlers called with a null View.
        login.register(null); // the login screen's "register" link (android:onClick)
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        ((EditText) reg.findViewById(R.id.et_login_phone_num)).setText(phone);
        // Reset so that toastShown() waits for the toast the code request produces, not one left
        // from an earlier step.
        ShadowToast.reset();
        reg.findViewById(R.id.tv_get_verificationcode).performClick();
        MainLooper.waitFor(toastShown(), 20000);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The server holds a code for this phone under the REGISTER purpose, which register()
        // reads back and types in.
        assertNotNull(api().verifyCode("REGISTER", phone));
        ((EditText) reg.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) reg.findViewById(R.id.et_login_set_pw)).setText(password);
        ((EditText) reg.findViewById(R.id.et_login_affirm_pw)).setText(again);
        ((CheckBox) reg.findViewById(R.id.cb_login_gou)).setChecked(true);
        return reg;
    }

    /**
     * Only the next queued activity is peeked, so another activity started before the target makes
     * the wait time out. Once it matches, the intent is consumed and returned.
     */
    private static Intent waitForStarted(Activity from, final Class<?> target) {
        final ShadowActivity shadow = shadowOf(from);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadow.peekNextStartedActivity();
                return next != null && target.getName().equals(next.getComponent().getClassName());
            }
        }, 20000);
        return shadow.getNextStartedActivity();
    }

    /**
     * Consumes started-service intents until one matches the type; skipped intents are lost, and
     * null means none matched.
     */
    private static Intent nextService(Application app, Class<?> type) {
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !type.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        return service;
    }

    /**
     * ShadowToast keeps the latest toast until reset, so callers reset before the step they wait
     * on.
     */
    private static Callable<Boolean> toastShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        };
    }

    /** A picture in the album: a real 64x64 PNG file. */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument 100 has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

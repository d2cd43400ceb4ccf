/*
 * Tests the start screens. It covers a normal sign-in and the saved-login path LoginActivity takes
 * when GCache already holds a user. It also covers the local checks on the login and register
 * forms, which must stop before any request is made. Started activities and services are read from
 * Robolectric's shadows. getNextStartedService removes each intent it returns, so draining the
 * queue before a step leaves only the services that step starts.
 */
package com.zennorix.ui.startpage;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.push.service.PushService;
import com.zennorix.service.WlanOnlineService;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zennorix.testsupport.StubServers.api;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginTest {

    @Test
    public void loginLeadsToMainScreen() {
        ContentActivity main = SignIn.signIn("13800000001", "secret1");
        assertNotNull(main);
        // After SignIn returns, GCache holds the signed-in user's profile with the phone used.
        assertEquals("13800000001", GCache.getUserLoginInfo().getUserInfo().getMobilePhone());
    }

    @Test
    public void savedLoginOpensTheMainScreenAtOnceRenewsTheImTokenAndStartsTheServices() {
        SignIn.signIn("13800000004", "secret1");
        final String userId = GCache.getUserLoginInfo().getUserInfo().getUserId();
        // The IM token is overwritten with a known wrong value, so matching the server's token
        // later shows it was renewed.
        GCache.setImToken(RuntimeEnvironment.getApplication(), "stale");
        // Each call removes one recorded service intent; the empty loop drains those left by the
        // first sign-in.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the first sign-in started
        }

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a saved login, the screen forwards to ContentActivity as soon as it is set up and
        // finishes itself, without a login press.
        assertEquals(ContentActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        final List<String> started = new ArrayList<>();
        // Services start in the background. Each poll drains the queue into started and stops once
        // WlanOnlineService appears, within 20 s. PushService is checked only afterwards, so it
        // must have started by then.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent service;
                while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    started.add(service.getComponent().getClassName());
                }
                return started.contains(WlanOnlineService.class.getName());
            }
        }, 20000);
        assertTrue(started.contains(PushService.class.getName()));
        // The token in GCache must now equal the session the stub server holds for this user.
        assertEquals(api().imSession(userId).imToken, GCache.getImToken(login));
    }

    @Test
    public void loginWithoutPhoneNumberShowsTheFormsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("");
        ((EditText) login.findViewById(R.id.et_login_pw)).setText("secret1");
        // toLogin is called directly with a null View, as the layout's click handler would be.
        login.toLogin(null);
        assertEquals("手机号码不能为空...", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_phone_num)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_login_pw)).setText("");
        login.toLogin(null);
        assertEquals("登录密码不能为空...", ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerFormChecksItsFieldsBeforeAskingTheServer() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits, one short of a phone number.
        type(reg, R.id.et_login_phone_num, "1380000000");
        reg.findViewById(R.id.tv_get_verificationcode).performClick();
        assertEquals("手机号码不足11位...", ShadowToast.getTextOfLatestToast());
        // A null code shows the short number never reached the server.
        assertNull(api().verifyCode("REGISTER", "1380000000"));

        type(reg, R.id.et_login_phone_num, "13800000003");
        type(reg, R.id.et_login_name, "小王");
        type(reg, R.id.et_verification_code, "123456");
        type(reg, R.id.et_login_set_pw, "12345");
        type(reg, R.id.et_login_affirm_pw, "12345");
        reg.submit(null);
        // The password is also too short, but the agreement check runs first, so only its message
        // appears.
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_login_gou)).setChecked(true);
        reg.submit(null);
        assertEquals("至少输入6位密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
        // No account was created for the number.
        assertNull(api().account("13800000003"));
    }

    private static void type(RegisterActivity reg, int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }
}

/*
 * Runs the forgotten-password flow end to end. LoginActivity.forgetPw opens
 * ForgetPasswordActivity, which asks the stub server for an SMS code of type "FINDPASSWORD". The
 * test reads that code back from the server, types it and submits. The screen then hands phone and
 * code as extras to ForgetPasswordAffirmActivity and finishes. The affirm screen rejects
 * mismatched passwords locally before it sends the new one. Afterwards the stored hash must equal
 * StrUtil.getMD5 of the new password, and a fresh sign-in with it must succeed.
 */
package com.zennorix.ui.startpage;

import android.content.Intent;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.SignIn;
import com.zennorix.testsupport.TestApp;
import com.zennorix.utils.StrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.zennorix.testsupport.StubServers.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password: login -> code by SMS -> new password, then the new password signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ForgetPasswordTest {

    @Test
    public void smsCodeSetsANewPassword() {
        api().addAccount("13800000601", "oldpass1", "小陈");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.forgetPw(null);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        type(forget, R.id.et_login_phone_num, "13800000601");
        // Cleared so an earlier toast cannot satisfy the wait on the next lines.
        ShadowToast.reset();
        forget.findViewById(R.id.tv_getverificationcode).performClick();
        waitForToast("验证码已发送");
        // The code is read from the server, not the screen; a null would mean no request for this
        // phone reached it.
        String code = api().verifyCode("FINDPASSWORD", "13800000601");
        assertNotNull(code);
        type(forget, R.id.et_verify_code, code);
        forget.findViewById(R.id.bt_submit).performClick();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ForgetPasswordAffirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000601", next.getStringExtra("tel"));
        assertEquals(code, next.getStringExtra("code"));
        // The first screen finishes itself when it moves on, so going back does not return to the
        // code form.
        assertTrue(forget.isFinishing());

        ForgetPasswordAffirmActivity affirm = Robolectric.buildActivity(ForgetPasswordAffirmActivity.class, next).setup().get();
        type(affirm, R.id.et_input_pw, "newpass1");
        type(affirm, R.id.et_affirm_pw, "newpass2");
        // affirm is called directly with a null View, as the layout's click handler would be.
        affirm.affirm(null);
        // The mismatch is caught before any request, so the toast is already there without
        // waiting.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(affirm, R.id.et_affirm_pw, "newpass1");
        affirm.affirm(null);
        waitForToast("修改密码成功");
        assertTrue(affirm.isFinishing());
        // The server stores the MD5 of the password, so the new plain password is compared through
        // the same hash.
        assertEquals(StrUtil.getMD5("newpass1"), api().account("13800000601").passwordMd5);

        assertNotNull(SignIn.signIn("13800000601", "newpass1"));
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls for up to 20 s until the latest toast equals text exactly.
     */
    private static void waitForToast(final String text) {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 20000);
    }
}

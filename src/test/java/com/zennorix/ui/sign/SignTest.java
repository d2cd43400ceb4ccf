/*
 * Opens the sign screen as the assistant contact does and signs with a remark, checking that the
 * stub server stored that remark. It then signs again with another remark. That second attempt
 * must get the "sign_exist" toast instead of success, and the server must still hold only one
 * record.
 */
package com.zennorix.ui.sign;

import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.sign.activity.SignListActivity;
import com.zennorix.utils.AssistantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** 签到 as the assistant contact opens it: sign in with a remark, the stand-in keeps it; once a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SignTest {

    @Test
    public void signingAddsTheRemarkToTheList() {
        ContentActivity main = Wallet.signIn("13900000901", "123456");
        AssistantUtil.startAction(main, "100000000000000006");
        SignListActivity sign = Wallet.next(main, SignListActivity.class);
        // 500 ms on the main looper lets the screen finish loading before the remark is typed.
        MainLooper.runFor(500);
        ((EditText) sign.findViewById(R.id.et_remark)).setText("早上好");
        Wallet.click(sign, R.id.tv_sign);
        // The expected toast is read from the string resources, so the check follows the text the
        // screen itself uses.
        Wallet.waitToast(sign.getString(R.string.sign_success));
        assertEquals("早上好", StubServers.api().records("pay/sign").get(0).getString("signRemark"));
        ((EditText) sign.findViewById(R.id.et_remark)).setText("又来了");
        Wallet.click(sign, R.id.tv_sign);
        Wallet.waitToast(sign.getString(R.string.sign_exist)); // once a day
        // The second remark was never stored.
        assertEquals(1, StubServers.api().records("pay/sign").size());
    }
}

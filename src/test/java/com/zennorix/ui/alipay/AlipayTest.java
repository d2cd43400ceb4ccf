/*
 * Drives Alipay.pay against the payment client's test switch and writes which callback fired into
 * a shared StringBuilder, then waits until something is written. One test runs the unpaid case and
 * then the paid case, and the @After method turns the switch back to unpaid so later tests start
 * from the unpaid answer.
 */
package com.zennorix.ui.alipay;

import android.app.Activity;

import com.alipay.sdk.app.AlipayClient;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The cashier's answer decides: unpaid goes to onPayFail with its status, only a paid answer to onPaySuccess. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AlipayTest {

    private final StringBuilder outcome = new StringBuilder();

    @After
    public void unpaid() {
        AlipayClient.answerPaidForTest(false);
    }

    private String pay() {
        // Cleared on every call, so the wait below ends only on this payment's callback.
        outcome.setLength(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Alipay(activity, "A100", "充值", "现金充值", "20", "127.0.0.1", new AliPayCallBack() {
            @Override
            public void onPaySuccess() {
                outcome.append("paid");
            }

            @Override
            public void onPayFail(String status, String info) {
                outcome.append("fail ").append(status);
            }
        }).pay();
        // Waits up to 10000 ms for either callback to write into outcome.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome.length() > 0;
            }
        }, 10000);
        return outcome.toString();
    }

    @Test
    public void unpaidAnswerGoesToOnPayFailAndPaidToOnPaySuccess() {
        assertEquals("fail " + AlipayClient.STATUS_NOT_PAID, pay());
        AlipayClient.answerPaidForTest(true);
        assertEquals("paid", pay());
    }
}

/*
 * Covers the payer's side of moving money. A recharge goes to Alipay and counts only when the
 * client answers paid. A recharge without an amount is stopped on the screen. A transfer is
 * refused by the server when the account holds no balance. AlipayClient's test answer is static
 * and shared between tests, so it is reset after each one.
 */
package com.zennorix.ui.assets;

import android.widget.EditText;

import com.alipay.sdk.app.AlipayClient;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.assets.pay.RechargeActivity;
import com.zennorix.ui.assets.transfer.TransferActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cash recharge through Alipay and transfer with the pay password: the payer's side decides nothing itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PaymentTest {

    /**
     * Without this reset, a test that switched the answer to paid would leave later tests paying.
     */
    @After
    public void unpaid() {
        AlipayClient.answerPaidForTest(false);
    }

    @Test
    public void rechargeIsDoneOnlyWhenAlipayAnswersPaid() {
        CashActivity cash = Wallet.openCash("13900000201");
        Wallet.click(cash, R.id.ly_cash_recharge);
        final RechargeActivity recharge = Wallet.next(cash, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_price)).setText("20");
        // The record count taken before the tap lets the wait below spot the new pay/accountGlide
        // request, whatever earlier tests left behind.
        final int orders = StubServers.api().records("pay/accountGlide").size();
        Wallet.click(recharge, R.id.tv_confirm);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.api().records("pay/accountGlide").size() > orders;
            }
        }, 15000);
        // A further half second lets the unpaid answer be handled before the check that the screen
        // stayed open.
        MainLooper.runFor(500);
        assertEquals("20", StubServers.api().records("pay/accountGlide").get(0).getString("money"));
        assertFalse(recharge.isFinishing());

        // A second tap with the paid answer must bring the success toast and close the screen.
        AlipayClient.answerPaidForTest(true);
        Wallet.click(recharge, R.id.tv_confirm);
        Wallet.waitToast("支付成功");
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void rechargeWithoutAmountAsksForOne() {
        CashActivity cash = Wallet.openCash("13900000202");
        Wallet.click(cash, R.id.ly_cash_recharge);
        RechargeActivity recharge = Wallet.next(cash, RechargeActivity.class);
        // With no amount typed, the toast comes from the click itself.
        Wallet.click(recharge, R.id.tv_confirm);
        assertEquals(recharge.getString(R.string.recharge_tips_amount), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferToAFriendIsRefusedByTheServerWithoutBalance() {
        StubServers.api().makeFriends(StubServers.api().addAccount("13900000203", "secret1", "甲"),
                StubServers.api().addAccount("13900000204", "secret1", "乙"));
        TransferActivity transfer = Wallet.transferScreen(Wallet.openCash("13900000203"));
        assertEquals("乙", AssetsTest.text(transfer, R.id.tv_name));
        ((EditText) transfer.findViewById(R.id.et_price)).setText("12.5");
        Wallet.click(transfer, R.id.tv_next);
        // openCash stored 123456 as the pay password, so this password passes and only the empty
        // balance makes the server refuse.
        Wallet.typePassword("123456");
        Wallet.waitToast("余额不足");
        assertFalse(transfer.isFinishing());
    }
}

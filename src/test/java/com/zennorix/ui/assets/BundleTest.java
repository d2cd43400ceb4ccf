/*
 * Robolectric tests of binding a pay account and a bank card, and of withdrawing. Screens start
 * from the cash hub or, where no screen leads there, are built directly. The keypad tests type
 * digits into a KeyboardView and read the passwordList extra of the intent the screen then starts,
 * a list of Integers in typed order. The card test walks the add, phone and verify screens and
 * answers the bank picker with receiveResult. It reads the SMS code from StubServers.api(), so it
 * can send a wrong code first and the right one second, then checks the card stored there.
 */
package com.zennorix.ui.assets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.widget.EditText;

import com.zennorix.R;
import com.zennorix.bean.BankCardList;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.bundle.BundleActivity;
import com.zennorix.ui.assets.bundle.BundlePayclassActivity;
import com.zennorix.ui.assets.bundle.IdentifyCodeActivity;
import com.zennorix.ui.assets.cash.BundleCardActivity;
import com.zennorix.ui.assets.cash.BundleCardAddActivity;
import com.zennorix.ui.assets.cash.BundleCardAddPhoneActivity;
import com.zennorix.ui.assets.cash.BundleCardAddVerifyActivity;
import com.zennorix.ui.assets.cash.BundleCardListActivity;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.assets.pay.RechargeUserCardListActivity;
import com.zennorix.ui.assets.withdrawdeposit.InputPwActivity;
import com.zennorix.ui.assets.withdrawdeposit.WithdrawActivity;
import com.zennorix.ui.assets.withdrawdeposit.WithdrawDepositActivity;
import com.zennorix.ui.assets.withdrawdeposit.WithdrawDepositDetailsActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.world.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding an Alipay account and a bank card, and withdrawing to a card, from the cash hub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BundleTest {

    @Test
    public void alipayAccountIsTakenThroughTheSixDigitKeypad() throws Exception {
        CashActivity cash = Wallet.openCash("13900001001");
        Wallet.click(cash, R.id.ly_bandle_pay);
        BundleActivity bundle = Wallet.next(cash, BundleActivity.class);
        // The pay-account kind opens a form labelled for that kind of account.
        Wallet.click(bundle, R.id.ly_aly_pay);
        BundlePayclassActivity payclass = Wallet.next(bundle, BundlePayclassActivity.class);
        assertEquals("支付宝账户", AssetsTest.text(payclass, R.id.tv_calsspay_accounts));
        ((EditText) payclass.findViewById(R.id.et_input_count_num)).setText("pay@example.com");
        ((EditText) payclass.findViewById(R.id.et_input_name)).setText("张三");
        Wallet.click(payclass, R.id.im_check_box);
        // The check box is set before next, and the typed account reaches the code screen as its
        // account extra.
        Screens.tap(payclass.findViewById(R.id.ly_bundle_next));
        IdentifyCodeActivity code = Wallet.next(payclass, IdentifyCodeActivity.class);
        assertEquals("pay@example.com", code.getIntent().getStringExtra("account"));

        Wallet.typeOnKeypad((KeyboardView) code.findViewById(R.id.keyboard_view), "123456");
        // After six digits, the screen starts BundleActivity with the digits, and it stays open
        // until back is tapped.
        Intent back = Wallet.started(code, BundleActivity.class);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), back.getIntegerArrayListExtra("passwordList"));
        assertFalse(code.isFinishing());
        Screens.tap(code.findViewById(R.id.iv_back));
        assertTrue(code.isFinishing());
    }

    @Test
    public void keysPastTheSixthDigitAreNotSentAfterADelete() throws Exception {
        CashActivity cash = Wallet.openCash("13900001005");
        Wallet.click(cash, R.id.ly_bandle_pay);
        BundleActivity bundle = Wallet.next(cash, BundleActivity.class);
        Wallet.click(bundle, R.id.ly_aly_pay);
        BundlePayclassActivity payclass = Wallet.next(bundle, BundlePayclassActivity.class);
        ((EditText) payclass.findViewById(R.id.et_input_count_num)).setText("pay@example.com");
        ((EditText) payclass.findViewById(R.id.et_input_name)).setText("张三");
        Wallet.click(payclass, R.id.im_check_box);
        Screens.tap(payclass.findViewById(R.id.ly_bundle_next));
        IdentifyCodeActivity code = Wallet.next(payclass, IdentifyCodeActivity.class);
        KeyboardView keys = (KeyboardView) code.findViewById(R.id.keyboard_view);
        Wallet.typeOnKeypad(keys, "1234567"); // the seventh key finds the six dots full
        Wallet.started(code, BundleActivity.class);
        // KeyboardView's getOnKeyboardActionListener is protected, so reflection is used to reach
        // it and send a delete the way a key press would.
        java.lang.reflect.Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true); // the delete key, as typeOnKeypad presses a digit
        ((KeyboardView.OnKeyboardActionListener) listener.invoke(keys)).onKey(android.inputmethodservice.Keyboard.KEYCODE_DELETE, null);
        // The delete removes the sixth digit and 8 takes its place; the seventh key was never
        // kept, so the result is 1,2,3,4,5,8.
        Wallet.typeOnKeypad(keys, "8");
        Intent again = Wallet.started(code, BundleActivity.class);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 8), again.getIntegerArrayListExtra("passwordList"));
    }

    @Test
    public void withdrawPayPasswordKeypadTakesSixDigits() throws Exception {
        ContentActivity main = Wallet.signIn("13900001004", "123456");
        // nothing in the app opens the withdraw channel screen: started as Android would
        WithdrawDepositActivity channels = Robolectric.buildActivity(WithdrawDepositActivity.class,
                new Intent(main, WithdrawDepositActivity.class)).setup().get();
        // The withdraw channel is picked by its label text among the window's views.
        Flow.press(channels.getWindow().getDecorView(), "Weixin pay");
        InputPwActivity pw = Wallet.next(channels, InputPwActivity.class);
        Wallet.click(pw, R.id.tv_confirm); // 确定: the keypad dialog
        // Confirm shows the keypad as a dialog, read here as the latest dialog Robolectric has
        // seen.
        Dialog keypad = ShadowDialog.getLatestDialog();
        Wallet.typeOnKeypad((KeyboardView) keypad.findViewById(R.id.keyboard_view), "975310");
        Intent details = Wallet.started(pw, WithdrawDepositDetailsActivity.class);
        assertEquals(Arrays.asList(9, 7, 5, 3, 1, 0), details.getIntegerArrayListExtra("passwordList"));
        // Six digits start the details screen with them in typed order and close the keypad
        // dialog.
        assertTrue(!keypad.isShowing());
    }

    @Test
    public void bankCardNeedsAChineseNameAndTheSmsCodeAndIsBoundWithTheBankPicked() {
        CashActivity cash = Wallet.openCash("13900001002");
        Wallet.click(cash, R.id.ly_bandle_card);
        BundleCardActivity cards = Wallet.next(cash, BundleCardActivity.class);
        Wallet.click(cards, R.id.ll_add);
        final BundleCardAddActivity add = Wallet.next(cards, BundleCardAddActivity.class);
        Wallet.click(add, R.id.rl_card_type);
        // The card-type row starts the bank list for a result, taken here together with its
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(BundleCardListActivity.class.getName(), pick.intent.getComponent().getClassName());
        BankCardList.BankCardItem bank = new BankCardList.BankCardItem();
        bank.setBankClassId("7");
        bank.setBankName("工商银行");
        // the bank list answers the pick as its row tap does
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_CARD", bank));
        assertEquals("工商银行", AssetsTest.text(add, R.id.tv_card_type));

        ((EditText) add.findViewById(R.id.et_card_owner)).setText("Tom");
        ((EditText) add.findViewById(R.id.et_card_number)).setText("6222020200112233445");
        Wallet.click(add, R.id.tv_right_title); // the title bar's button runs the same checks as Next
        // A Latin owner name is refused with a toast asking for a Chinese one.
        assertEquals("请输入中文名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_card_owner)).setText("张三");
        Wallet.click(add, R.id.tv_next); // next asks for the phone, then the SMS code: nothing is bound yet
        BundleCardAddPhoneActivity phone = Wallet.next(add, BundleCardAddPhoneActivity.class);
        assertEquals("工商银行", AssetsTest.text(phone, R.id.tv_card_type));
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13912345678");
        Wallet.click(phone, R.id.tv_next);
        final BundleCardAddVerifyActivity verify = Wallet.next(phone, BundleCardAddVerifyActivity.class);
        // No card record exists while only the phone has been given.
        assertTrue(StubServers.api().records("pay/userCard").isEmpty());

        // only the code the SMS carried binds the card
        Wallet.click(verify, R.id.tv_verify_code);
        // Waits until the server holds a USERCARD code for this phone, the code that tapping
        // tv_verify_code asks for.
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.api().verifyCode("USERCARD", "13912345678") != null;
            }
        });
        String sms = StubServers.api().verifyCode("USERCARD", "13912345678");
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText("123456".equals(sms) ? "654321" : "123456");
        Wallet.click(verify, R.id.tv_next);
        Wallet.waitToast("验证码错误");
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(sms);
        // The real code binds the card, and both the verify screen and the add screen then finish.
        Wallet.click(verify, R.id.tv_next);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return verify.isFinishing() && add.isFinishing();
            }
        }, 15000);
        // Exactly one card is stored, with bank class 7 from the picked bank and the phone typed
        // on the phone screen.
        assertEquals(1, StubServers.api().records("pay/userCard").size());
        assertEquals("7", StubServers.api().records("pay/userCard").get(0).getString("bankClassId"));
        assertEquals("13912345678", StubServers.api().records("pay/userCard").get(0).getString("mobile"));
    }

    @Test
    public void withdrawAsksForACardFirst() {
        CashActivity cash = Wallet.openCash("13900001003");
        Wallet.click(cash, R.id.ly_take_cash);
        WithdrawActivity withdraw = Wallet.next(cash, WithdrawActivity.class);
        ((EditText) withdraw.findViewById(R.id.et_price)).setText("50");
        // With no card chosen, confirm stops at a toast asking for a channel.
        Wallet.click(withdraw, R.id.tv_confirm);
        assertEquals(withdraw.getString(R.string.withdraw_tips_channel), ShadowToast.getTextOfLatestToast());
        Screens.tap(withdraw.findViewById(R.id.ll_card));
        // Tapping the card row starts the user's card list for a result.
        assertTrue(shadowOf(withdraw).getNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(RechargeUserCardListActivity.class.getName()));
    }
}

/*
 * Robolectric tests for bank cards reached from the cash screen: picking a bank class in the
 * add-card form, withdrawing to a card chosen from the user's own list, and deleting a card behind
 * the pay password. Robolectric does not run a screen that was started for a result, so pickRow
 * builds that screen from the captured intent and taps a row, and the test feeds its result back
 * with receiveResult. Cards are seeded as pay/userCard records on the API server, and the server's
 * records are checked after each change.
 */
package com.zennorix.ui.assets;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.cash.BundleCardActivity;
import com.zennorix.ui.assets.cash.BundleCardAddActivity;
import com.zennorix.ui.assets.cash.BundleCardListActivity;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.assets.pay.RechargeUserCardListActivity;
import com.zennorix.ui.assets.withdrawdeposit.WithdrawActivity;
import com.zennorix.ui.assets.withdrawdeposit.WithdrawFinishActivity;
import com.zennorix.ui.main.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The bank picker's list of bank classes, withdrawing to a bound card picked from the user's cards, taking one off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BankCardTest {

    @Test
    public void bankPickerListsTheBanksAndHandsTheTappedOneBack() {
        CashActivity cash = Wallet.openCash("13900001011");
        Wallet.click(cash, R.id.ly_bandle_card);
        BundleCardActivity cards = Wallet.next(cash, BundleCardActivity.class);
        Wallet.click(cards, R.id.ll_add);
        BundleCardAddActivity add = Wallet.next(cards, BundleCardAddActivity.class);
        Wallet.click(add, R.id.rl_card_type);
        // The card-type row starts the bank list for a result; the captured intent is needed to
        // deliver the result back.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        Activity banks = pickRow(pick.intent, BundleCardListActivity.class, 2);
        // Tapping a row must end the list with RESULT_OK and the chosen bank in its result intent,
        // which the form then shows.
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("建设银行", AssetsTest.text(add, R.id.tv_card_type));
    }

    @Test
    public void withdrawToAPickedCardTakesTheMoneyOutOfTheBalance() {
        // A balance of 50 before withdrawing 30 leaves 20.
        Wallet.recharged("13900001012", "50");
        CashActivity cash = Wallet.openCash("13900001012");
        // The seeded card belongs to this user under id 77, and its bank class decides the bank
        // name that the picked row and the withdraw screen show.
        Map<String, Object> card = new HashMap<String, Object>();
        card.put("userId", StubServers.api().account("13900001012").userId);
        card.put("bankClassId", "4");
        card.put("cardNo", "6222020200112233445");
        card.put("userCardId", 77);
        StubServers.api().addRecord("pay/userCard", card);
        Wallet.click(cash, R.id.ly_take_cash);
        WithdrawActivity withdraw = Wallet.next(cash, WithdrawActivity.class);
        Screens.tap(withdraw.findViewById(R.id.ll_card));
        ShadowActivity.IntentForResult pick = shadowOf(withdraw).getNextStartedActivityForResult();
        Activity mine = pickRow(pick.intent, RechargeUserCardListActivity.class, 0);
        // The card list's own result code and intent are passed back, so the withdraw screen shows
        // the card that was picked.
        shadowOf(withdraw).receiveResult(pick.intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        assertEquals("招商银行", AssetsTest.text(withdraw, R.id.tv_card_name));

        ((EditText) withdraw.findViewById(R.id.et_price)).setText("30");
        Wallet.click(withdraw, R.id.tv_confirm);
        // Captures the getMyMoney request made while the password is typed, so its card id and
        // amount can be checked; the numeric card id 77 is read back as the string "77".
        com.alibaba.fastjson.JSONObject sent = Wallet.sent("13900001012", "pay/booking/getMyMoney", new Runnable() {
            @Override
            public void run() {
                Wallet.typePassword("123456");
            }
        });
        assertEquals("77", sent.getString("userCardId"));
        assertEquals("30", sent.getString("money"));
        // The finish screen receives the amount as the KEY_PRICE extra.
        assertEquals("30", Wallet.started(withdraw, WithdrawFinishActivity.class).getStringExtra("KEY_PRICE"));
        Wallet.waitCash(cash, "20"); // the hub reloads the account, the cash screen shows it
    }

    @Test
    public void aBoundCardIsTakenOffOnlyWithTheRightPayPassword() {
        CashActivity cash = Wallet.openCash("13900001013");
        Map<String, Object> card = new HashMap<String, Object>();
        card.put("userId", StubServers.api().account("13900001013").userId);
        card.put("bankClassId", "4");
        card.put("cardNo", "6222020200112233446");
        card.put("userCardId", 78);
        StubServers.api().addRecord("pay/userCard", card);
        Wallet.click(cash, R.id.ly_bandle_card);
        BundleCardActivity cards = Wallet.next(cash, BundleCardActivity.class);
        final ListView list = (ListView) cards.findViewById(R.id.lv_card);
        // The card list fills from the server after the screen opens, so the test waits for the
        // one seeded card and lays the list out before reading its row.
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        Wallet.layout(list);
        assertEquals("招商银行", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString());

        // A wrong pay password leaves both the list and the server's record untouched.
        deleteWith(list, "111111");
        Wallet.waitToast("支付密码错误");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, StubServers.api().records("pay/userCard").size());

        // The right password removes the card from both the list and the server.
        deleteWith(list, "123456");
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, StubServers.api().records("pay/userCard").size());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the 正在删除 dialog
    }

    /** Long-presses the first card, picks 删除 and types the pay password. */
    private static void deleteWith(ListView list, String password) {
        // The long-press listener is called directly; item 0 of the menu dialog it shows is
        // delete.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Wallet.typePassword(password);
    }

    /** Creates the list screen with the intent its caller started, waits for its rows and taps one. */
    private static Activity pickRow(Intent intent, Class<? extends Activity> cls, int row) {
        // Fails early if the caller started a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through its lifecycle to resumed, so the list begins loading.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lv_card);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Laying the list out creates the child views, so getChildAt(row) returns a view rather
        // than null.
        Wallet.layout(list);
        list.performItemClick(list.getChildAt(row), row, row);
        return a;
    }
}

/*
 * Drives the G-coin wallet under Robolectric: it signs in, goes through the mine tab and its enter
 * button to the person page, then opens the wallet screen. There it waits for the balance, and
 * checks that the recharge and transfer buttons each start their screen. Each Wallet helper takes
 * the activity returned by the step before, so the calls must follow the order of the navigation.
 */
package com.zennorix.ui.gcoin;

import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.assets.transfer.TransferContactListActivity;
import com.zennorix.ui.gcoin.activity.GCoinHomeActivity;
import com.zennorix.ui.gcoin.activity.GCoinRechargeListActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonMineItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** The G-coin wallet from the mine tab: balance, recharge packages, transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GCoinTest {

    @Test
    public void gcoinWalletShowsBalanceAndOpensRechargeAndTransfer() {
        ContentActivity main = Wallet.signIn("13900000501", "123456");
        main.findViewById(R.id.tv_tab_mine).performClick();
        // The tab switch posts work to the main looper, so running it for 200 ms lets the mine
        // page finish before tv_enter is clicked.
        MainLooper.runFor(200);
        main.findViewById(R.id.tv_enter).performClick();
        PersonMineItemActivity mine = Wallet.next(main, PersonMineItemActivity.class);
        Wallet.click(mine, R.id.layout_money);
        final GCoinHomeActivity home = Wallet.next(mine, GCoinHomeActivity.class);
        // The balance is filled in after the activity is built, so the test polls tv_count until a
        // new account's "0" appears.
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(((TextView) home.findViewById(R.id.tv_count)).getText().toString());
            }
        });
        // Both buttons are clicked on home itself, and each Wallet.next is checked from home, so
        // the two starts are verified one after the other.
        Wallet.click(home, R.id.tv_recharge);
        Wallet.next(home, GCoinRechargeListActivity.class);
        Wallet.click(home, R.id.tv_transfer);
        Wallet.next(home, TransferContactListActivity.class);
    }
}

/*
 * Drives one payer through the wallet screens to a friend's transfer screen and checks that the
 * server judges the pay password. First no password is stored, so any six digits bring the
 * no-password toast. Then one is set through SetCodeLockActivity, and a different one is typed.
 * The stub server's account record is the shared state: Wallet.signIn with null clears its stored
 * MD5, and the set screen must finish before that record is read.
 */
package com.zennorix.ui.assets;

import android.widget.EditText;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.assets.transfer.TransferActivity;
import com.zennorix.ui.assets.transfer.TransferContactListActivity;
import com.zennorix.ui.assets.transfer.TransferRecentListActivity;
import com.zennorix.ui.system.activity.SetCodeLockActivity;
import com.zennorix.utils.StrUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A transfer without a pay password set, then with the one set through the app's own screen but typed wrong. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PayPasswordTest {

    @Test
    public void transferIsRefusedWithoutPayPasswordAndWithAWrongOne() {
        // Both accounts must be friends before sign-in so that the contact list offers the payee;
        // addAccount's result feeds makeFriends directly.
        StubServers.api().makeFriends(StubServers.api().addAccount("13900000211", "secret1", "甲"),
                StubServers.api().addAccount("13900000212", "secret1", "乙"));
        final AssetsActivity assets = Wallet.openAssets(Wallet.signIn("13900000211", null));
        // The balance tile stays empty until the account loads, and tapping ry_cash before that
        // would open the cash hub too early.
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AssetsTest.text(assets, R.id.tv_cash).length() > 0;
            }
        });
        Wallet.click(assets, R.id.ry_cash);
        CashActivity cash = Wallet.next(assets, CashActivity.class);
        Wallet.click(cash, R.id.ly_cash_transfer);
        TransferRecentListActivity recent = Wallet.next(cash, TransferRecentListActivity.class);
        Wallet.click(recent, R.id.rl_contacts);
        TransferContactListActivity contacts = Wallet.next(recent, TransferContactListActivity.class);
        final ListView list = (ListView) contacts.findViewById(R.id.lv_contact_list);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Position 0 is clicked through the ListView's item-click path with no row view, so the
        // list needs no layout here.
        list.performItemClick(null, 0, 0);
        TransferActivity transfer = Wallet.next(contacts, TransferActivity.class);
        ((EditText) transfer.findViewById(R.id.et_price)).setText("8");
        Wallet.click(transfer, R.id.tv_next);
        Wallet.typePassword("123456");
        // No password is stored yet, so the typed digits cannot match anything; the toast shows
        // that a password was asked for and refused.
        Wallet.waitToast("暂未有支付密码");

        // the pay password is set on the app's own screen, as the wallet opens it
        SetCodeLockActivity.startActionPay(transfer);
        final SetCodeLockActivity set = Wallet.next(transfer, SetCodeLockActivity.class);
        ((EditText) set.findViewById(R.id.ed_new_code)).setText("246810");
        ((EditText) set.findViewById(R.id.ed_make_sure_code)).setText("246810");
        Wallet.click(set, R.id.tv_complete);
        // The set screen finishes only after its request returns, so the MD5 check waits for that,
        // for up to 15 s.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.isFinishing();
            }
        }, 15000);
        assertEquals(StrUtil.getMD5("246810"), StubServers.api().account("13900000211").payPasswordMd5);

        // The amount "8" is still in the field, so the same screen sends again; 123456 differs
        // from 246810, which gives the wrong-password toast while the screen must stay open.
        Wallet.click(transfer, R.id.tv_next);
        Wallet.typePassword("123456");
        Wallet.waitToast("支付密码错误");
        assertFalse(transfer.isFinishing());
    }
}

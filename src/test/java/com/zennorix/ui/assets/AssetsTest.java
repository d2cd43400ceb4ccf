package com.zennorix.ui.assets;

import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.assets.coupons.activity.CouponActivity;
import com.zennorix.ui.assets.gift.activity.GiftActivity;
import com.zennorix.ui.assets.incomeandexpenses.IncomeAndExpensesActivity;
import com.zennorix.ui.main.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AssetsTest {

    @Test
    public void assetsHubShowsBalanceAndOpensGiftsAndCoupons() {
        ContentActivity main = Wallet.signIn("13900000101", "123456");
        final AssetsActivity assets = Wallet.openAssets(main);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(text(assets, R.id.tv_cash));
            }
        });
        Wallet.click(assets, R.id.ry_gift);
        assertEquals(assets.getString(R.string.gift_tittle), text(Wallet.next(assets, GiftActivity.class), R.id.tv_title));
        Wallet.click(assets, R.id.ry_coupons);
        assertEquals(assets.getString(R.string.card_tittle), text(Wallet.next(assets, CouponActivity.class), R.id.tv_title));
    }

    @Test
    public void cashHubShowsTheAccountItWasGiven() {
        final AssetsActivity assets = Wallet.openAssets(Wallet.signIn("13900000102", "123456"));
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(text(assets, R.id.tv_cash));
            }
        });
        Wallet.click(assets, R.id.ry_cash);
        CashActivity cash = Wallet.next(assets, CashActivity.class);
        assertEquals("0", text(cash, R.id.tv_cash));
        assertEquals("未绑定", text(cash, R.id.tv_bundle_tag));
    }

    @Test
    public void incomeAndExpensesFilterAsksForItsFirstPage() {
        CashActivity cash = Wallet.openCash("13900000103");
        Wallet.click(cash, R.id.tv_end);
        final IncomeAndExpensesActivity ledger = Wallet.next(cash, IncomeAndExpensesActivity.class);
        assertEquals(1, Wallet.requests("pay/booking/getBookingList", new Runnable() {
            @Override
            public void run() {
                ledger.findViewById(R.id.rb_button2).performClick();
            }
        }));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

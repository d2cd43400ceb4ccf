/*
 * Checks buying G币 packages. Three pay/userGcoin records are seeded on the API stub, the user
 * signs in through the Wallet helpers, and the test walks from the mine tab to the recharge list,
 * which must show two packages. Tapping a package must add a pay/accountGlide order with that
 * package's money and leave the screen open. Confirming the order on the stub must then show the
 * package's G币 on a freshly opened G币 home. The @After puts the Alipay client back to answering
 * unpaid.
 */
package com.zennorix.ui.gcoin;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayClient;
import com.zennorix.R;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.gcoin.activity.GCoinHomeActivity;
import com.zennorix.ui.gcoin.activity.GCoinRechargeListActivity;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PersonMineItemActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** G币 recharge packages: a leading empty package is dropped, a tap orders the package's money unpaid; once the payment
 * service confirms the order, the wallet holds the package's G币. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GCoinRechargeTest {

    @After
    public void unpaid() {
        // Sets the client's test answer back to unpaid after every test.
        AlipayClient.answerPaidForTest(false);
    }

    @Test
    public void rechargeListOrdersTheTappedPackageWhoseGcoinComesOnceConfirmed() {
        // Three records are seeded; the third is an empty map, the package the list drops.
        pack("100", "10");
        pack("500", "50");
        pack(null, null);
        ContentActivity main = Wallet.signIn("13900000502", "123456");
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Lets the tab switch run before the enter button on the mine tab is clicked.
        com.zennorix.testsupport.MainLooper.runFor(200);
        main.findViewById(R.id.tv_enter).performClick();
        PersonMineItemActivity mine = Wallet.next(main, PersonMineItemActivity.class);
        Wallet.click(mine, R.id.layout_money);
        GCoinHomeActivity home = Wallet.next(mine, GCoinHomeActivity.class);
        Wallet.click(home, R.id.tv_recharge);
        final GCoinRechargeListActivity recharge = Wallet.next(home, GCoinRechargeListActivity.class);
        final ListView list = (ListView) recharge.findViewById(R.id.listView);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three seeded records minus the empty one leave two rows.
                return list.getAdapter().getCount() == 2;
            }
        });
        // The first row must be the 500 G币 package priced at 50.
        assertEquals(recharge.getString(R.string.gcoin_recharge_count, "500"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals(recharge.getString(R.string.gcoin_recharge_buy, "50"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_buy)).getText().toString());

        // Counts the orders before the tap, so the wait below sees the new one.
        final int orders = StubServers.api().records("pay/accountGlide").size();
        assertEquals(recharge.findViewById(R.id.tv_title).getBottom(), ((View) list.getParent()).getTop()); // its pull-to-refresh, under the title
        // Row 1 is the 100 G币 package priced at 10.
        Screens.tap(list.getChildAt(1));
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServers.api().records("pay/accountGlide").size() > orders;
            }
        });
        // Lets any reaction to the order run before the screen is checked for not finishing.
        com.zennorix.testsupport.MainLooper.runFor(500);
        // The new order carries the tapped package's money, 10.
        assertEquals("10", StubServers.api().records("pay/accountGlide").get(0).getString("money"));
        assertFalse(recharge.isFinishing());

        // the payment service's notice of the paid order: the package's 100 G币 are the user's
        StubServers.api().confirmRecharge(StubServers.api().records("pay/accountGlide").get(0).getString("accountGlideId"));
        // The G币 home is opened again from the mine screen, so the balance is read on a new screen
        // after the confirm.
        Wallet.click(mine, R.id.layout_money);
        final GCoinHomeActivity again = Wallet.next(mine, GCoinHomeActivity.class);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "100".equals(((TextView) again.findViewById(R.id.tv_count)).getText().toString());
            }
        });
    }

    /**
     * With a null gcoinNum no fields are put, and money is ignored; that is how the empty package
     * is seeded.
     */
    private static void pack(String gcoinNum, String money) {
        Map<String, Object> p = new HashMap<String, Object>();
        if (gcoinNum != null) {
            p.put("gcoinNum", gcoinNum);
            p.put("money", money);
        }
        StubServers.api().addRecord("pay/userGcoin", p);
    }
}

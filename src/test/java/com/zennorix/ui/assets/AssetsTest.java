/*
 * Robolectric tests of the wallet screens reached from the assets hub: the balance, gifts and
 * coupons, the cash hub, and the income-and-expenses ledger with its filters. They also cover
 * recharge, transfer and red envelopes between two accounts made friends. Screens are driven
 * through the Wallet helpers, and results are read from the views, from toasts, or from the
 * records StubServers.api() holds. Ledger tests put order records into that server with order()
 * before opening the ledger. The flow test confirms a recharge on that server itself, then reopens
 * the hub to read the new balance.
 */
package com.zennorix.ui.assets;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.assets.coupons.activity.CouponActivity;
import com.zennorix.ui.assets.gift.activity.GiftActivity;
import com.zennorix.ui.assets.gift.activity.GiftInfoActivity;
import com.zennorix.ui.assets.incomeandexpenses.IncomeAndExpensesActivity;
import com.zennorix.ui.assets.pay.RechargeActivity;
import com.zennorix.ui.assets.transfer.TransferActivity;
import com.zennorix.ui.gcoin.activity.GCoinOrderDetailActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;
import com.zennorix.ui.redenvelope.RedEnvelopeActivity;
import com.zennorix.ui.redenvelope.RedEnvelopeDetailActivity;
import com.zennorix.ui.redenvelope.RedEnvelopeDialog;
import com.zennorix.ui.redenvelope.RedEnvelopeSendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AssetsTest {

    @Test
    public void assetsHubShowsBalanceAndOpensGiftsAndCoupons() {
        ContentActivity main = Wallet.signIn("13900000101", "123456");
        final AssetsActivity assets = Wallet.openAssets(main);
        // Waiting for "0" in the cash field ensures the hub's balance has loaded before any tile
        // is tapped.
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0".equals(text(assets, R.id.tv_cash));
            }
        });
        // Each tile opens its own screen, checked by a title taken from the string resources.
        Wallet.click(assets, R.id.ry_gift);
        assertEquals(assets.getString(R.string.gift_tittle), text(Wallet.next(assets, GiftActivity.class), R.id.tv_title));
        Wallet.click(assets, R.id.ry_coupons);
        assertEquals(assets.getString(R.string.card_tittle), text(Wallet.next(assets, CouponActivity.class), R.id.tv_title));
    }

    @Test
    public void addressThatCannotBeSentSaysSoAndKeepsTheForm() {
        ContentActivity main = Wallet.signIn("13900000109", "123456");
        // nothing in the app opens the gift info screen: started as Android would
        GiftInfoActivity info = Robolectric.buildActivity(GiftInfoActivity.class,
                new Intent(main, GiftInfoActivity.class)).setup().get();
        Wallet.click(info, R.id.ly_trans_submit); // the new-address form
        ((EditText) info.findViewById(R.id.ed_gift_name)).setText("张三");
        // Clearing the active network after typing but before saving makes the save see no
        // connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Wallet.click(info, R.id.ly_add_save_addr);
        assertEquals("网络未连接，请检查网络!", ShadowToast.getTextOfLatestToast());
        // The typed name survives the refused save, so the form was neither reset nor closed.
        assertEquals("张三", ((EditText) info.findViewById(R.id.ed_gift_name)).getText().toString());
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
        // The cash hub repeats the hub's balance and shows the not-bound tag for the payout
        // account.
        assertEquals("0", text(cash, R.id.tv_cash));
        assertEquals("未绑定", text(cash, R.id.tv_bundle_tag));
    }

    @Test
    public void incomeAndExpensesFilterAsksForItsFirstPage() {
        CashActivity cash = Wallet.openCash("13900000103");
        Wallet.click(cash, R.id.tv_end);
        final IncomeAndExpensesActivity ledger = Wallet.next(cash, IncomeAndExpensesActivity.class);
        // requests counts calls to getBookingList while the runnable runs; switching to the second
        // filter must cause exactly one, for its first page.
        assertEquals(1, Wallet.requests("pay/booking/getBookingList", new Runnable() {
            @Override
            public void run() {
                ledger.findViewById(R.id.rb_button2).performClick();
            }
        }));
    }

    @Test
    public void ledgerListsTheUsersOrdersAndARowOpensItsDetail() {
        IncomeAndExpensesActivity ledger = ledger("13900000104");
        // Three orders are seeded but only two belong to this user, so waiting for 2 rows also
        // shows that the other user's top-up is left out.
        RecyclerView rows = Wallet.rows(Wallet.showProgressRuns(ledger, R.id.grlv_order), 2);
        // The transfer, seeded second, is the first row, with its sign tag and amount joined as
        // -8.8.
        assertEquals("-8.8", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals("转帐", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        // The second row is the top-up, and its detail shows +20 and the seeded user name.
        rows.getChildAt(1).performClick();
        GCoinOrderDetailActivity detail = Wallet.next(ledger, GCoinOrderDetailActivity.class);
        assertEquals("+20", text(detail, R.id.tv_amount));
        assertEquals("甲", text(detail, R.id.tv_name));
    }

    @Test
    public void typePopupFiltersTheLedger() {
        IncomeAndExpensesActivity ledger = ledger("13900000106");
        // The two rows are awaited first, so the filter starts from a loaded list.
        Wallet.rows(Wallet.showProgressRuns(ledger, R.id.grlv_order), 2);
        Wallet.click(ledger, R.id.rb_button3); // 分类
        // The type menu is a PopupWindow, reached as the latest one through the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView types = (GridView) Wallet.layout(popup.getContentView());
        assertEquals("转帐", ((TextView) types.getChildAt(2)).getText().toString());
        // Position 2 is the transfer type; performItemClick fires the grid's item listener as a
        // tap would.
        types.performItemClick(types.getChildAt(2), 2, 2);
        // After filtering, only the transfer row remains, the button takes the type's name, and
        // the popup is closed.
        RecyclerView rows = Wallet.rows((com.zennorix.widget.grefreshlistview.GRefreshListView) ledger.findViewById(R.id.grlv_order), 1);
        assertEquals("转帐", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_type)).getText().toString());
        assertEquals("转帐", text(ledger, R.id.rb_button3));
        assertTrue(!popup.isShowing());
    }

    /**
     * A recharge of 100 made on the recharge screen and confirmed by the payment service funds a transfer of 30 to a
     * friend and an envelope of 2 x 10; the hub reloads after each (50 left), a transfer of 500 is short. The friend
     * sees the transfer in his ledger and takes one share of the envelope.
     */
    @Test
    public void confirmedRechargeFundsATransferAndAnEnvelopeTheFriendSeesAndGrabs() {
        // The two accounts are created and made friends on the server before either one signs in.
        ApiServer api = StubServers.api();
        api.makeFriends(api.addAccount("13900000105", "secret1", "甲"), api.addAccount("13900000107", "secret1", "乙"));
        ContentActivity main = Wallet.signIn("13900000105", "123456");
        AssetsActivity assets = Wallet.openAssets(main);
        Wallet.waitCash(assets, "0");
        Wallet.click(assets, R.id.ry_cash);
        CashActivity cash = Wallet.next(assets, CashActivity.class);
        Wallet.click(cash, R.id.ly_cash_recharge);
        RechargeActivity recharge = Wallet.next(cash, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.et_price)).setText("100");
        Wallet.click(recharge, R.id.tv_confirm);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Confirming the recharge leaves an accountGlide record on the server, and its id
                // is what confirmRecharge needs.
                return !StubServers.api().records("pay/accountGlide").isEmpty();
            }
        });
        api.confirmRecharge(api.records("pay/accountGlide").get(0).getString("accountGlideId")); // the paid order's notice

        // The hub is opened again so that it loads the balance after the confirmed recharge.
        assets = Wallet.openAssets(main);
        Wallet.waitCash(assets, "100");
        Wallet.click(assets, R.id.ry_cash);
        cash = Wallet.next(assets, CashActivity.class);
        // Balance trace: 100 minus the transfer of 30 leaves 70; the envelope of 2 shares of 10
        // then takes 20, leaving 50.
        pay(Wallet.transferScreen(cash), "30");
        Wallet.waitCash(assets, "70");
        Wallet.click(cash, R.id.ly_red_envelope);
        RedEnvelopeActivity envelopes = Wallet.next(cash, RedEnvelopeActivity.class);
        Wallet.click(envelopes, R.id.tv_red_normal);
        RedEnvelopeSendActivity send = Wallet.next(envelopes, RedEnvelopeSendActivity.class);
        ((EditText) send.findViewById(R.id.et_field1)).setText("2");
        ((EditText) send.findViewById(R.id.et_field2)).setText("10");
        Wallet.click(send, R.id.tv_send);
        Wallet.typePassword("123456");
        Wallet.waitCash(assets, "50");
        TransferActivity transfer = Wallet.transferScreen(cash);
        // 500 exceeds the 50 left, so the short-balance toast appears and the transfer screen
        // stays open.
        pay(transfer, "500");
        Wallet.waitToast("余额不足");
        assertTrue(!transfer.isFinishing());

        // The first user's session is cleared before the friend signs in on the same app.
        com.zennorix.app.GCache.clearUserLoginInfo(); // signed out, as the settings' logout leaves it
        ContentActivity friend = Wallet.signIn("13900000107", "654321");
        assets = Wallet.openAssets(friend);
        // The friend starts with the 30 transferred to him.
        Wallet.waitCash(assets, "30");
        Wallet.click(assets, R.id.ry_cash);
        cash = Wallet.next(assets, CashActivity.class);
        Wallet.click(cash, R.id.tv_end);
        IncomeAndExpensesActivity ledger = Wallet.next(cash, IncomeAndExpensesActivity.class);
        RecyclerView rows = Wallet.rows(Wallet.showProgressRuns(ledger, R.id.grlv_order), 1);
        // The friend's ledger has one row, the incoming +30, and its detail names the sender.
        assertEquals("+30", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        rows.getChildAt(0).performClick();
        assertEquals("甲", text(Wallet.next(ledger, GCoinOrderDetailActivity.class), R.id.tv_name));
        // the envelope as the circle's envelope row opens it
        RedEnvelopeDialog open = new RedEnvelopeDialog(friend, api.records("pay/redBag").get(0).getString("redBagId"), "甲",
                RedEnvelopeType.NORMAL);
        // The envelope id passed to the dialog comes from the server's first redBag record, the
        // envelope sent above.
        open.show();
        open.findViewById(R.id.iv_red_envelope).performClick();
        final RedEnvelopeDetailActivity detail = Wallet.next(friend, RedEnvelopeDetailActivity.class);
        Wallet.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One entry in the detail list means the friend took one of the two shares.
                return ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount() == 1;
            }
        });
        // 30 from the transfer plus one 10 share gives 40.
        Wallet.waitCash(Wallet.openAssets(friend), "40");
    }

    /** Types the amount on the transfer screen, presses next and types the pay password. */
    private static void pay(TransferActivity transfer, String amount) {
        ((EditText) transfer.findViewById(R.id.et_price)).setText(amount);
        // Next leads to the pay-password entry, which is filled with six digits.
        Wallet.click(transfer, R.id.tv_next);
        Wallet.typePassword("123456");
    }

    /** The ledger (现金 -> 收支明细) of a user with a top-up of 20 and a transfer of 8.8 (and another user's top-up). */
    private static IncomeAndExpensesActivity ledger(String phone) {
        // The cash screen is opened before seeding and the ledger after it, so the ledger's first
        // load can see all three orders.
        CashActivity cash = Wallet.openCash(phone);
        String me = StubServers.api().account(phone).userId;
        order(me, "01", "充值", "+", "20");
        order(me, "03", "转帐", "-", "8.8");
        // This order belongs to another user id and must not appear in this user's ledger.
        order("someone-else", "01", "充值", "+", "99");
        Wallet.click(cash, R.id.tv_end);
        return Wallet.next(cash, IncomeAndExpensesActivity.class);
    }

    /**
     * Builds one ledger record with a type code, sign tag, amount, name and status, stamped with
     * the current time, and stores it on the server under pay/booking.
     */
    private static void order(String userId, String type, String name, String tag, String money) {
        Map<String, Object> o = new HashMap<String, Object>();
        o.put("userId", userId);
        o.put("fundType", type);
        o.put("userName", "甲");
        o.put("orderName", name);
        o.put("fundTypeTag", tag);
        o.put("money", money);
        o.put("statusName", "已完成");
        o.put("updateTime", System.currentTimeMillis());
        StubServers.api().addRecord("pay/booking", o);
    }

    /**
     * Fails with an exception if the view is missing or is not a TextView.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

/*
 * Exercises the red-envelope screens reached from the cash hub, using Wallet helpers to sign in,
 * click, capture the next started activity and wait for toasts or rows. Send tests fill the
 * compose form and check the live total and the local check or the server's reply. List tests seed
 * envelope records straight into the stub API and read the rendered rows. Opening tests build
 * RedEnvelopeDialog directly and follow it to RedEnvelopeDetailActivity. The luck test mixes
 * accounts acting only through API calls with the signed-in user acting through the screens, so
 * the order of grabs decides which status icon each open shows.
 */
package com.zennorix.ui.redenvelope;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennorix.R;
import com.zennorix.stubserver.ApiServer;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.personalcenters.personaldetails.widget.RedEnvelopeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Red envelopes from the cash hub: compose and pay with the pay password, the own lists, opening one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RedEnvelopeTest {

    /**
     * Each call opens a fresh cash screen for the given phone and follows its red-envelope entry,
     * so every test gets its own account and hub.
     */
    private static RedEnvelopeActivity hub(String phone) {
        CashActivity cash = Wallet.openCash(phone);
        Wallet.click(cash, R.id.ly_red_envelope);
        return Wallet.next(cash, RedEnvelopeActivity.class);
    }

    /**
     * The form's total is count times amount: 3 envelopes of 2.5 give 7.5. After the pay password,
     * the server's insufficient-balance reply is shown as a toast and the form stays open, so a
     * refused payment does not close it.
     */
    @Test
    public void normalEnvelopeShowsItsTotalAndTheServerDecidesThePayment() {
        RedEnvelopeActivity hub = hub("13900000401");
        Wallet.click(hub, R.id.tv_red_normal);
        RedEnvelopeSendActivity send = Wallet.next(hub, RedEnvelopeSendActivity.class);
        ((EditText) send.findViewById(R.id.et_field1)).setText("3");
        ((EditText) send.findViewById(R.id.et_field2)).setText("2.5");
        assertEquals("7.5G币", ((TextView) send.findViewById(R.id.tv_money)).getText().toString());
        Wallet.click(send, R.id.tv_send);
        Wallet.typePassword("123456");
        Wallet.waitToast("余额不足");
        assertFalse(send.isFinishing());
    }

    /**
     * For a luck envelope the first field is the total, so 10 shows as 10 with no count given;
     * sending then stops with a toast asking for the count.
     */
    @Test
    public void luckEnvelopeWithoutCountAsksForIt() {
        RedEnvelopeActivity hub = hub("13900000402");
        Wallet.click(hub, R.id.tv_red_luck);
        RedEnvelopeSendActivity send = Wallet.next(hub, RedEnvelopeSendActivity.class);
        ((EditText) send.findViewById(R.id.et_field1)).setText("10");
        assertEquals("10G币", ((TextView) send.findViewById(R.id.tv_money)).getText().toString());
        Wallet.click(send, R.id.tv_send);
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both lists are the same activity, told apart only by the title; the second Wallet.next picks
     * up the activity started by the second click.
     */
    @Test
    public void sentAndReceivedListsHaveTheirTitles() {
        RedEnvelopeActivity hub = hub("13900000403");
        Wallet.click(hub, R.id.tv_red_send);
        RedEnvelopeMineListActivity sent = Wallet.next(hub, RedEnvelopeMineListActivity.class);
        assertEquals(hub.getString(R.string.red_envelope_send), ((TextView) sent.findViewById(R.id.tv_title)).getText().toString());
        Wallet.click(hub, R.id.tv_red_receiver);
        RedEnvelopeMineListActivity received = Wallet.next(hub, RedEnvelopeMineListActivity.class);
        assertEquals(hub.getString(R.string.red_envelope_receiver), ((TextView) received.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Only the user's own envelopes count: 10 + 2.5 = 12.5 in the header row, and the other user's
     * 99 is left out. Rows 1 and 2 follow the seeding order, and each shows its grabbed count out
     * of the total, taken from getNum and redBagNum.
     */
    @Test
    public void sentListShowsTheUsersEnvelopesWithTheirTotal() {
        RedEnvelopeActivity hub = hub("13900000405");
        String me = StubServers.api().account("13900000405").userId;
        envelope(me, "1", "10");
        envelope(me, "2", "2.5");
        envelope("someone-else", "1", "99");
        Wallet.click(hub, R.id.tv_red_send);
        RedEnvelopeMineListActivity sent = Wallet.next(hub, RedEnvelopeMineListActivity.class);
        RecyclerView rows = Wallet.rows((com.zennorix.widget.grefreshlistview.GRefreshListView) sent.findViewById(R.id.grlv_order), 2);
        assertEquals(sent.getString(R.string.red_envelope_format_money, "12.5"), text(rows.getChildAt(0), R.id.tv_money));
        assertEquals("普通红包", text(rows.getChildAt(1), R.id.tv_name));
        assertEquals("已领0/3个", text(rows.getChildAt(1), R.id.tv_tag));
        assertEquals("拼手气红包", text(rows.getChildAt(2), R.id.tv_name));
    }

    /**
     * Seeds a pay/redBag record straight into the stub API, with none grabbed out of 3 and the
     * current time as updateTime.
     */
    private static void envelope(String userId, String type, String money) {
        Map<String, Object> e = new HashMap<String, Object>();
        e.put("userId", userId);
        e.put("redBagType", type);
        e.put("countMoney", money);
        e.put("getNum", "0");
        e.put("redBagNum", "3");
        e.put("updateTime", System.currentTimeMillis());
        StubServers.api().addRecord("pay/redBag", e);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the envelope as the circle's envelope rows do: its dialog, then the envelope image. */
    private static RedEnvelopeDetailActivity open(ContentActivity main, String id, RedEnvelopeType type) {
        // The dialog takes the envelope id and type; clicking its image is what starts the detail
        // screen from main.
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(main, id, "丁", type);
        dialog.show();
        dialog.findViewById(R.id.iv_red_envelope).performClick();
        return Wallet.next(main, RedEnvelopeDetailActivity.class);
    }

    @Test
    public void openingAMissingEnvelopeSaysItDoesNotExist() {
        // Id 777 was never created, so the detail screen reports a missing envelope and stays
        // open.
        RedEnvelopeDetailActivity detail = open(Wallet.signIn("13900000404", "123456"), "777", RedEnvelopeType.LUCK);
        Wallet.waitToast("红包不存在");
        assertFalse(detail.isFinishing());
    }

    /** A luck envelope of 5 in two shares: one even share each, opened again it is the same, then it is finished. */
    @Test
    public void eachUserGrabsOneShareOfALuckEnvelopeUntilItIsFinished() {
        // The sender creates the envelope through the API, not the screens: a total of 5 in 2
        // shares, after a recharge of 5 so the payment can go through; the returned redBagId is
        // what the dialog opens.
        ApiServer api = StubServers.api();
        ApiServer.Account sender = api.addAccount("13900000406", "secret1", "丁");
        Wallet.recharged(sender.phone, "5");
        Map<String, String> bag = new HashMap<String, String>();
        bag.put("orderType", "1");
        bag.put("redBagType", "1");
        bag.put("redBagMoney", "5");
        bag.put("redBagNum", "2");
        String id = JSON.parseObject(api.callAs(sender, "pay/redBag/insertRedBag", bag)).getString("redBagId");

        ContentActivity main = Wallet.signIn("13900000408", "123456");
        // The first open grabs a share: 5 / 2 = 2.50, shown in the single grab row.
        assertEquals(main.getString(R.string.red_envelope_format_money, "2.50"), text(grabs(main, id, 1).getChildAt(0), R.id.tv_money));
        // Opening again must not grab a second share: still one grab, and the icon marks it as the
        // user's own.
        ListView again = grabs(main, id, 1);
        assertEquals(R.drawable.ic_red_envelope_status_receiver, status(again));
        Map<String, String> last = new HashMap<String, String>();
        last.put("redBagId", id);
        // A third account takes the last share through the API, so the next open shows 2 grabs and
        // the finished icon.
        api.callAs(api.addAccount("13900000409", "secret1", "戊"), "pay/redOrder/grabRedOrder", last);
        assertEquals(R.drawable.ic_red_envelope_status_finish, status(grabs(main, id, 2)));
        // The grabbed 2.50 must reach the signed-in user's cash balance on the assets screen.
        Wallet.waitCash(Wallet.openAssets(main), "2.50");
    }

    /** Opens the envelope and waits for its list of n grabs, laid out. */
    private static ListView grabs(ContentActivity main, String id, final int n) {
        RedEnvelopeDetailActivity detail = open(main, id, RedEnvelopeType.LUCK);
        final ListView list = (ListView) detail.findViewById(R.id.listView);
        // Waits for exactly n grab rows, then lays the list out so getChildAt finds them as views.
        Wallet.waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == n;
            }
        });
        Wallet.layout(list);
        return list;
    }

    /** The status icon the envelope screen shows (own share, finished). */
    private static int status(ListView list) {
        // The status icon sits outside the list, so it is found from the root view; its shadow
        // tells which drawable resource it was created from.
        android.widget.ImageView icon = (android.widget.ImageView) list.getRootView().findViewById(R.id.iv_status);
        return org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}

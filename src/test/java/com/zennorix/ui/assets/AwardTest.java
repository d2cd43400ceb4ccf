/*
 * Robolectric tests for rewarding another user, and for the award list and slogan screens.
 * rewardDialog signs in, creates the receiving account, opens that user's private-life page and
 * taps its reward button, then returns the dialog that appears. It also stores the page in the
 * field page, so any test that checks activities started from the page must call it first. Alipay
 * payment is steered by AlipayClient.answerPaidForTest, balance payments are checked by the
 * receiver's balance, and award records are seeded straight into the API server before the list
 * opens.
 */
package com.zennorix.ui.assets;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.EditText;

import com.alipay.sdk.app.AlipayClient;
import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.StubServers;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.award.activity.AwardFinishActivity;
import com.zennorix.ui.assets.award.activity.AwardListActivity;
import com.zennorix.ui.assets.award.activity.AwardSentenceActivity;
import com.zennorix.ui.assets.award.widget.AwardDialog;
import com.zennorix.ui.assets.cash.CashActivity;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.main.activity.PrivateLifeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rewarding another user from their private-life page, and the award list and slogan screens of the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AwardTest {

    /**
     * Runs after every test so that a paid answer set in one test does not carry over into the
     * next.
     */
    @After
    public void unpaid() {
        AlipayClient.answerPaidForTest(false);
    }

    /**
     * Set by rewardDialog and null until it has run.
     */
    private PrivateLifeActivity page;

    private Dialog rewardDialog(String me, String other) {
        ContentActivity main = Wallet.signIn(me, "123456");
        StubServers.api().addAccount(other, "secret1", "丙");
        String otherId = StubServers.api().account(other).userId;
        PrivateLifeActivity.startAction(main, otherId, "丙", "1", "", "", "");
        page = Wallet.next(main, PrivateLifeActivity.class);
        // The reward button sits in the page's list, which fills only after loading, so the list
        // is laid out and polled for that button with a limit of 15000.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Wallet.layout(page.findViewById(R.id.rv_list)).findViewById(R.id.ll_reward) != null;
            }
        }, 15000);
        page.findViewById(R.id.rv_list).findViewById(R.id.ll_reward).performClick();
        // The latest dialog is taken to be the one the reward tap showed.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void alipayRewardFinishesOnlyOncePaid() {
        final Dialog award = rewardDialog("13900000301", "13900000302");
        assertTrue(award instanceof AwardDialog);
        // Chooses the amount 10, opens the payment choice and picks Alipay before confirming.
        award.findViewById(R.id.tv_amount10).performClick();
        award.findViewById(R.id.iv_switch_choice_payment).performClick();
        award.findViewById(R.id.rl_payment_alipay).performClick();
        award.findViewById(R.id.tv_password_confirm).performClick();
        // unpaid: the dialog stays and its buttons come back
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return award.findViewById(R.id.tv_password_confirm).isClickable();
            }
        }, 15000);
        assertTrue(award.isShowing());

        // With a paid answer, the same confirm closes the dialog and starts the finish screen from
        // the page.
        AlipayClient.answerPaidForTest(true);
        award.findViewById(R.id.tv_password_confirm).performClick();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !award.isShowing();
            }
        }, 15000);
        Wallet.started(page, AwardFinishActivity.class);
    }

    @Test
    public void balanceRewardPaysFromTheBalanceAndShowsTheReceiversSlogan() {
        // The payer gets a balance of 10 before rewarding 5, and the receiver saves a slogan
        // through the sentence endpoint so that the finish screen can show it.
        Wallet.recharged("13900000303", "10");
        Map<String, String> slogan = new HashMap<String, String>();
        slogan.put("sentence", "多谢打赏");
        StubServers.api().callAs(StubServers.api().addAccount("13900000304", "secret1", "丙"), "pay/sentence/updateSentence", slogan);
        Dialog award = rewardDialog("13900000303", "13900000304");
        award.findViewById(R.id.tv_amount5).performClick();
        award.findViewById(R.id.iv_switch_choice_payment).performClick();
        award.findViewById(R.id.rl_payment_balance).performClick();
        award.findViewById(R.id.tv_password_confirm).performClick();
        // The balance route asks for the pay password; typing it completes the reward and opens
        // the finish screen.
        Wallet.typePassword("123456");
        assertEquals("多谢打赏", AssetsTest.text(Wallet.next(page, AwardFinishActivity.class), R.id.tv_sentence));
        com.zennorix.app.GCache.clearUserLoginInfo(); // signed out; the receiver signs in
        // The receiver's balance becomes the 5 that was rewarded.
        Wallet.waitCash(Wallet.openAssets(Wallet.signIn("13900000304", "123456")), "5");
    }

    @Test
    public void awardListShowsReceivedAwardsWithTotalsThenTheSentOnes() {
        CashActivity cash = Wallet.openCash("13900000306");
        String me = StubServers.api().account("13900000306").userId;
        // There are two awards to this user and one from them: the received total is 10 + 5.5 =
        // 15.5 over 2 awards, and the sent side is the single award of 50.
        award("u-1", me, "10", "加油");
        award("u-2", me, "5.5", "谢谢");
        award(me, "u-3", "50", "辛苦");
        Wallet.click(cash, R.id.ly_award);
        AwardListActivity list = Wallet.next(cash, AwardListActivity.class);
        com.zennorix.widget.grefreshlistview.GRefreshListView awards =
                (com.zennorix.widget.grefreshlistview.GRefreshListView) list.findViewById(R.id.grlv_award);
        // The first child holds the totals and the later children hold the awards, so child 1 is
        // an award row.
        RecyclerView rows = Wallet.rows(awards, 2);
        assertEquals("15.5", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals(list.getString(R.string.award_format_award_count, "2"),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("5.5", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        // Switching to the sent tab reloads the list with the award this user gave.
        Wallet.click(list, R.id.rb_send);
        rows = Wallet.rows(awards, 1);
        assertEquals("50", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        assertEquals("辛苦", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_message_to)).getText().toString());
    }

    /**
     * Seeds an award record from one user id to another; nickName and updateTime fill in the row.
     */
    private static void award(String from, String to, String money, String remark) {
        Map<String, Object> a = new HashMap<String, Object>();
        a.put("userId", from);
        a.put("toUserId", to);
        a.put("nickName", "丙");
        a.put("awardMoney", money);
        a.put("remark", remark);
        a.put("updateTime", System.currentTimeMillis());
        StubServers.api().addRecord("pay/award", a);
    }

    @Test
    public void awardListAndSloganSettings() {
        CashActivity cash = Wallet.openCash("13900000305");
        Wallet.click(cash, R.id.ly_award);
        AwardListActivity list = Wallet.next(cash, AwardListActivity.class);
        // Lets queued main-thread work run before the next click.
        MainLooper.runFor(1000);
        Wallet.click(list, R.id.tv_right_title);
        final AwardSentenceActivity slogan = Wallet.next(list, AwardSentenceActivity.class);
        MainLooper.runFor(1000);
        // Saving an empty slogan is refused with a toast and the screen stays open.
        Wallet.click(slogan, R.id.tv_right_title);
        Wallet.waitToast("打赏标语不能为空");
        ((EditText) slogan.findViewById(R.id.et_notify)).setText("谢谢老板");
        // A non-empty slogan is saved and the screen finishes.
        Wallet.click(slogan, R.id.tv_right_title);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slogan.isFinishing();
            }
        }, 15000);

        Wallet.click(list, R.id.tv_right_title); // opened again: the saved slogan is shown
        final AwardSentenceActivity again = Wallet.next(list, AwardSentenceActivity.class);
        // The field fills only after the saved slogan has loaded, hence the wait.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "谢谢老板".equals(((EditText) again.findViewById(R.id.et_notify)).getText().toString());
            }
        }, 15000);
    }
}

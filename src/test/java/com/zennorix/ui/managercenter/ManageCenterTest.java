/*
 * Walks the manage center screens with the Wallet helpers. The tests sign in, start
 * ManageCenterActivity directly with an intent, open the reward and welfare screens from it, and
 * check which activity or fragment each tap brings up. Each screen is taken as the next activity
 * started by the one before it through Wallet.next. The center activity object is kept and clicked
 * again after a child screen has been opened.
 */
package com.zennorix.ui.managercenter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.testsupport.MainLooper;
import com.zennorix.testsupport.TestApp;
import com.zennorix.ui.assets.Wallet;
import com.zennorix.ui.main.Screens;
import com.zennorix.ui.main.activity.ContentActivity;
import com.zennorix.ui.managercenter.activity.ManageCenterActivity;
import com.zennorix.ui.managercenter.activity.WelfareActivity;
import com.zennorix.ui.managercenter.activity.WelfareCouponsActivity;
import com.zennorix.ui.managercenter.fragment.SendCouponsFragment;
import com.zennorix.ui.managercenter.fragment.WelfareCreateCouponsFragment;
import com.zennorix.ui.managercenter.fragment.WelfareGiftFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ManageCenterTest {

    @Test
    public void manageCenterOpensRewardRowsAndWelfareTabs() {
        ContentActivity main = Wallet.signIn("13900000601", "123456");
        // as the private-life header's 福利 button does
        main.startActivity(new Intent(main, ManageCenterActivity.class));
        ManageCenterActivity center = Wallet.next(main, ManageCenterActivity.class);
        Wallet.click(center, R.id.ry_reward);
        RewardActivity reward = Wallet.next(center, RewardActivity.class);
        // The reward list is counted right after the screen starts, with no looper wait before it,
        // and must hold 30 entries.
        assertEquals(30, ((ListView) reward.findViewById(R.id.lv_reward_list)).getAdapter().getCount());
        Wallet.click(center, R.id.ry_welfare);
        WelfareActivity welfare = Wallet.next(center, WelfareActivity.class);
        Wallet.click(welfare, R.id.ly_welfare_gift);
        assertTrue(welfare.getSupportFragmentManager().findFragmentById(R.id.frame_welfare) instanceof WelfareGiftFragment);
        Wallet.click(welfare, R.id.tv_add);
        // The add button opens a dialog whose choice rows are the children of ll_conetent. The
        // third child, at index 2, is the choice that leads to WelfareCouponsActivity.
        ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_conetent);
        choices.getChildAt(2).findViewById(R.id.tv_item_text).performClick();
        WelfareCouponsActivity coupons = Wallet.next(welfare, WelfareCouponsActivity.class);
        // The Wallet helpers get the coupon list past its progress run and hand over its
        // RecyclerView, so the first row can be clicked.
        RecyclerView rows = Wallet.rows(Wallet.showProgressRuns(coupons, R.id.grlv_list), 10);
        rows.getChildAt(0).performClick();
        // Running the pending main-looper tasks commits the fragment transaction before
        // findFragmentById looks it up.
        MainLooper.runFor(0);
        assertTrue(coupons.getSupportFragmentManager().findFragmentById(R.id.fr_create_coupons) instanceof SendCouponsFragment);
        // Back leaves SendCouponsFragment, so the create button is reachable again and swaps in
        // the creation form.
        coupons.onBackPressed();
        Wallet.click(coupons, R.id.tv_bt_create);
        assertTrue(coupons.getSupportFragmentManager().findFragmentById(R.id.fr_create_coupons) instanceof WelfareCreateCouponsFragment);
        // The same iv_back id is clicked twice with different results, so what the arrow does
        // depends on whether the form or the list is showing.
        Wallet.click(coupons, R.id.iv_back); // the form's back arrow returns to the list
        MainLooper.runFor(0);
        assertFalse(coupons.isFinishing());
        Wallet.click(coupons, R.id.iv_back); // the list's back arrow closes the screen
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void welfareListFillsItsEntriesAndRewardSettingsOpen() {
        ContentActivity main = Wallet.signIn("13900000602", "123456");
        main.startActivity(new Intent(main, ManageCenterActivity.class));
        ManageCenterActivity center = Wallet.next(main, ManageCenterActivity.class);
        Wallet.click(center, R.id.ry_reward);
        RewardActivity reward = Wallet.next(center, RewardActivity.class);
        // The reward screen's right title text opens RewardSettingActivity.
        Screens.tap(reward.findViewById(R.id.tv_right_title));
        Wallet.next(reward, RewardSettingActivity.class);
        Wallet.click(center, R.id.ry_welfare);
        WelfareActivity welfare = Wallet.next(center, WelfareActivity.class);
        RecyclerView rows = Wallet.rows(Wallet.showProgressRuns(welfare, R.id.grlv_list), 10);
        // Clicking the second row (index 1) must raise a toast carrying that index, "OnItemClick
        // 1".
        rows.getChildAt(1).performClick();
        assertEquals("OnItemClick 1", ShadowToast.getTextOfLatestToast());
    }
}

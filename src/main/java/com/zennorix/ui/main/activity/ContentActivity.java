/*
 * Main screen: onCreate inflates the layout, builds the static quick-entry popup, finds or creates
 * the four tab fragments under tags "tab0" to "tab3", shows the first tab, registers one local
 * receiver for six actions and fills the unread badge. Tab taps go through switchTab, which also
 * brings the tab bar back. The receiver routes other pages' broadcasts to the bar, the badge, the
 * connection hint and the nexus and mine fragments. The same index selects the fragment, the tab
 * view and the tag suffix.
 */
package com.zennorix.ui.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GCache;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.Role;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.ui.main.fragment.AssistantFragment;
import com.zennorix.ui.main.fragment.NexusSetFragment;
import com.zennorix.ui.main.fragment.PersonMineFragment;
import com.zennorix.ui.main.fragment.WorldFragment4;
import com.zennorix.ui.main.window.QuickEnterPopupwindow;
import com.zennorix.utils.StrUtil;

import java.util.List;

/**
 * 主界面
 * Four tabs (角色列表, 世界, 助手, 个人中心) over one container, switched with hide/show so each tab
 * keeps its state. The bottom tab bar is the control bar the tab pages hide and show through
 * local broadcasts.
 */
public class ContentActivity extends GBaseActivity implements View.OnClickListener {

    /**
     * Each constant is an index into fragments and tabViews and the digit in the fragment's tag.
     */
    private static final int TAB_NEXUS = 0;
    private static final int TAB_WORLD = 1;
    private static final int TAB_ASSISTANT = 2;
    private static final int TAB_MINE = 3;

    /**
     * Quick-entry popup of the personal centre, opened from the avatar of PersonMineFragment and
     * of the private life header. Rebuilt with each ContentActivity.
     */
    public static QuickEnterPopupwindow quickEnterPopupwindow;

    private LinearLayout ll_tab_bar;
    private TextView[] tabViews;
    private TextView tv_nexus_count;
    private TextView tv_connect_state;
    /**
     * Indexed by the TAB_ constants; filled in onCreate either from the fragment manager or with
     * new instances.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab is shown yet, so the first switchTab call in onCreate is never skipped by
     * its same-tab check.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Built before the receiver is registered, since the avatar-update broadcast calls into
        // this popup.
        quickEnterPopupwindow = new QuickEnterPopupwindow(this);
        ll_tab_bar = (LinearLayout) findViewById(R.id.ll_tab_bar);
        tv_nexus_count = (TextView) findViewById(R.id.tv_nexus_count);
        tv_connect_state = (TextView) findViewById(R.id.tv_connect_state);
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tv_tab_nexus),
                (TextView) findViewById(R.id.tv_tab_world),
                (TextView) findViewById(R.id.tv_tab_assistant),
                (TextView) findViewById(R.id.tv_tab_mine)};
        // All four tabs share this activity as listener; onClick tells them apart by view id.
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // After a restore the tab fragments are already attached; they are found again by tag
        // instead of being added a second time.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // Only the first slot is checked: the four fragments are always added in one transaction,
        // so either all tags were restored or none were.
        if (fragments[TAB_NEXUS] == null) {
            fragments[TAB_NEXUS] = new NexusSetFragment();
            fragments[TAB_WORLD] = new WorldFragment4();
            fragments[TAB_ASSISTANT] = new AssistantFragment();
            fragments[TAB_MINE] = new PersonMineFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                // Each fragment is added and hidden in the same transaction, so none is visible
                // before switchTab shows one.
                transaction.add(R.id.fl_content, fragments[i], "tab" + i);
                transaction.hide(fragments[i]);
            }
            // commit is queued rather than run at once; the transaction switchTab queues next runs
            // after it, so show follows add.
            transaction.commit();
        }
        // Also runs after a restore, so the first tab is always the one shown on create.
        switchTab(TAB_NEXUS);
        registerLocalReceiver(mReceiver, new String[]{"ACTION_CONTROL_BTN_LAYOUT_HIDE",
                "ACTION_CONTROL_CONTENT_TAB_ANIM", "ACTION_RECEIVER_NEXUST_NOTIFY",
                "ACTION_ROLE_RECENT_CONTACT", "ACTION_NETTY_SERVICE_CONNECT_FAIL_UI_REFRESH",
                "ACTION_IDENTITY_AVATAR_UPDATE"});
        // Runs once at start; afterwards it is rerun only on the nexus-notify and recent-contact
        // broadcasts.
        updateNexusNoReadCount();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later broadcasts from reaching this activity's views and fragments;
        // the static popup, created with this activity, is closed if it is still showing.
        super.onDestroy();
        unregisterLocalReceiver(mReceiver);
        if (quickEnterPopupwindow != null && quickEnterPopupwindow.isShowing()) {
            quickEnterPopupwindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_nexus:
                switchTab(TAB_NEXUS);
                break;
            case R.id.tv_tab_world:
                // A second tap on the world tab scrolls its article back to the top; an empty world has none.
                if (currentTab == TAB_WORLD) {
                    // The pager is looked up by id inside the world fragment's view to read how
                    // many pages its adapter holds.
                    ViewPager worldPager = (ViewPager) fragments[TAB_WORLD].getView().findViewById(R.id.pager);
                    if (worldPager.getAdapter().getCount() > 0) {
                        ((WorldFragment4) fragments[TAB_WORLD]).scrollToTop();
                    }
                } else {
                    switchTab(TAB_WORLD);
                }
                break;
            case R.id.tv_tab_assistant:
                switchTab(TAB_ASSISTANT);
                break;
            case R.id.tv_tab_mine:
                switchTab(TAB_MINE);
                break;
        }
    }

    private void switchTab(int index) {
        // A tap on the tab already shown returns here without touching fragments or the bar.
        if (index == currentTab) {
            return;
        }
        // All other tabs are hidden, not only the current one, because tabs restored after a
        // process restart keep their own shown state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index) {
                transaction.hide(fragments[i]);
                tabViews[i].setSelected(false);
            }
        }
        transaction.show(fragments[index]);
        // commitAllowingStateLoss lets a switch run even after state was saved; such a change may
        // not survive a restore, where onCreate shows the first tab again.
        transaction.commitAllowingStateLoss();
        tabViews[index].setSelected(true);
        currentTab = index;
        // Every tab change shows the bar again without animation, so a bar hidden on one tab's
        // page does not stay hidden on another.
        showControlBar(true, false);
    }

    /**
     * Shows or hides the bottom tab bar, sliding it in or out when animated.
     */
    private void showControlBar(boolean show, boolean animated) {
        int visibility = show ? View.VISIBLE : View.GONE;
        // Returns when the bar is already in the target state, so repeated hide or show broadcasts
        // do not restart the animation.
        if (ll_tab_bar.getVisibility() == visibility) {
            return;
        }
        if (animated) {
            // Slides by the bar's own height: showing starts one height below and moves to 0,
            // hiding moves from 0 down by that height; e.g. a 120 px bar travels 120 px over 300
            // ms.
            TranslateAnimation animation = show
                    ? new TranslateAnimation(0, 0, ll_tab_bar.getHeight(), 0)
                    : new TranslateAnimation(0, 0, 0, ll_tab_bar.getHeight());
            animation.setDuration(300);
            ll_tab_bar.startAnimation(animation);
        }
        ll_tab_bar.setVisibility(visibility);
    }

    /**
     * Sums the unread messages of every role into its Role entry (drawn by the role list) and
     * into the badge of the first tab.
     */
    private void updateNexusNoReadCount() {
        // Starts from the nexus notify count and adds each role's unread chats; e.g. 2
        // notifications plus roles with 3 and 4 unread gives 9.
        int total = NexusCache.getInstance().getNexusNotifyCount();
        List<Role> roles = GCache.getUserLoginInfo().getRoles();
        for (Role role : roles) {
            // Reset for each role, so every Role receives only the sum of its own chats.
            int roleCount = 0;
            List recentChats = NexusCache.getInstance().getTargetRecentChatDataList(role.getModuleNumber());
            for (Object recentChat : recentChats) {
                roleCount += ((RecentChatData) recentChat).getNoReadMsgCount();
            }
            role.setNoReadMsgCount(roleCount);
            total += roleCount;
        }
        // StrUtil.friendlyCount formats the number for the badge; a total of 0 hides the badge
        // instead of showing zero.
        tv_nexus_count.setText(StrUtil.friendlyCount(total));
        tv_nexus_count.setVisibility(total == 0 ? View.GONE : View.VISIBLE);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cast once before the switch; three of the six actions use the nexus fragment.
            NexusSetFragment nexusSetFragment = (NexusSetFragment) fragments[TAB_NEXUS];
            switch (intent.getAction()) {
                case "ACTION_CONTROL_BTN_LAYOUT_HIDE":
                    // "VALUE_CANCEL_BROADCAST" comes from a page that is going away: whatever it
                    // did to the bar is cancelled and the bar is shown again. Any other value
                    // hides the bar.
                    showControlBar("VALUE_CANCEL_BROADCAST".equals(intent.getStringExtra("KEY_CONTROL_BAR")), false);
                    break;
                case "ACTION_CONTROL_CONTENT_TAB_ANIM":
                    // KEY_SHOW defaults to true, so a broadcast without it shows the bar, with the
                    // slide animation.
                    showControlBar(intent.getBooleanExtra("KEY_SHOW", true), true);
                    break;
                case "ACTION_RECEIVER_NEXUST_NOTIFY":
                    // The new-friend count is refreshed in the fragment before the overall badge
                    // is recomputed.
                    nexusSetFragment.updateNewFriendNoReadCount();
                    updateNexusNoReadCount();
                    break;
                case "ACTION_ROLE_RECENT_CONTACT":
                    updateNexusNoReadCount();
                    nexusSetFragment.updateRoleListHeadPhoto();
                    break;
                case "ACTION_NETTY_SERVICE_CONNECT_FAIL_UI_REFRESH":
                    // KEY_IS_CONNECTED defaults to true, so the connection hint appears only when
                    // a broadcast says false.
                    tv_connect_state.setVisibility(intent.getBooleanExtra("KEY_IS_CONNECTED", true) ? View.GONE : View.VISIBLE);
                    break;
                case "ACTION_IDENTITY_AVATAR_UPDATE":
                    // An avatar change refreshes every place that shows it: the popup header, the
                    // role list and the mine page.
                    quickEnterPopupwindow.updateHeaderPhoto();
                    nexusSetFragment.updateRoleListHeadPhoto();
                    ((PersonMineFragment) fragments[TAB_MINE]).refresh();
                    break;
            }
        }
    };
}

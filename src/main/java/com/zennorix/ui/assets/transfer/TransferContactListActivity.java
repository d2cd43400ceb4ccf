/*
 * Shows the address book as switchable fragments so the user can pick a transfer recipient.
 * onCreate must run initGroupChatFragment and initView before initRole and showTargetFragment,
 * because those read the group fragment, the role list and the views created earlier. One
 * ContactListFragment per role code is created on demand and cached, while a single
 * GroupChatListFragment serves the code "999". Picking a contact opens TransferActivity, and the
 * ACTION_TRANSFER local broadcast sent after a successful transfer closes this screen.
 */
package com.zennorix.ui.assets.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.base.GBaseActivity;
import com.zennorix.bean.RecentTransfer;
import com.zennorix.bean.Role;
import com.zennorix.db.GroupDBHelper;
import com.zennorix.db.NexusNotifyDBHelper;
import com.zennorix.db.RoleDBHelper;
import com.zennorix.ui.nexus.contactlist.fragment.ContactListFragment;
import com.zennorix.ui.nexus.contactlist.fragment.GroupChatListFragment;
import com.zennorix.ui.nexus.contactlist.widget.GroupDropListPopupWindow;
import com.zennorix.ui.nexus.notify.activity.NotifyListActivity;
import com.zennorix.utils.AssistantUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表
 */
public class TransferContactListActivity extends GBaseActivity implements View.OnClickListener {

    private LinearLayout ll_group;
    private TextView tv_new_friend_no_readed_count;

    private TextView tv_private_life; // 私人生活号码

    private TextView tv_brand;
    private TextView tv_creator;
    private TextView tv_wemedia;
    private TextView tv_group_chat;

    /**
     * Cache of contact fragments, one per role code; getTargetFragment adds to it, and
     * showTargetFragment hides every entry before showing one.
     */
    private List<ContactListFragment> contactListFragmentList = new ArrayList<>(); // 好友列表

    private GroupChatListFragment groupChatListFragment; // 群聊列表

    /**
     * Set on each showTargetFragment call and used by the group button to load groups for the role
     * on screen.
     */
    private String selectedRole = ""; // 记录当前选择的角色

    private GroupDropListPopupWindow groupDropListPopupWindow; // 点击【群】按钮出来的下拉框

    private List<Role> roleList = new ArrayList<>(); // 角色列表

    private GroupDBHelper groupDBHelper; // 群

    private NexusNotifyDBHelper nexusNotifyDBHelper;

    private RoleDBHelper roleDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_contact_list);
        initGroupChatFragment();
        initView();
        initRole();
        showTargetFragment("01");

        // Registered so that a completed transfer in TransferActivity finishes this screen;
        // onDestroy unregisters it.
        registerLocalReceiver(mReceiver, new String[]{"ACTION_TRANSFER"});
    }

    @Override
    protected void onDestroy() {
        unregisterLocalReceiver(mReceiver);
        super.onDestroy();
        // The three database helpers opened in initView are closed here.
        nexusNotifyDBHelper.close();
        groupDBHelper.close();
        roleDBHelper.close();
    }

    private void initView() {
        groupDBHelper = new GroupDBHelper(getActivity());
        nexusNotifyDBHelper = new NexusNotifyDBHelper(getActivity());
        roleDBHelper = new RoleDBHelper(getActivity());
        // The role list is loaded before anything else because the popup setup below and initRole
        // both depend on it.
        roleList = roleDBHelper.getRoleList();

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("通讯录");
        findViewById(R.id.tv_new_friend).setOnClickListener(this);
        findViewById(R.id.tv_group).setOnClickListener(this);
        ll_group = (LinearLayout) findViewById(R.id.ll_group);
        tv_private_life = (TextView) findViewById(R.id.tv_private_life);
        tv_private_life.setOnClickListener(this);

        tv_new_friend_no_readed_count = (TextView) findViewById(R.id.tv_message_count);
        // The unread counter starts hidden, and nothing in this class shows it again.
        tv_new_friend_no_readed_count.setVisibility(View.GONE);


        groupDropListPopupWindow = new GroupDropListPopupWindow(getActivity());
        groupDropListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a group only closes the popup; no other action is taken.
                groupDropListPopupWindow.dismiss();
            }
        });

        // The popup is pre-filled with the "01" groups only when at least one role exists; the
        // tv_group click reloads it with the selected role before showing it anyway.
        if (roleList.size() != 0) {
            groupDropListPopupWindow.setData(groupDBHelper.getGroupList("01"));
        }
    }


    private void initGroupChatFragment() {
        groupChatListFragment = new GroupChatListFragment();
    }

    private void initRole() {
        // Hidden by default, and made visible only when some role has the module number "01".
        tv_private_life.setVisibility(View.GONE);
        for (int i = 0; i < roleList.size(); i++) {
            if (roleList.get(i).getModuleNumber().equals("01")) {
                tv_private_life.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides every fragment, then shows only the one for the given role.
     */
    private void showTargetFragment(String role) {
        selectedRole = role;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 先隐藏所有Fragment
        for (int i = 0; i < contactListFragmentList.size(); i++) {
            transaction.hide(contactListFragmentList.get(i));
        }

        // The isAdded check guards the hide, because the group fragment is only attached the first
        // time "999" is shown.
        if (groupChatListFragment.isAdded()) {
            transaction.hide(groupChatListFragment);
        }
        // 再显示需要显示的Fragment
        if (role.equals("999")) { // 群
            // "999" selects the group chat list, which is added to fl_content the first time it is
            // shown and reused after that.
            if (!groupChatListFragment.isAdded()) {
                transaction.add(R.id.fl_content, groupChatListFragment);
            }
            transaction.show(groupChatListFragment);
        } else {
            // getTargetFragment commits its own add transaction before this one is committed, so a
            // newly created fragment is attached first and then shown here.
            transaction.show(getTargetFragment(role));
        }
        transaction.commit();
    }

    /**
     * Searches the cache by getRole. On a miss it creates the fragment, wires the contact click
     * listener, caches it and adds it to fl_content in its own committed transaction. For example,
     * the first call with "01" creates a fragment, and a later call with "01" returns that same
     * instance.
     */
    private ContactListFragment getTargetFragment(String role) {
        ContactListFragment targetFrament = null;
        for (int i = 0; i < contactListFragmentList.size(); i++) {
            if (role.equals(contactListFragmentList.get(i).getRole())) {
                targetFrament = contactListFragmentList.get(i);
                break;
            }
        }
        if (targetFrament == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            targetFrament = ContactListFragment.getInstance(role);
            targetFrament.setOnContactsItemClickListener(mOnContactsItemClickListener);
            contactListFragmentList.add(targetFrament);
            transaction.add(R.id.fl_content, targetFrament);
            transaction.commit();
        }
        return targetFrament;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_TRANSFER")) {
                finish();
            }
        }
    };
    private OnContactsItemClickListener mOnContactsItemClickListener = new OnContactsItemClickListener() {
        @Override
        public void onItemClick(RecentTransfer recentTransfer) {
            // The transfer screen opens only when filterAssistant returns false for this contact
            // id; the message passed with it says an assistant cannot receive transfers.
            if (!AssistantUtil.filterAssistant(getActivity(), recentTransfer.getContactId(), "不能转账给助理")) {
                TransferActivity.startAction(TransferContactListActivity.this,
                        recentTransfer.getContactId(), recentTransfer.getContactName(),
                        recentTransfer.getContactImgUrl());
            }
        }
    };

    /**
     * Callback set on each contact fragment in getTargetFragment; it receives the chosen
     * RecentTransfer.
     */
    public interface OnContactsItemClickListener {
        void onItemClick(RecentTransfer item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new_friend:
                gotoActivity(NotifyListActivity.class);
                break;

            case R.id.tv_group:
                // Reloads the popup with the groups of the currently selected role just before
                // showing it under the button.
                groupDropListPopupWindow.setData(groupDBHelper.getGroupList(selectedRole));
                groupDropListPopupWindow.showAsDropDown(v);
                break;
            case R.id.tv_private_life: // 个人生活号
                // Shows the group row and switches back to the contact list for role "01".
                ll_group.setVisibility(View.VISIBLE);
                showTargetFragment("01");
                break;
        }
    }


}

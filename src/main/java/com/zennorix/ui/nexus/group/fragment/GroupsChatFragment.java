/*
 * Shows the name of one GroupsInfo and the recent group chats NexusCache lists for it, and keeps
 * both current through local broadcasts. getInstance stores the GroupsInfo as the KEY_DATA
 * parcelable, initView reads it back, and updateUI refills the adapter from NexusCache for it;
 * updateGroupsInfo swaps it in later. Tapping a row opens that chat, and a long press offers to
 * remove the chat from this GroupsInfo through a server request. On success the cache is updated
 * and ACTION_GROUPS_REMOVE is broadcast, which this fragment's own receiver turns into another
 * updateUI. The back icon is passed on to an OnGroupsBackListener that the host sets.
 */
package com.zennorix.ui.nexus.group.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.app.GRequest;
import com.zennorix.base.GBaseActivity;
import com.zennorix.base.GBaseFragment;
import com.zennorix.base.GBaseRequest;
import com.zennorix.bean.GResult;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.ui.nexus.group.activity.GroupChatActivity;
import com.zennorix.ui.nexus.group.activity.GroupsManageActivity;
import com.zennorix.ui.nexus.group.adapter.RecentGroupChatAdapter;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;

public class GroupsChatFragment extends GBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    private TextView tv_groupsName;// 圈子名
    private ListView lv_recent_group_chat;
    private GroupsInfo mGroupsInfo;
    private RecentGroupChatAdapter recentGroupChatAdapter;
    private ChatBroadcastReceiver chatBroadcastReceiver;
    private OnGroupsBackListener mOnGroupsBackListener;

    /**
     * Passing the GroupsInfo through the arguments Bundle rather than a field lets a fragment that
     * the framework recreates find it again when initView reads KEY_DATA.
     */
    public static GroupsChatFragment getInstance(GroupsInfo groupsInfo) {
        GroupsChatFragment groupsChatFragment = new GroupsChatFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA", groupsInfo);
        groupsChatFragment.setArguments(bundle);
        return groupsChatFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Both receivers are registered before the views exist, and onDestroy unregisters both.
        contentView = mInflater.inflate(R.layout.fragment_groups_chat, null);
        initBroadcast();
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        DLog.e(TAG, "onResume");
        // Only redraws rows from the adapter's current data; a fresh list from NexusCache is
        // loaded only in updateUI.
        recentGroupChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The two receivers were registered in two different ways, so each is removed through its
        // matching call.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatBroadcastReceiver);
        LocalBroadcastUtil.unregisterLocalReceiver(getActivity(), mReceiver);
    }

    private void initBroadcast() {
        chatBroadcastReceiver = new ChatBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GROUP_CHAT_RECENT_CONTACT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatBroadcastReceiver, intentFilter);

        // mReceiver handles four actions. ACTION_GROUP_CHAT_RECENT_CONTACT is also in
        // chatBroadcastReceiver's filter, so that action reaches both receivers and each redraws
        // the list.
        LocalBroadcastUtil.registerLocalReceiver(getActivity(), mReceiver,
                new String[]{"ACTION_GROUP_CHAT_RECENT_CONTACT",
                        "ACTION_GROUPS_NAME_UPDATE",
                        "ACTION_GROUPS_APPEND",
                        "ACTION_GROUPS_REMOVE"});
    }

    private void initView() {
        contentView.findViewById(R.id.iv_groups_back).setOnClickListener(this);
        contentView.findViewById(R.id.iv_groups_setting).setOnClickListener(this);
        tv_groupsName = (TextView) contentView.findViewById(R.id.tv_groups_name);
        lv_recent_group_chat = (ListView) contentView.findViewById(R.id.lv_recent_group_chat);
        lv_recent_group_chat.setOnItemClickListener(this);
        lv_recent_group_chat.setOnItemLongClickListener(this);
        recentGroupChatAdapter = new RecentGroupChatAdapter(getActivity());
        lv_recent_group_chat.setAdapter(recentGroupChatAdapter);
        // Without arguments, for example when the fragment was not built through getInstance,
        // mGroupsInfo stays null and updateUI changes nothing.
        if (getArguments() != null) {
            mGroupsInfo = getArguments().getParcelable("KEY_DATA");
        }
        updateUI();
    }

    private void updateUI() {
        // The null checks let this run from updateGroupsInfo or from a broadcast even when the
        // views or the adapter have not been created yet.
        if (mGroupsInfo != null) {
            if (tv_groupsName != null) {
                tv_groupsName.setText(mGroupsInfo.getName());
            }
            if (recentGroupChatAdapter != null) {
                // reset swaps in the whole list that NexusCache returns for the current
                // GroupsInfo, so chats removed from the cache disappear from the list.
                recentGroupChatAdapter.reset(NexusCache.getInstance().getRecentGroupChat(mGroupsInfo));
            }
        }
    }

    public void updateGroupsInfo(GroupsInfo groupsInfo) {
        this.mGroupsInfo = groupsInfo;
        updateUI();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter row, which assumes the list has no header
        // views.
        RecentChatData recentChatData = recentGroupChatAdapter.getRecentGroup(position);
        GroupChatActivity.startAction(getActivity(), recentChatData.getContactId(), recentChatData.getName(), recentChatData.getHeadImageUrl());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog has a single item, so which is 0 whenever that item is chosen.
        builder.setItems(new String[]{"从分组移除群"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The group id comes from the adapter row that was long-pressed.
                        final String groupId = recentGroupChatAdapter.getRecentGroup(position).getContactId();
                        requestGroupFromGroups(groupId);
                        break;
                }
            }
        });
        builder.create().show();
        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_groups_back:
                if (mOnGroupsBackListener != null) {
                    mOnGroupsBackListener.onBack();
                }
                break;
            case R.id.iv_groups_setting:
                // The current mGroupsInfo is passed as is and can be null if the fragment had no
                // arguments.
                GroupsManageActivity.startAction(getActivity(), mGroupsInfo);
                break;
        }
    }

    private class ChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only redraws; the adapter's list is not reloaded here.
            recentGroupChatAdapter.notifyDataSetChanged();

        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_GROUPS_REMOVE":
                case "ACTION_GROUPS_APPEND":
                    // Appending or removing reloads the whole list from NexusCache through
                    // updateUI.
                    updateUI();
                    break;
                case "ACTION_GROUPS_NAME_UPDATE":
                    // Only the label changes. mGroupsInfo keeps its old name, so any later
                    // updateUI writes mGroupsInfo.getName() back over this text.
                    String name = intent.getStringExtra("KEY_DATA");
                    tv_groupsName.setText(name);
                    break;
                case "ACTION_GROUP_CHAT_RECENT_CONTACT":
                    recentGroupChatAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public interface OnGroupsBackListener {
        void onBack();
    }

    public OnGroupsBackListener getOnGroupsBackListener() {
        return mOnGroupsBackListener;
    }

    public void setOnGroupsBackListener(OnGroupsBackListener groupsBackListener) {
        this.mOnGroupsBackListener = groupsBackListener;
    }

    /**
     * Casts the host to GBaseActivity for the loading dialog, so the host must be one. The request
     * sends the chat's contact id together with the current GroupsInfo's group id.
     */
    private void requestGroupFromGroups(final String groupId) {
        ((GBaseActivity) getActivity()).showLoadingDialog("正在删除...", false);
        GRequest.groupsDeleteGroup(getActivity(), groupId, mGroupsInfo.getGroupId(), new GBaseRequest.OnRequestListener() {
            @Override
            public void onSuccess(GResult result) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), result.getMsg());
                // The cache is updated only after the server confirms. The returned flag decides
                // whether ACTION_GROUPS_DISMISS is sent in addition to ACTION_GROUPS_REMOVE.
                boolean isDismiss = NexusCache.getInstance().removeGroupFromGroups(groupId, mGroupsInfo.getGroupId());
                LocalBroadcastUtil.sendLocalBroadcast(getActivity(), "ACTION_GROUPS_REMOVE");
                if (isDismiss) {
                    LocalBroadcastUtil.sendLocalBroadcast(getActivity(), "ACTION_GROUPS_DISMISS");
                }
            }

            @Override
            public void onError(String errorCode, String message) {
                ((GBaseActivity) getActivity()).dismissLoadingDialog();
                ToastUitl.showShort(getActivity(), message);
            }
        });
    }
}

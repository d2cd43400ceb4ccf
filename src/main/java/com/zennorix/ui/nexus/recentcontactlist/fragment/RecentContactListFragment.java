/*
 * Shows the recent-chat list for one role and keeps it in step with the per-role list held by
 * NexusCache. Each refresh re-sorts that cached list with NexusCache.sortRecentChatData, notifies
 * the adapter and then switches between the list and the empty placeholder. A refresh happens on
 * onResume, on a local broadcast whose action ends in the role, and after either action in the
 * long-press menu. The role has to be set before onCreateView runs, because the broadcast action
 * and the adapter data both depend on it; it comes from the constructor or from saved state.
 */
package com.zennorix.ui.nexus.recentcontactlist.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.ui.nexus.recentcontactlist.adapter.RecentContactListAdapter;
import com.zennorix.utils.ToastUitl;

public class RecentContactListFragment extends GBaseFragment implements RecentContactListAdapter.OnItemLongClickListener {

    /**
     * Picks both the NexusCache list and the broadcast action for this fragment; it stays empty
     * until the constructor or restored state sets it.
     */
    private String role = "";
    private RecyclerView rv_recent_contact_list;
    private RecentContactListAdapter recentContactListAdapter;
    private ImageView iv_no_single_chat_message = null;
    private View view_top_line;
    /**
     * Registered in onCreateView and unregistered in onDestroy through the same
     * LocalBroadcastManager.
     */
    private ChatBroadcastReceiver chatBroadcastReceiver;

    /**
     * Used by the system to recreate the fragment; the role then comes back from the saved state
     * in onCreate.
     */
    public RecentContactListFragment(){

    }
    public RecentContactListFragment(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment it uses the no-argument constructor, so the role
        // is read back here from the value saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            role = savedInstanceState.getString("KEY_ROLE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_ROLE", role);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is not declared in this class, so it comes from GBaseFragment; initView
        // looks up its child views through it.
        contentView = inflater.inflate(R.layout.fragment_recent_contact_list, null);
        // initBroadcast uses role to build the action name, so role must already be set or
        // restored at this point.
        initBroadcast();
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached list may have changed while the fragment was hidden, so it is re-sorted and
        // redrawn each time the fragment comes back.
        NexusCache.sortRecentChatData(NexusCache.getInstance().getTargetRecentChatDataList(role));
        recentContactListAdapter.notifyDataSetChanged();
        changeUIIfNoHaveMessage();
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadcast(){
        chatBroadcastReceiver = new ChatBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action is unique per role, so a role of "1" listens only for
        // "ACTION_CHAT_RECENT_CONTACT_1".
        intentFilter.addAction("ACTION_CHAT_RECENT_CONTACT_" + role);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatBroadcastReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatBroadcastReceiver);
    }


    private void initView() {
        iv_no_single_chat_message = (ImageView) contentView.findViewById(R.id.iv_no_single_chat_message);
        rv_recent_contact_list = (RecyclerView) contentView.findViewById(R.id.rv_recent_contact_list);
        view_top_line = contentView.findViewById(R.id.view_top_line);
        recentContactListAdapter = new RecentContactListAdapter(getActivity(), role);
        recentContactListAdapter.setData(NexusCache.getInstance().getTargetRecentChatDataList(role));
        recentContactListAdapter.setOnItemLongClickListener(this);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_recent_contact_list.setLayoutManager(manager);
        rv_recent_contact_list.setAdapter(recentContactListAdapter);
        changeUIIfNoHaveMessage();
    }

    /**
     * 数据为空时改变UI
     */
    private void changeUIIfNoHaveMessage() {
        // This guard skips the call when the adapter has not been built yet, which happens before
        // initView runs.
        if (recentContactListAdapter != null) {
            // An empty list shows the placeholder image and hides the top divider; otherwise the
            // reverse applies.
            if (recentContactListAdapter.getItemCount() == 0) {
                iv_no_single_chat_message.setVisibility(View.VISIBLE);
                view_top_line.setVisibility(View.GONE);
            } else {
                iv_no_single_chat_message.setVisibility(View.GONE);
                view_top_line.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onItemLongClick(final int position) {
        String[] itemTips;
        // The first menu label depends on whether the cached item at the pressed position is
        // currently pinned.
        if (((RecentChatData) NexusCache.getInstance().getTargetRecentChatDataList(role).get(position)).isTop()) {
            itemTips = new String[]{"移除置顶", "删除聊天"};
        } else {
            itemTips = new String[]{"置顶聊天", "删除聊天"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(itemTips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position2) {
                // position2 is the index into itemTips: 0 toggles the pinned state and 1 deletes
                // the chat, whichever label is shown.
                switch (position2) {
                    case 0:
                        //切换置顶状态
                        NexusCache.getInstance().setRecentChatDataTopStatus(position, role, recentContactListAdapter.getItem(position).getContactId(), !recentContactListAdapter.getItem(position).isTop());
                        // isTop is read again after the update to pick the toast, so the message
                        // follows the state that was just requested.
                        if (recentContactListAdapter.getItem(position).isTop()) {
                            ToastUitl.showShort(getActivity(), "已经置顶");
                        } else {
                            ToastUitl.showShort(getActivity(), "已经取消置顶");
                        }
                        // The list is re-sorted after pinning so the new pinned order shows up
                        // straight away.
                        NexusCache.sortRecentChatData(NexusCache.getInstance().getTargetRecentChatDataList(role));
                        recentContactListAdapter.notifyDataSetChanged();
                        changeUIIfNoHaveMessage();
                        break;
                    case 1:
                        //删除最近聊天
                        NexusCache.getInstance().removeTargetReceentChatData(position, role, recentContactListAdapter.getItem(position).getContactId());
                        NexusCache.sortRecentChatData(NexusCache.getInstance().getTargetRecentChatDataList(role));
                        recentContactListAdapter.notifyDataSetChanged();
                        // After a chat is removed, the notification count elsewhere in the app is
                        // refreshed through a local broadcast.
                        LocalBroadcastUtil.updateNexusNotifyCount(getActivity());
                        changeUIIfNoHaveMessage();
                        break;
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * LocalBroadcastManager delivers to this receiver on the main thread, so it can update the
     * adapter and views directly.
     */
    private class ChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NexusCache.sortRecentChatData(NexusCache.getInstance().getTargetRecentChatDataList(role));
            recentContactListAdapter.notifyDataSetChanged();
            changeUIIfNoHaveMessage();
        }
    }

}

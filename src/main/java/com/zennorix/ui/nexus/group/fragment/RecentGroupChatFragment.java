/*
 * Shows the user's group chats under a pull-down header that holds three group actions, and keeps
 * the list in step with NexusCache through local broadcasts. onCreateView registers the broadcast
 * receiver and builds the list in initView; onDestroy unregisters it. The adapter puts the groups
 * rows (counted by getGroupsCount) ahead of the recent chats, so the click handlers subtract the
 * header row and that count. Each change to the data ends with a re-sort (pinned chats first, then
 * newest message), an empty-state check, or both. A touch listener slides the header in and out by
 * changing the list's top padding.
 */
package com.zennorix.ui.nexus.group.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennorix.R;
import com.zennorix.base.GBaseFragment;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.event.LocalBroadcastUtil;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.group.activity.GroupChatActivity;
import com.zennorix.ui.nexus.group.activity.GroupsGroupListActivity;
import com.zennorix.ui.nexus.group.activity.InviteContactToGroupChatActivity;
import com.zennorix.ui.nexus.group.adapter.RecentGroupChatAdapter;
import com.zennorix.ui.nexus.nexusexpand.activity.SearchGroupActivity;
import com.zennorix.utils.DLog;
import com.zennorix.utils.ToastUitl;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentGroupChatFragment extends GBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
    private ListView lv_chat;
    private RecentGroupChatAdapter recentGroupChatAdapter;
    private View headerView;
    private View view_top_line;
    private ImageView iv_noMessage;
    /**
     * Full-refresh actions reload the chats from the cache and re-sort them; a single new message
     * goes through addMessage and only updates the empty state; the group add, dismiss, append,
     * remove and rename actions reload the groups rows first and then the chats.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_RECENT_GROUP_UPDATE":
                    // reset replaces the rows with the cache's list, so the sort must run again to
                    // put pinned and newest chats on top.
                    recentGroupChatAdapter.reset(NexusCache.getInstance().getRecentGroupChatWithUnGroups());
                    sortRecentLatMessage();
                    break;
                case "ACTION_GROUP_CHAT_RECENT_CONTACT":
                    Message recentContact = intent.getParcelableExtra("KEY_DATA");
                    recentGroupChatAdapter.addMessage(recentContact);
                    changeUIIfNoHaveMessage();
                    break;
                case "ACTION_GROUPS_ADD":
                case "ACTION_GROUPS_DISMISS":
                case "ACTION_GROUPS_APPEND":
                case "ACTION_GROUPS_REMOVE":
                case "ACTION_GROUPS_NAME_UPDATE":
                    // Groups are reset before the chats, then the chats are sorted as in the full
                    // refresh.
                    recentGroupChatAdapter.resetGroups(NexusCache.getInstance().getAllGroupsList());
                    recentGroupChatAdapter.reset(NexusCache.getInstance().getRecentGroupChatWithUnGroups());
                    sortRecentLatMessage();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Measured header height; a top padding of minus this value hides the header completely, and a
     * padding of 0 shows all of it.
     */
    private int headerViewHeight;
    /**
     * Y position of the last down or up event, used as the baseline for the drag distance in
     * ACTION_MOVE.
     */
    private int mLastMotionY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited field because initView inflates the header with it.
        mInflater = inflater;
        contentView = inflater.inflate(R.layout.fragment_recent_group_chat, null);
        // Paired with the unregister call in onDestroy; the adapter must exist before any of these
        // actions arrive, which initView ensures right after.
        LocalBroadcastUtil.registerLocalReceiver(getActivity(), mReceiver, new String[]{
                "ACTION_GROUP_CHAT_RECENT_CONTACT",
                "ACTION_GROUPS_ADD",
                "ACTION_GROUPS_DISMISS",
                "ACTION_GROUPS_APPEND",
                "ACTION_GROUPS_REMOVE",
                "ACTION_GROUPS_NAME_UPDATE",
                "ACTION_RECENT_GROUP_UPDATE"});
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        DLog.e(TAG, "onResume");
        // Redraws the rows and the empty state each time the fragment comes back to the
        // foreground.
        recentGroupChatAdapter.notifyDataSetChanged();
        changeUIIfNoHaveMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastUtil.unregisterLocalReceiver(getActivity(), mReceiver);
    }

    private void initView() {
        lv_chat = (ListView) contentView.findViewById(R.id.lv_recent_group_chat);
        view_top_line = contentView.findViewById(R.id.view_top_line);
        headerView = mInflater.inflate(R.layout.template_start_group_chat, null);
        headerView.findViewById(R.id.tv_group_add).setOnClickListener(this);
        headerView.findViewById(R.id.tv_group_search).setOnClickListener(this);
        headerView.findViewById(R.id.tv_groups_add).setOnClickListener(this);
        // With both specs 0 (UNSPECIFIED), the header reports its natural height before any layout
        // pass, so the hiding padding can be set at once.
        headerView.measure(0, 0);
        headerViewHeight = headerView.getMeasuredHeight();
        lv_chat.addHeaderView(headerView);
        // A negative top padding equal to the header height pushes the header above the list's top
        // edge, so the list starts with it hidden.
        lv_chat.setPadding(lv_chat.getPaddingLeft(), -1 * headerViewHeight, lv_chat.getPaddingRight(),
                lv_chat.getPaddingBottom());
        lv_chat.setOnItemClickListener(this);
        lv_chat.setOnItemLongClickListener(this);
        iv_noMessage = (ImageView) contentView.findViewById(R.id.iv_no_group_chat_message);
        recentGroupChatAdapter = new RecentGroupChatAdapter(getActivity());
        // Chats are set before the groups rows are added; both come from the cache.
        recentGroupChatAdapter.setData(NexusCache.getInstance().getRecentGroupChatWithUnGroups());
        recentGroupChatAdapter.addGroups(NexusCache.getInstance().getAllGroupsList());
        recentGroupChatAdapter.setOnGroupsItemClickListener(mOnGroupsItemClickListener);
        lv_chat.setAdapter(recentGroupChatAdapter);
        sortRecentLatMessage();
        changeUIIfNoHaveMessage();
        // The listener always returns false, so the list still scrolls and delivers item clicks.
        lv_chat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mLastMotionY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int headerPadding;
                        // The drag is damped by 1.7 and clamped at 0. Example: header 120 px,
                        // finger 60 px below mLastMotionY gives (60-120)/1.7 = -35, so 85 px of
                        // header shows; at 204 px it gives 49, which is clamped to 0.
                        if ((int) ((event.getY() - mLastMotionY - headerViewHeight) / 1.7) > 0) {
                            headerPadding = 0;
                        } else {
                            headerPadding = (int) ((event.getY() - mLastMotionY - headerViewHeight) / 1.7);
                        }
                        // The header only opens when the first row is visible, the finger has
                        // moved more than 10 px down, and the header is not already fully open;
                        // moving more than 10 px up hides it and sets the left, right and bottom
                        // padding to 0.
                        if (lv_chat.getFirstVisiblePosition() == 0 && (event.getY() - mLastMotionY) > 10
                                && lv_chat.getPaddingTop() != 0) {
                            lv_chat.setPadding(lv_chat.getPaddingLeft(), headerPadding, lv_chat.getPaddingRight(),
                                    lv_chat.getPaddingBottom());
                        } else if ((event.getY() - mLastMotionY) < -10) {
                            lv_chat.setPadding(0, -1 * headerViewHeight, 0, 0);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 隐藏头部发起群聊的部分
     */
    public void hideHeader() {
        // lv_chat stays null until initView runs; the padding is only reset when some of the
        // header is showing.
        if (lv_chat != null && lv_chat.getPaddingTop() > (-1 * headerViewHeight)) {
            lv_chat.setPadding(0, -1 * headerViewHeight, 0, 0);
        }
    }

    /**
     * The adapter is null before initView; the image and the top line are shown in turn depending
     * on whether the adapter has any rows.
     */
    private void changeUIIfNoHaveMessage() {
        if (recentGroupChatAdapter != null) {
            if (recentGroupChatAdapter.getCount() == 0) {
                iv_noMessage.setVisibility(View.VISIBLE);
                view_top_line.setVisibility(View.GONE);
            } else {
                iv_noMessage.setVisibility(View.GONE);
                view_top_line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 of the ListView is the header. Rows whose index falls below getGroupsCount are
        // groups rows and are ignored here; getRecentGroup receives the index counted from the
        // first adapter row.
        position -= 1;//减去头部的View
        if (position >= recentGroupChatAdapter.getGroupsCount()) {//点击的是普通群聊
            RecentChatData recentChatData = recentGroupChatAdapter.getRecentGroup(position);
            GroupChatActivity.startAction(getActivity(), recentChatData.getContactId(), recentChatData.getName(), recentChatData.getHeadImageUrl());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: one header and 2 groups rows; a long press at list position 5 gives 5-1-2 = 2,
        // the third recent chat. Positions 0 to 2 give a negative value, and returning false
        // leaves the press unconsumed.
        position = position - 1 - recentGroupChatAdapter.getGroupsCount();
        // header view or a groups entry, not a recent chat
        if (position < 0) {
            return false;
        }
        // Final copy so the dialog listener can use it after this method returns.
        final int pos = position;
        String[] itemTips;
        // The pin state is read from the cache list under key "999" to label the first option
        // "remove pin" or "pin chat"; the second option is always "delete chat".
        if (((RecentChatData) NexusCache.getInstance().getTargetRecentChatDataList("999").get(position)).isTop()) {
            itemTips = new String[]{"移除置顶", "删除聊天"};
        } else {
            itemTips = new String[]{"置顶聊天", "删除聊天"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(itemTips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://置顶
                        // Writes the opposite of the adapter item's pin state to the cache; the
                        // toast then reads that state again after the cache call.
                        boolean isTop = recentGroupChatAdapter.getItem(pos).isTop();
                        NexusCache.getInstance().setRecentChatDataTopStatus(pos, "999",
                                recentGroupChatAdapter.getItem(pos).getContactId(), !isTop);
                        if (recentGroupChatAdapter.getItem(pos).isTop()) {
                            ToastUitl.showShort(getActivity(), "已经置顶");
                        } else {
                            ToastUitl.showShort(getActivity(), "已经取消置顶");
                        }
                        if (lv_chat != null) {
                            // Scrolls to the top, where the sort places pinned chats.
                            lv_chat.smoothScrollToPosition(0);
                        }
                        break;
                    case 1://删除
                        // Removes the chat from the cache and from the adapter at the same index,
                        // then refreshes the unread-count notification.
                        NexusCache.getInstance().removeTargetReceentChatData(pos, "999",
                                recentGroupChatAdapter.getItem(pos).getContactId());
                        recentGroupChatAdapter.remove(pos);
                        recentGroupChatAdapter.notifyDataSetChanged();
                        LocalBroadcastUtil.updateNexusNotifyCount(getActivity());
                        break;
                }
                // Both options end here so the order and the empty state reflect the change.
                sortRecentLatMessage();
                changeUIIfNoHaveMessage();
            }
        });
        builder.create().show();
        return true;
    }

    private void sortRecentLatMessage() {
        List<RecentChatData> list = recentGroupChatAdapter.getData();
        // Pinned chats come before unpinned ones; within the same pin state a larger
        // getLastMsgTime comes first. Example: unpinned at 500, pinned at 100, unpinned at 900
        // sort as 100, 900, 500. Collections.sort is stable, so equal times keep their order.
        Collections.sort(list, new Comparator<RecentChatData>() {
            @Override
            public int compare(RecentChatData lhs, RecentChatData rhs) {
                if (lhs.isTop() && !rhs.isTop()) {
                    return -1;
                }
                if (!lhs.isTop() && rhs.isTop()) {
                    return 1;
                }
                if (lhs.getLastMsgTime() > rhs.getLastMsgTime()) {
                    return -1;
                } else if (lhs.getLastMsgTime() < rhs.getLastMsgTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        // The sort changes the adapter's own list in place, so only a redraw is needed.
        recentGroupChatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Handles the three buttons in the header: invite contacts, search groups, and the groups
        // list.
        switch (v.getId()) {
            case R.id.tv_group_add:
                InviteContactToGroupChatActivity.startAction(getActivity());
                break;
            case R.id.tv_group_search:
                gotoActivity(SearchGroupActivity.class);
                break;
            case R.id.tv_groups_add:
                gotoActivity(GroupsGroupListActivity.class);
                break;
        }
    }

    /**
     * The adapter receives the value this field holds when initView runs; a later set call only
     * changes the field.
     */
    private OnGroupsItemClickListener mOnGroupsItemClickListener;

    public OnGroupsItemClickListener getOnGroupsItemClickListener() {
        return mOnGroupsItemClickListener;
    }

    public void setOnGroupsItemClickListener(OnGroupsItemClickListener onGroupsItemClickListener) {
        mOnGroupsItemClickListener = onGroupsItemClickListener;
    }

    public interface OnGroupsItemClickListener {
        void onItemClick(GroupsInfo groupsInfo);
    }
}

package com.zennorix.ui.nexus.group.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.app.TypefaceSwitch;
import com.zennorix.base.GBaseAdapter;
import com.zennorix.bean.GroupsInfo;
import com.zennorix.core.NexusCache;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.ui.nexus.chat.bean.Message;
import com.zennorix.ui.nexus.group.activity.GroupChatActivity;
import com.zennorix.ui.nexus.group.bean.ChatGroupInfoBean;
import com.zennorix.ui.nexus.group.fragment.RecentGroupChatFragment;
import com.zennorix.utils.DLog;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.utils.StrUtil;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.gridviewimage.adapter.BaseAdapterHelper;
import com.zennorix.widget.gridviewimage.adapter.QuickAdapter;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One list holding group collections first, then recent group chats. With 2 collections and 3
 * chats the count is 5, and position 3 maps to data.get(1).
 */
public class RecentGroupChatAdapter extends GBaseAdapter<RecentChatData> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_GROUPS = 1;

    private List<GroupsInfo> mGroupsInfos = new ArrayList<>();
    private RecentGroupChatFragment.OnGroupsItemClickListener mOnGroupsItemClickListener;

    public RecentGroupChatAdapter(Context context) {
        super(context);
    }

    public int getGroupsCount() {
        return mGroupsInfos.size();
    }

    public GroupsInfo getGroupsInfo(int position) {
        return mGroupsInfos.get(position);
    }

    public RecentChatData getRecentGroup(int position) {
        // Valid only for positions at or after getGroupsCount().
        return data.get(position - getGroupsCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position < getGroupsCount() ? TYPE_GROUPS : TYPE_GROUP;
    }

    @Override
    public int getViewTypeCount() {
        // Two row layouts. getView relies on the list handing back a convertView of the same type,
        // so the tag cast matches.
        return 2;
    }

    @Override
    public int getCount() {
        DLog.v(RecentGroupChatAdapter.class.getSimpleName(), "groupCount:" + getGroupsCount() + ",count:" + data.size());
        return getGroupsCount() + data.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_GROUP:
                RecentContactViewHolder viewHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.template_group_chat_recent_contact_list_item, null);
                    viewHolder = new RecentContactViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (RecentContactViewHolder) convertView.getTag();
                }

                // Chat rows follow the collections, so the index into data is offset by the
                // collection count.
                RecentChatData recentChatData = data.get(position - getGroupsCount());
                viewHolder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(recentChatData.getHeadImageUrl(), R.drawable.ic_group_logo));
                viewHolder.tv_name.setText(recentChatData.getName());
                viewHolder.tv_date.setVisibility(View.GONE);
                // Html.fromHtml(...).toString() turns the stored markup into plain text before
                // display.
                viewHolder.tv_last_msg1.setText(Html.fromHtml(recentChatData.getLastMsgContent()).toString());
                viewHolder.tv_last_msg2.setText(Html.fromHtml(recentChatData.getLastMsgContent2()).toString());
                viewHolder.tv_no_read_count.setText(recentChatData.getUnReadMessageCount());
                viewHolder.tv_no_read_count.setVisibility(recentChatData.isShowMessageCount() ? View.VISIBLE : View.GONE);
                viewHolder.ll_centent.setBackgroundResource(recentChatData.isTop() ? R.drawable.selector_recentchat_item : R.drawable.selector_single_chose_dialog_item);
                break;
            case TYPE_GROUPS:
                final GroupsInfo groupsInfo = mGroupsInfos.get(position);
                GroupsViewHolder groupsViewHolder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_groups, null);
                    groupsViewHolder = new GroupsViewHolder(convertView);
                    convertView.setTag(groupsViewHolder);
                } else {
                    groupsViewHolder = (GroupsViewHolder) convertView.getTag();
                }
                // Rebound on every call so recycled views report their current position
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnGroupsItemClickListener != null) {
                            // Looks up the collection at click time, using the position captured
                            // at the latest bind.
                            mOnGroupsItemClickListener.onItemClick(mGroupsInfos.get(position));
                        }
                    }
                });

                // Unread counts are read from NexusCache on each bind, so a plain
                // notifyDataSetChanged is enough to refresh badges.
                int groupsCount = NexusCache.getInstance().getGroupsUnreadMessageCount(groupsInfo.getGroupId());
                groupsViewHolder.tv_groupsMessageCount.setText(StrUtil.friendlyCount(groupsCount));
                // A zero count hides the badge instead of showing 0.
                groupsViewHolder.tv_groupsMessageCount.setVisibility(groupsCount == 0 ? View.GONE : View.VISIBLE);
                groupsViewHolder.tv_groupsName.setText(groupsInfo.getName());
                // A new grid adapter is built on each bind, so a recycled row shows this
                // collection's crowds and not the previous one's.
                groupsViewHolder.gridView.setAdapter(new QuickAdapter<ChatGroupInfoBean>(mContext, R.layout.grid_item_groups, groupsInfo.getCrowdList()) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, ChatGroupInfoBean item) {
                        // Each crowd's badge is read from the cache separately from the collection
                        // total above.
                        int count = NexusCache.getInstance().getGroupUnreadMessageCount(item.getCrowdId());
                        ((SimpleDraweeView) helper.getView(R.id.sdv_avatar)).setImageURI(FrescoUtil.uriHttpAvatarNormal(item.getHeadPic(), R.drawable.ic_group_logo));
                        helper.setText(R.id.tv_count, StrUtil.friendlyCount(count)).setVisible(R.id.tv_count, count == 0 ? false : true);
                    }
                });
                groupsViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // This position is the grid cell, which shadows the list position, and it
                        // indexes the crowd list.
                        ChatGroupInfoBean chatGroupInfoBean = groupsInfo.getCrowdList().get(position);
                        GroupChatActivity.startAction(mContext, chatGroupInfoBean.getCrowdId(), chatGroupInfoBean.getName(),
                                chatGroupInfoBean.getHeadPic());
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every redraw also re-sorts the cached recent-chat list for this key.
        NexusCache.sortRecentChatData(NexusCache.getInstance().getTargetRecentChatDataList("999"));
    }

    public List<GroupsInfo> getGroups() {
        return mGroupsInfos;
    }

    public void addGroups(List<GroupsInfo> groupsInfos) {
        // A null list is ignored. Entries are appended without any duplicate check.
        if (groupsInfos != null) {
            mGroupsInfos.addAll(groupsInfos);
            notifyDataSetChanged();
        }
    }

    public void resetGroups(List<GroupsInfo> groupsInfos) {
        // A null list clears all collections.
        List list = groupsInfos == null ? new ArrayList() : groupsInfos;
        mGroupsInfos.clear();
        mGroupsInfos.addAll(list);
        notifyDataSetChanged();
    }

    public void addMessage(Message message) {
        // Messages sent by this user never change the list.
        if (message == null || message.isFromMe()) {
            return;
        }

        boolean isGroups = NexusCache.hasGroups(String.valueOf(message.getReceiverId()));
        if (!isGroups) {
            for (int i = 0; i < data.size(); i++) {
                RecentChatData recent = data.get(i);
                // The receiver already has a row, so redrawing picks up new text and counts.
                if (recent.getContactId().equals(String.valueOf(message.getReceiverId()))) {
                    notifyDataSetChanged();
                    return;
                }
            }

            // The receiver has no row yet, so the chat list is reloaded from the cache to add it.
            reset(NexusCache.getInstance().getRecentGroupChatWithUnGroups());
            return;
        }
        // The receiver belongs to a collection, whose unread counts come from the cache at bind
        // time.
        notifyDataSetChanged();
    }

    private class RecentContactViewHolder {
        private SimpleDraweeView sdv_header;
        private TextView tv_name;
        private TextView tv_date;

        private EmojiconTextView tv_last_msg1;
        private EmojiconTextView tv_last_msg2;

        private TextView tv_no_read_count;
        private LinearLayout ll_centent;

        public RecentContactViewHolder(View itemView) {
            sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            ll_centent = (LinearLayout) itemView.findViewById(R.id.ll_centent);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_last_msg1 = (EmojiconTextView) itemView.findViewById(R.id.tv_last_msg1);
            tv_last_msg1.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
            tv_last_msg2 = (EmojiconTextView) itemView.findViewById(R.id.tv_last_msg2);
            tv_last_msg2.setTypeface(TypefaceSwitch.getTypeface(TypefaceSwitch.CUSTOM_FONTS_HZPEN, false));
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_no_read_count = (TextView) itemView.findViewById(R.id.tv_no_read_count);
        }
    }

    private class GroupsViewHolder {
        private TextView tv_groupsMessageCount;
        private TextView tv_groupsName;
        private GridViewForScrollview gridView;

        public GroupsViewHolder(View view) {
            tv_groupsMessageCount = (TextView) view.findViewById(R.id.tv_groups_count);
            tv_groupsName = (TextView) view.findViewById(R.id.tv_groups_name);
            gridView = (GridViewForScrollview) view.findViewById(R.id.gv_group);
        }
    }

    public RecentGroupChatFragment.OnGroupsItemClickListener getOnGroupsItemClickListener() {
        return mOnGroupsItemClickListener;
    }

    public void setOnGroupsItemClickListener(RecentGroupChatFragment.OnGroupsItemClickListener onGroupsItemClickListener) {
        this.mOnGroupsItemClickListener = onGroupsItemClickListener;
    }

}

/*
 * Binds a list of RecentChatData to RecyclerView rows, each showing an avatar, a name, the chat
 * time, the newest tip as plain text, an unread badge and a background that marks pinned chats.
 * The list comes from setData and must be set before the owner calls notifyDataSetChanged; until
 * then the adapter shows nothing. Click and long-press handlers are attached on every bind and
 * find their row from the holder's current layout position at the moment of the tap, so they
 * follow the list as it is reordered.
 */
package com.zennorix.ui.nexus.recentcontactlist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.core.bean.RecentChatData;
import com.zennorix.ui.nexus.chat.activity.SingleChatActivity;
import com.zennorix.utils.AssistantUtil;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent single chats of one role. A tap opens the chat with that contact (or the assistant
 * screen for the system accounts); a long press is passed to OnItemLongClickListener with the
 * row's position.
 */
public class RecentContactListAdapter extends RecyclerView.Adapter<RecentContactListAdapter.RecentContactViewHolder> {
    private Context mContext;
    /**
     * Passed to SingleChatActivity with every chat opened, so a chat opens under the same role
     * this list belongs to.
     */
    private String role;
    /**
     * Starts empty, so getItemCount is 0 before setData.
     */
    private List<RecentChatData> data = new ArrayList<>();
    private OnItemLongClickListener onItemLongClickListener;

    public RecentContactListAdapter(Context context, String role) {
        this.mContext = context;
        this.role = role;
    }

    /**
     * The list object is kept, not copied: it is the cache's own list of this role, sorted and
     * changed in place before notifyDataSetChanged.
     */
    public void setData(List<RecentChatData> data) {
        this.data = data;
    }

    /**
     * Reads the same list the rows come from, so a position given to OnItemLongClickListener can
     * be looked up here.
     */
    public RecentChatData getItem(int position) {
        return data.get(position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecentContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.template_recent_contact_list_item, parent, false);
        return new RecentContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecentContactViewHolder holder, int position) {
        final RecentChatData recentChatData = data.get(position);
        holder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(recentChatData.getHeadImageUrl(), R.drawable.ic_avatar));
        holder.tv_name.setText(recentChatData.getName());
        // A time of zero or less is not formatted and leaves the date blank.
        holder.tv_date.setText(recentChatData.getLastMsgTime() > 0 ? DateUtil.getChatTimeForShow(recentChatData.getLastMsgTime()) : "");
        // The newest message's tip is lastMsgContent2 (lastMsgContent holds the one before it); it
        // may hold markup (tips), shown as plain text.
        holder.tv_last_msg.setText(recentChatData.getLastMsgContent2() == null ? "" : Html.fromHtml(recentChatData.getLastMsgContent2()).toString());
        holder.tv_no_read_count.setText(recentChatData.getUnReadMessageCount());
        // The badge text is always set, but isShowMessageCount alone decides whether the badge
        // shows.
        holder.tv_no_read_count.setVisibility(recentChatData.isShowMessageCount() ? View.VISIBLE : View.GONE);
        // Pinned chats (isTop) get selector_recentchat_item as background and the others
        // selector_single_chose_dialog_item; this is set on every bind because rows are reused.
        holder.ll_centent.setBackgroundResource(recentChatData.isTop() ? R.drawable.selector_recentchat_item : R.drawable.selector_single_chose_dialog_item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind, so the tap
                // reaches the item the row shows now even after the shared list has changed.
                RecentChatData clicked = data.get(holder.getLayoutPosition());
                // AssistantUtil.startAction returns true when it opened a screen for the contact;
                // the ordinary chat opens only when it returns false.
                if (!AssistantUtil.startAction(mContext, clicked.getContactId())) {
                    SingleChatActivity.startAction(mContext, clicked.getContactId(), role);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(holder.getLayoutPosition());
                }
                // Returning true consumes the press, so the click listener does not also fire;
                // this holds even when no listener is set.
                return true;
            }
        });
    }

    public static class RecentContactViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdv_header;
        private TextView tv_name;
        private TextView tv_date;
        private TextView tv_last_msg;
        private TextView tv_no_read_count;
        private LinearLayout ll_centent;

        public RecentContactViewHolder(View itemView) {
            super(itemView);
            sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_last_msg = (TextView) itemView.findViewById(R.id.tv_last_msg);
            tv_no_read_count = (TextView) itemView.findViewById(R.id.tv_no_read_count);
            ll_centent = (LinearLayout) itemView.findViewById(R.id.ll_centent);
        }
    }

    /**
     * Receives the layout position of the long-pressed row, which the owner can pass to getItem.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}

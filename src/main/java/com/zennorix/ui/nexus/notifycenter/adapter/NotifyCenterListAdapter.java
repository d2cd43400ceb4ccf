/*
 * Fills a RecyclerView from the NexusNotifyCenter entries held in the base adapter's data, plus
 * one extra position after them that the base class handles. Each data row is bound by a
 * NotifyViewHolder, which keeps the entry it shows so its click handler can act on it. Clicks go
 * through the NexusNotifyCenterDBHelper passed in by the owner: the read flag is written to the
 * database first, and only then to the entry and the dot.
 */
package com.zennorix.ui.nexus.notifycenter.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.NexusNotifyCenter;
import com.zennorix.db.NexusNotifyCenterDBHelper;
import com.zennorix.ui.main.activity.PersonOtherActivity;
import com.zennorix.utils.DateUtil;
import com.zennorix.utils.FrescoUtil;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * Notification-center entries of one type: who triggered it, what happened, when, and the cover
 * of the article concerned. Unread rows show a dot; tapping a row marks it read in the database,
 * tapping the avatar opens that user's page. Position data.size() is the base class's trailing
 * item.
 */
public class NotifyCenterListAdapter extends BaseReclyerViewAdapter<NexusNotifyCenter> {
    /**
     * View type of the data rows; every other position, in practice only data.size(), takes the
     * base class's type.
     */
    private static final int TYPE_NOTIFY = 1;
    private NexusNotifyCenterDBHelper notifyCenterDBHelper;

    public NotifyCenterListAdapter(Activity context, NexusNotifyCenterDBHelper notifyCenterDBHelper) {
        super(context);
        this.notifyCenterDBHelper = notifyCenterDBHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return position != data.size() ? TYPE_NOTIFY : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NOTIFY) {
            return new NotifyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.template_notify_center_item, parent, false));
        }
        // Any type other than TYPE_NOTIFY is the trailing item, served by the holder the base
        // class keeps in lastItemViewHolder rather than by a new inflation.
        return lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The trailing position has no entry, and data.get(data.size()) would throw, so only data
        // rows get setData.
        if (data.size() != position) {
            ((NotifyViewHolder) holder).setData(data.get(position));
        }
    }

    private class NotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView sdv_header;
        private SimpleDraweeView sdv_cover;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private View view_unread;
        private NexusNotifyCenter notifyCenter;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            sdv_header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            sdv_cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            view_unread = itemView.findViewById(R.id.view_unread);
            itemView.setOnClickListener(this);
            sdv_header.setOnClickListener(this);
        }

        /**
         * Every view is set on each bind, in both branches, because holders are reused for other
         * entries and would otherwise keep the previous entry's cover or unread dot.
         */
        private void setData(NexusNotifyCenter notifyCenter) {
            this.notifyCenter = notifyCenter;
            sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(notifyCenter.getFromUserHeadPhoto(), R.drawable.ic_avatar));
            tv_name.setText(notifyCenter.getFromUserNickname());
            // A comment entry shows the comment itself, the others their content text.
            tv_content.setText(TextUtils.isEmpty(notifyCenter.getCommentContent()) ? notifyCenter.getContent() : notifyCenter.getCommentContent());
            Long time = notifyCenter.getCreateTimeLong();
            // A null creation time shows blank text, since passing it on would unbox null and
            // throw.
            tv_time.setText(time == null ? "" : DateUtil.getfriendlyTime(time));
            if (TextUtils.isEmpty(notifyCenter.getCoverUrl())) {
                sdv_cover.setVisibility(View.GONE);
            } else {
                sdv_cover.setVisibility(View.VISIBLE);
                sdv_cover.setImageURI(Uri.parse(notifyCenter.getCoverUrl()));
            }
            view_unread.setVisibility(notifyCenter.isReaded() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            // A tap before the first bind finds no entry and does nothing.
            if (notifyCenter == null) {
                return;
            }
            // Both the row and the avatar land here, so either tap marks the entry read. The local
            // flag and the dot change only when the database update reports success, so a failed
            // write keeps the dot and is tried again on the next tap; an entry already read skips
            // the database.
            if (!notifyCenter.isReaded() && notifyCenterDBHelper.updateNotifyReadStatus(notifyCenter.getId())) {
                notifyCenter.setIsReaded(true);
                view_unread.setVisibility(View.GONE);
            }
            // Only the avatar opens the user page, and only when the sender id is known; a plain
            // row tap just marks the entry read.
            if (v.getId() == R.id.sdv_header && !TextUtils.isEmpty(notifyCenter.getFromUserId())) {
                PersonOtherActivity.startAction(mContext, notifyCenter.getFromUserId(), notifyCenter.getFromUserNickname(), notifyCenter.getFromUserHeadPhoto());
            }
        }
    }
}

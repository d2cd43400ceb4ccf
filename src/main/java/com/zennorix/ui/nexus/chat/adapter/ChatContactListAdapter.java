/*
 * Feeds rows of GUser to a list, each showing avatar, display name, an unread badge and a pin
 * icon, with the row whose GUser is flagged selected drawn on a white background. The adapter
 * holds no selection index of its own. selectContactTab writes the flag into every GUser and
 * getSelectContact reads it back, so the selection lives in the list that setData hands over.
 * getCount, getItem and getView all read that same list directly.
 */
package com.zennorix.ui.nexus.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.bean.GUser;
import com.zennorix.utils.FrescoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact tabs beside the single chat: avatar, name, unread badge and pin mark. The selected
 * contact is the one whose GUser is marked selected, so the selection follows the user when the
 * list is reordered (pinning moves a row to the top).
 */
public class ChatContactListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getCount gives 0 before setData; setData replaces it rather than
     * filling it.
     */
    private List<GUser> data = new ArrayList<>();

    public ChatContactListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list object is kept, not copied: the activity reorders and removes rows in it and then
     * calls notifyDataSetChanged.
     */
    public void setData(List<GUser> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever rows are reordered.
        return position;
    }

    /**
     * Marks the contact at position as the only selected one and clears its unread badge.
     */
    public void selectContactTab(int position) {
        // Sets every other GUser to false, so at most one stays flagged; for example, position 2
        // in a list of 4 leaves only index 2 true.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsSelected(i == position);
        }
        // position must lie in 0..size-1, or data.get throws IndexOutOfBoundsException after the
        // loop has already cleared every flag.
        data.get(position).setNoReadMessageCount(0);
        notifyDataSetChanged();
    }

    /**
     * The first contact marked selected. When none is marked (the target id was not among the
     * recent contacts), the first row becomes the selection; an empty list gives null.
     */
    public GUser getSelectContact() {
        for (GUser user : data) {
            if (user.isSelected()) {
                return user;
            }
        }
        if (data.size() > 0) {
            // Writing the flag makes later getView calls draw row 0 as selected, and the next call
            // finds it in the loop above.
            data.get(0).setIsSelected(true);
            return data.get(0);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.template_chat_contact_tab_item, parent, false);
            viewHolder.sdv_header = (SimpleDraweeView) convertView.findViewById(R.id.sdv_header);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_no_read_count = (TextView) convertView.findViewById(R.id.tv_no_read_count);
            viewHolder.iv_top = (ImageView) convertView.findViewById(R.id.iv_top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GUser user = data.get(position);
        viewHolder.sdv_header.setImageURI(FrescoUtil.uriHttpAvatarNormal(user.getHeadPhoto(), R.drawable.ic_avatar));
        viewHolder.tv_name.setText(user.getDiaplayName());
        // The selected tab is drawn highlighted; the others keep a transparent background.
        convertView.setBackgroundColor(mContext.getResources().getColor(user.isSelected() ? R.color.white : R.color.transparent));
        // The selected tab never shows a badge, even with a count above 0. Counts over 99 are
        // capped in the text: 150 shows "99+", 42 shows "42".
        if (!user.isSelected() && user.getNoReadMessageCount() > 0) {
            viewHolder.tv_no_read_count.setVisibility(View.VISIBLE);
            viewHolder.tv_no_read_count.setText(user.getNoReadMessageCount() > 99 ? "99+" : String.valueOf(user.getNoReadMessageCount()));
        } else {
            viewHolder.tv_no_read_count.setVisibility(View.GONE);
        }
        // Both visibilities are set on every bind because a recycled row keeps whatever state its
        // previous item left.
        viewHolder.iv_top.setVisibility(user.isTop() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row; it is stored as the row's tag and read
     * back when the row is reused.
     */
    private class ViewHolder {
        private SimpleDraweeView sdv_header;
        private TextView tv_name;
        private TextView tv_no_read_count;
        private ImageView iv_top;
    }
}

package com.zennorix.ui.nexus.group.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.bean.GroupChatNotice;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * Rows 0 to data.size() - 1 are notices; the one position equal to data.size() is the trailing
 * item whose view type and holder come from the base class.
 */
public class GroupNoticeListAdapter extends BaseReclyerViewAdapter<GroupChatNotice>{

    private int TYPE_GROUP_CHAR_NOTICE = 1;
    public GroupNoticeListAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position data.size() falls through to the base type, so that row never reaches the
        // notice branch below.
        return position != data.size() ? TYPE_GROUP_CHAR_NOTICE : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each notice row is a bare TextView with no inflated layout, so ViewHolder can cast
        // itemView straight to TextView.
        return viewType == TYPE_GROUP_CHAR_NOTICE ? new ViewHolder(new TextView(mContext)) : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The trailing row has no notice behind it, so data.get(position) must be skipped for it.
        if (data.size() != position) {
            ((ViewHolder) holder).setData(data.get(position).getNoticeContent());
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
    	private TextView tv_content=null;
        public ViewHolder(View itemView) {
            super(itemView);
            this.tv_content = (TextView) itemView;
        }

        private void setData(String content) {
            tv_content.setText(content);
        }
    }

}

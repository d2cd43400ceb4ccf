/*
 * Adapts a list of GroupChatHistoryNotice items to a RecyclerView, with one extra position after
 * the data. Positions inside the data get view type TYPE and an inflated item template. The
 * position equal to data.size() takes its type from the base class and uses the base class's
 * lastItemViewHolder.
 */
package com.zennorix.ui.nexus.group.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.nexus.group.bean.GroupChatHistoryNotice;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class GroupChatHistoryNoticeListAdapter extends BaseReclyerViewAdapter<GroupChatHistoryNotice> {
    private Context mContext;
    /**
     * View type for notice rows; onCreateViewHolder answers any other type with
     * lastItemViewHolder.
     */
    private final int TYPE=1;

    public GroupChatHistoryNoticeListAdapter(Activity context) {
        super(context);
        this.mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder result;
        if(TYPE==viewType){
            result=new GroupChatHistoryNoticeListItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.template_group_chat_image_item_from_other,viewGroup,false));
        }else{
            result=lastItemViewHolder;
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The trailing position has no notice behind it, so binding skips it.
        if(data.size()!=i){
            ((GroupChatHistoryNoticeListItemViewHolder)viewHolder).setData(this.data.get(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        if(position!=data.size()){
            result=TYPE;
        }else{
            result=super.getItemViewType(position);
        }
        return result;
    }

    private class GroupChatHistoryNoticeListItemViewHolder extends RecyclerView.ViewHolder {
        private View contentView;

        public GroupChatHistoryNoticeListItemViewHolder(View itemView) {
            super(itemView);
            contentView=itemView;
            initView();
        }

        private void initView(){

        }

        private void setData(GroupChatHistoryNotice groupChatHistoryNotice){

        }
    }
}

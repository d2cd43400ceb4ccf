/*
 * Holds one voice row of the collect list. newViewHolder inflates list_item_collect_voice, and the
 * constructor stores the click listeners, finds the date, name and CollectVoiceItem views, and
 * registers this holder for click and long click on the whole row. setData fills those views from
 * a Collect, and each click or long click goes with the layout position to its listener if that
 * listener is non-null.
 */
package com.zennorix.ui.collect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.ui.collect.bean.Collect;
import com.zennorix.utils.DateUtil;
import com.zennorix.ui.collect.widget.CollectVoiceItem;

public class CollectVoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
    private Collect mCollect;
    private View contentView;
    private TextView tv_date;
    private TextView tv_name;
    private CollectVoiceItem mCollectVoice;
    private MultiCollectAdapter.OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private MultiCollectAdapter.OnRecyclerViewItemLongClickListener mOnRecyclerViewItemLongClickListener;
    /**
     * Either listener may be null; the click handlers check before calling them.
     */
    private CollectVoiceViewHolder(View itemView, MultiCollectAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, MultiCollectAdapter.OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener) {
        super(itemView);
        contentView = itemView;
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        mOnRecyclerViewItemLongClickListener = onRecyclerViewItemLongClickListener;
        initView();
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    public  static CollectVoiceViewHolder newViewHolder(Context context, ViewGroup viewGroup, MultiCollectAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, MultiCollectAdapter.OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener){
        return new CollectVoiceViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_collect_voice,viewGroup,false),onRecyclerViewItemClickListener,onRecyclerViewItemLongClickListener);
    }

    private void initView() {
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        mCollectVoice = (CollectVoiceItem) contentView.findViewById(R.id.collectVoice);
    }

    /**
     * For voice rows the Collect content string is shown by CollectVoiceItem as the duration, and
     * the image URL as the avatar.
     */
    public void setData(Collect data) {
        tv_date.setText(DateUtil.getStringByFormat(data.getCreateTime(), DateUtil.dateFormatYMD2));
        tv_name.setText(data.getFromUsername());
        mCollectVoice.setDuration(data.getContent());
        mCollectVoice.setAvatar(data.getImgUrl());
    }

    @Override
    public void onClick(View v) {
        if (mOnRecyclerViewItemClickListener != null){
            // The layout position is passed so the listener can find the tapped entry.
            mOnRecyclerViewItemClickListener.onItemClick(v,getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnRecyclerViewItemLongClickListener != null){
            mOnRecyclerViewItemLongClickListener.onItemLongClick(v,getLayoutPosition());
        }
        // Returns false, so the long click counts as unconsumed.
        return false;
    }
}

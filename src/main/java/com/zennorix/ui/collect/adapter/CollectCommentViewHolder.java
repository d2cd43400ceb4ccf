/*
 * Holds one comment row of the collect list. newViewHolder inflates list_item_collect_comment with
 * the given Context, the constructor finds the date, name and CollectCommentItem views, and
 * setData fills them from a Collect. The row view sends clicks and long clicks to this holder,
 * which hands each one with the layout position to the listener it was built with, and does
 * nothing when that listener is null.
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
import com.zennorix.ui.collect.widget.CollectCommentItem;

public class CollectCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Collect mCollect;
    private View contentView;
    private TextView tv_date;
    private TextView tv_name;
    private CollectCommentItem mCollectComment;
    private MultiCollectAdapter.OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private MultiCollectAdapter.OnRecyclerViewItemLongClickListener mOnRecyclerViewItemLongClickListener;
    public static CollectCommentViewHolder newViewHolder(Context context, ViewGroup viewGroup, MultiCollectAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, MultiCollectAdapter.OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener) {
        return new CollectCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_collect_comment, viewGroup, false),onRecyclerViewItemClickListener,onRecyclerViewItemLongClickListener);
    }

    /**
     * initView must run before setData can be called, since setData writes straight into the views
     * it looks up.
     */
    private CollectCommentViewHolder(View itemView, MultiCollectAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener, MultiCollectAdapter.OnRecyclerViewItemLongClickListener onRecyclerViewItemLongClickListener) {
        super(itemView);
        contentView = itemView;
        mOnRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
        mOnRecyclerViewItemLongClickListener = onRecyclerViewItemLongClickListener;
        initView();
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    private void initView() {
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        mCollectComment = (CollectCommentItem) contentView.findViewById(R.id.collectComment);
    }

    /**
     * The Collect content becomes the comment text and its image URL the avatar; the date uses the
     * DateUtil.dateFormatYMD2 pattern.
     */
    public void setData(Collect data) {
        tv_date.setText(DateUtil.getStringByFormat(data.getCreateTime(), DateUtil.dateFormatYMD2));
        tv_name.setText(data.getFromUsername());
        mCollectComment.setContent(data.getContent());
        mCollectComment.setAvatar(data.getImgUrl());
    }

    @Override
    public void onClick(View v) {
        // A null listener, as CollectAdapter passes, turns the tap into a no-op.
        if (mOnRecyclerViewItemClickListener != null)
        mOnRecyclerViewItemClickListener.onItemClick(v,getLayoutPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnRecyclerViewItemLongClickListener != null)
            mOnRecyclerViewItemLongClickListener.onItemLongClick(v,getLayoutPosition());
        // False leaves the long click unconsumed even when a listener ran.
        return false;
    }
}

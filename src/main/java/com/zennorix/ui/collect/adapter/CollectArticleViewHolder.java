/*
 * Holds one article row of the collect list: it inflates list_item_collect_article, looks up the
 * date, name and CollectArticleItem views once, and fills them from a Collect in setData. Two
 * static factories build it, one taking the inflater context from the parent group and one from a
 * given Context. The row view sends click and long click to this holder, which forwards each event
 * with the current layout position to the listener passed at construction, when that listener is
 * not null.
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
import com.zennorix.ui.collect.widget.CollectArticleItem;
import com.zennorix.utils.DateUtil;

public class CollectArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Collect mCollect;
    private View contentView;
    private TextView tv_date;
    private TextView tv_name;
    private CollectArticleItem mCollectArticle;
    private MultiCollectAdapter.OnRecyclerViewItemClickListener mOnItemClickListener;
    private MultiCollectAdapter.OnRecyclerViewItemLongClickListener mOnItemLongClickListener;

    public static CollectArticleViewHolder newViewHolder(ViewGroup viewGroup, MultiCollectAdapter.OnRecyclerViewItemClickListener onItemClickListener, MultiCollectAdapter.OnRecyclerViewItemLongClickListener onItemLongClickListener) {
        // Inflating with attachToRoot false leaves attaching the row to the RecyclerView, while
        // passing the parent lets its layout params apply.
        return new CollectArticleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_collect_article, viewGroup, false), onItemClickListener, onItemLongClickListener);
    }

    private CollectArticleViewHolder(View itemView) {
        super(itemView);
        contentView = itemView;
        initView();
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);

    }

    /**
     * Listeners are stored before initView and before the handlers are registered, so the first
     * tap already sees them.
     */
    private CollectArticleViewHolder(View itemView, MultiCollectAdapter.OnRecyclerViewItemClickListener itemOnClickListener, MultiCollectAdapter.OnRecyclerViewItemLongClickListener itemLongClickListener) {
        super(itemView);
        contentView = itemView;
        mOnItemClickListener = itemOnClickListener;
        mOnItemLongClickListener = itemLongClickListener;
        initView();
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);

    }

    public static CollectArticleViewHolder create(Context context, ViewGroup container, MultiCollectAdapter.OnRecyclerViewItemClickListener itemOnClickListener, MultiCollectAdapter.OnRecyclerViewItemLongClickListener itemLongClickListener) {
        return new CollectArticleViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_collect_article, container, false), itemOnClickListener, itemLongClickListener);
    }

    private void initView() {
        tv_date = (TextView) contentView.findViewById(R.id.tv_date);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        mCollectArticle = (CollectArticleItem) contentView.findViewById(R.id.collectArticle);
    }


    /**
     * The creation time is formatted with DateUtil.dateFormatYMD2. The sender name fills both
     * tv_name and the item's source line, and the image URL becomes the item's avatar.
     */
    public void setData(Collect data) {
        tv_date.setText(DateUtil.getStringByFormat(data.getCreateTime(), DateUtil.dateFormatYMD2));
        tv_name.setText(data.getFromUsername());
        mCollectArticle.setTitle(data.getContent());
        mCollectArticle.setAvatar(data.getImgUrl());
        mCollectArticle.setSource(data.getFromUsername());
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null){
            // getLayoutPosition gives the row's position as currently laid out, so the listener
            // can look the entry up in the adapter's list.
            mOnItemClickListener.onItemClick(v,getLayoutPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemLongClickListener != null){
            mOnItemLongClickListener.onItemLongClick(v,getLayoutPosition());
        }
        // Returning false reports the long click as not consumed, after the listener has been
        // told.
        return false;
    }
}

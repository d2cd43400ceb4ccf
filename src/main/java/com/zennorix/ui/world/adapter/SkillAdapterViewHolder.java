/*
 * Holds one skill row. It looks up a SkillItemHead and an ArticleItemCover in the item view and
 * fills both from the same ArticleDetailData in setData. Clicks on the whole row go to an optional
 * listener along with the row's layout position. Rows built through create or the two-argument
 * constructor get a listener; the one-argument constructor leaves it null, so those rows ignore
 * clicks.
 */
package com.zennorix.ui.world.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.ui.article.widget.ArticleItemCover;
import com.zennorix.ui.article.widget.SkillItemHead;
import com.zennorix.ui.collect.adapter.MultiCollectAdapter;

public class SkillAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private MultiCollectAdapter.OnRecyclerViewItemClickListener mOnItemClickListener;
    private View contentView;
    private SkillItemHead skillItemHead;
    private ArticleItemCover articleItemCover;
    private TextView tv_top, tv_delete, tv_comment, tv_check;

    public SkillAdapterViewHolder(View itemView) {
        super(itemView);
        contentView = itemView;
        initView();
        contentView.setOnClickListener(this);
    }

    public SkillAdapterViewHolder(View itemView, MultiCollectAdapter.OnRecyclerViewItemClickListener itemOnClickListener) {
        super(itemView);
        contentView = itemView;
        mOnItemClickListener = itemOnClickListener;
        initView();
        contentView.setOnClickListener(this);
    }

    /**
     * Inflates the skill row against the parent to get its layout params but does not attach it,
     * since RecyclerView attaches rows itself.
     */
    public static SkillAdapterViewHolder create(Context context, ViewGroup viewGroup, MultiCollectAdapter.OnRecyclerViewItemClickListener itemOnClickListener) {
        View skillItemView = LayoutInflater.from(context).inflate(R.layout.template_skill_info_block_item, viewGroup, false);
        return new SkillAdapterViewHolder(skillItemView, itemOnClickListener);
    }

    /**
     * Views are looked up by id, so the layout must contain article_head as a SkillItemHead and
     * article_cover as an ArticleItemCover, or the casts fail.
     */
    private void initView() {
        skillItemHead = (SkillItemHead) contentView.findViewById(R.id.article_head);
        articleItemCover = (ArticleItemCover) contentView.findViewById(R.id.article_cover);

        tv_top = (TextView) contentView.findViewById(R.id.tv_top);
        tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
        tv_comment = (TextView) contentView.findViewById(R.id.tv_comment);
        tv_check = (TextView) contentView.findViewById(R.id.tv_check);
    }

    public void setData(ArticleDetailData articleInfoBlockData) {
        skillItemHead.setData(articleInfoBlockData);
        articleItemCover.setData(articleInfoBlockData);
    }

    @Override
    public void onClick(View v) {
        // getLayoutPosition gives the position as currently laid out, which can differ from the
        // adapter position while updates are still pending.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(v, getLayoutPosition());
    }
}

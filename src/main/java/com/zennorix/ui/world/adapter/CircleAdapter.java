/*
 * Drives a RecyclerView feed of posts and adds one trailing footer row at index data.size().
 * getItemViewType takes each post's type from the superclass's getArticleViewHoldType.
 * onCreateViewHolder turns that type code into a holder class for text, article, voice, video,
 * forward, red-envelope or sticker posts. bindDataToView then hands the post at that index to
 * whichever holder class arrived. The list, footer holder and click listeners are all inherited.
 */
package com.zennorix.ui.world.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.personalcenters.circlefriends.viewholder.ArticleInfoBlockViewHolder3;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.FaceInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ForwardInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.RedEnvelopeInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VideoInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VoiceInfoBlockViewHolder;

/**
 * 朋友圈adapter
 */
public class CircleAdapter extends com.zennorix.ui.article.wemedia.adapter.ArticleAdapter {

    /**
     * Keeps the Activity passed to the constructor so the holder factories below receive an
     * Activity-typed reference.
     */
    private Activity mContext;

    public CircleAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * The index one past the last post is the footer. Example: with 4 posts, positions 0–3 map to
     * post types and 4 to TYPE_LAST_ITEM. With no posts, position 0 is the footer.
     */
    private int getViewHolderType(int position) {
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        } else {
            return getArticleViewHoldType(position);
        }
    }


    @Override
    public int getItemCount() {
        // Both branches give data.size() plus one footer row, so an empty list shows only the
        // footer.
        if (data.size() == 0) {
            return 1;
        } else {
            return data.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Codes 1–6 and 8 each map to a holder class, and any other non-footer code, including 7,
        // falls back to the text holder.
        if (viewType == 1) {//文本
            return TalkInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 2) {//文章
            return ArticleInfoBlockViewHolder3.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 3) {//语音
            return VoiceInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 4) {//视频
            return VideoInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 5) {//转发
            return ForwardInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 6) {//红包
            return RedEnvelopeInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 8) {//表情
            return FaceInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == TYPE_LAST_ITEM) {
            // Returns the inherited footer holder rather than building a new one.
            return lastItemViewHolder;
        } else {
            return TalkInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToView(holder, position);//给条目布局上设置展示的内容
    }


    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);//返回当前条目的viewtype
    }


    /**
     * 给条目布局上设置展示的内容
     *
     * @param holder
     * @param position
     */
    private void bindDataToView(RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped, so only post rows are bound. The instanceof chain picks
        // the matching holder class, and a holder of any other class is left without data.
        int size = data.size();
        if (position != size) {
            if (holder instanceof TalkInfoBlockViewHolder) {
                ((TalkInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof ArticleInfoBlockViewHolder3) {
                ((ArticleInfoBlockViewHolder3) holder).setData(data.get(position));
            } else if (holder instanceof VoiceInfoBlockViewHolder) {
                ((VoiceInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof VideoInfoBlockViewHolder) {
                ((VideoInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof RedEnvelopeInfoBlockViewHolder) {
                ((RedEnvelopeInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof FaceInfoBlockViewHolder) {
                ((FaceInfoBlockViewHolder) holder).setData(data.get(position));
            } else if (holder instanceof ForwardInfoBlockViewHolder) {
                ((ForwardInfoBlockViewHolder) holder).setData(data.get(position));
            }
        }
    }

}

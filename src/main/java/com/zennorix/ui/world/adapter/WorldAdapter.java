/*
 * Drives the world feed in a RecyclerView with an optional header row at index 0, one row per
 * post, and a footer row after the posts. Every method that maps positions adds the same offset of
 * one when hasHeader is set. getItemViewType chooses header, footer or the superclass's per-post
 * type, and onCreateViewHolder turns that type into a holder. onBindViewHolder subtracts the
 * offset to fetch the post. getLastTtCreateTime supplies a creation time taken from the list for
 * paging.
 */
package com.zennorix.ui.world.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.ArticleInfoBlockViewHolder3;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.RedEnvelopeInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.TalkInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VideoInfoBlockViewHolder;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.VoiceInfoBlockViewHolder;
import com.zennorix.ui.world.viewholder.WorldHeaderBlockViewHolder2;

public class WorldAdapter extends com.zennorix.ui.article.wemedia.adapter.ArticleAdapter {
    private boolean hasHeader = false;//是否设置头部显示的标记
    private Activity mContext;

    //头部的条目类型
    protected  static final int TYPE_LIST_ITEM_BEGIN = 88;

    public WorldAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // An empty list reports a single row, whatever hasHeader is.
        if (data.size() == 0) {
            return 1;//暂无数据时需要去掉头部背景显示
        } else {
            // Example: 3 posts with the header shown give 5 rows: header, three posts, footer.
            return data.size() + 1 + (hasHeader ? 1 : 0);
        }
    }

    /**
     * The header type 88 lies outside the codes 1–7 handled here. Codes 2, 5, 7 and any unknown
     * code all use the article holder, while 1, 3, 4 and 6 get the text, voice, video and
     * red-envelope holders.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LIST_ITEM_BEGIN) {//头部
            return WorldHeaderBlockViewHolder2.create(mContext, parent);
        } else if (viewType == 1) {//文本
            return TalkInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 2) {//文章
            return ArticleInfoBlockViewHolder3.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 3) {//语音
            return VoiceInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 4) {//视频
            return VideoInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 5) {//转发
            return ArticleInfoBlockViewHolder3.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 6) {//红包
            return RedEnvelopeInfoBlockViewHolder.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        } else if (viewType == 7) {
            return ArticleInfoBlockViewHolder3.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        }else if (viewType == TYPE_LAST_ITEM) {//空白
            // Returns the inherited footer holder rather than building a new one.
            return lastItemViewHolder;
        } else {
            return ArticleInfoBlockViewHolder3.create(mContext, -1, false, mItemOnClickListener, null, null, mArticleContentMoreListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int size = data.size();
        // Skips the footer at index size plus offset and, when shown, the header at 0. Example:
        // with the header and 3 posts, positions 1–3 bind posts 0–2, while 0 and 4 get no data.
        if (position != size + (hasHeader ? 1 : 0) && (!hasHeader || position != 0)) {
            int position2 = position - (hasHeader ? 1 : 0);
            // Only the five holder classes in this chain receive data here; the header holder is
            // never bound by this method.
            if (holder instanceof TalkInfoBlockViewHolder) {
                ((TalkInfoBlockViewHolder) holder).setData(data.get(position2));
            } else if (holder instanceof ArticleInfoBlockViewHolder3) {
                ((ArticleInfoBlockViewHolder3) holder).setData(data.get(position2));
            } else if (holder instanceof VoiceInfoBlockViewHolder) {
                ((VoiceInfoBlockViewHolder) holder).setData(data.get(position2));
            } else if (holder instanceof VideoInfoBlockViewHolder) {
                ((VideoInfoBlockViewHolder) holder).setData(data.get(position2));
            } else if (holder instanceof RedEnvelopeInfoBlockViewHolder) {
                ((RedEnvelopeInfoBlockViewHolder) holder).setData(data.get(position2));
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        //头部显示
        if (position == 0 && hasHeader) {
            //返回头部
            return TYPE_LIST_ITEM_BEGIN;
        }
        // The footer check uses the same offset as getItemCount; with 2 posts and a header the
        // footer is index 3.
        int size = data.size();
        //非头部的其他显示类型
        if (position == size + (hasHeader ? 1 : 0)) {
            //最后一条
            return TYPE_LAST_ITEM;
        } else {//布局类型
            // The header offset is removed so the superclass receives a post index.
            return getArticleViewHoldType(position - (hasHeader ? 1 : 0));
        }
    }

    //设置头部是否显示
    public void setVisibilityHeader(boolean isvisibility) {
        // Showing or hiding the header shifts every row index by one, so the whole list is
        // refreshed.
        hasHeader = isvisibility;
        notifyDataSetChanged();
    }

    /**
     * Returns "0" for a home load. Otherwise it returns the createTime, as a string, of the last
     * post whose info type is "99". It returns "" if data is null or no such post exists. Example:
     * types [1, 99 at time 500, 2, 99 at time 800] on a non-home load give "800".
     */
    public String getLastTtCreateTime() {
        String ttCreatetime = "";
        if (data == null) {
            return ttCreatetime;
        } else {
            int pagingOrientation = getPagingOrientation();
            if (pagingOrientation != PagingModule.ORIENTATION_HOME) {
                int size = data.size();
                int i = size - 1;//只有一些自媒体条目 其他不需要了
                for (; i >= 0; i--) {
                    if ("99".equals(data.get(i).getInfoType())) {
                        return data.get(i).getCreateTime() + "";
                    }
                }
            } else {
                return "0";
            }
        }
        return ttCreatetime;
    }
}

/*
 * Feeds the world list to a RecyclerView and uses a single holder class, NewInfoBlockViewHolder3,
 * for every post. The list has an optional header at index 0 and a gray footer after the posts.
 * All position arithmetic adds one when hasHeader is set, so getItemCount, getItemViewType and
 * onBindViewHolder must stay in step. getLastTtCreateTime supplies a creation time taken from the
 * list for paging.
 */
package com.zennorix.ui.world.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;
import com.zennorix.ui.personalcenters.circlefriends.viewholder.NewInfoBlockViewHolder3;
import com.zennorix.ui.world.viewholder.WorldHeaderBlockViewHolder2;

public class WorldNewAdapter extends com.zennorix.ui.article.wemedia.adapter.ArticleAdapter {
    /**
     * Shared view type for every post row, distinct from the header's 88.
     */
    protected static final int TYPE_LIST_DATE = 99;
    private boolean hasHeader = false;//是否设置头部显示的标记
    private Activity mContext;

    //头部的条目类型
    protected  static final int TYPE_LIST_ITEM_BEGIN = 88;

    public WorldNewAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        if (data.size() == 0) {
            return 1;//暂无数据时需要去掉头部背景显示
        } else {
            // Example: 2 posts with the header shown give 4 rows; an empty list reports a single
            // row.
            return data.size() + 1 + (hasHeader ? 1 : 0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_LIST_ITEM_BEGIN) {
            holder = WorldHeaderBlockViewHolder2.create(mContext, parent);
        } else if (viewType == TYPE_LAST_ITEM) {
            // The color is set on the inherited footer holder each time one is requested, so this
            // list's footer is gray.
            lastItemViewHolder.setBackGroudColor(R.color.gray);
            holder = lastItemViewHolder;
        } else {
            holder = NewInfoBlockViewHolder3.create(mContext,mItemOnClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int size = data.size();
        // Header and footer positions are skipped, and every other row was built as
        // NewInfoBlockViewHolder3, so the cast holds. Example: with the header shown and 2 posts,
        // positions 1 and 2 bind posts 0 and 1.
        if (position != size + (hasHeader ? 1 : 0) && (!hasHeader || position != 0)) {
            int position2 = position - (hasHeader ? 1 : 0);
            ((NewInfoBlockViewHolder3) holder).setData(data.get(position2));
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            //返回头部
            return TYPE_LIST_ITEM_BEGIN;
        }
        int size = data.size();
        if (position == size + (hasHeader ? 1 : 0)) {
            //最后一条
            return TYPE_LAST_ITEM;
        }else{
            // No per-post type is derived, so all posts share one holder class.
            return TYPE_LIST_DATE;
        }
    }

    //设置头部是否显示
    public void setVisibilityHeader(boolean isvisibility) {
        // Toggling the header shifts every index by one, so the full list is refreshed.
        hasHeader = isvisibility;
        notifyDataSetChanged();
    }

    /**
     * Gives "0" on a home load, otherwise the createTime as a string of the last post with info
     * type "99", or "" when data is null or no such post exists.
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

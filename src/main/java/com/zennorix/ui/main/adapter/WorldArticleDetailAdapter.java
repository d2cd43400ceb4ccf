/*
 * Lists an article's detail as one header row followed by its comments. getItemViewType makes
 * position 0 the header and every later position a comment. onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills it from headerData or from the comment list shifted by one.
 * Both setHeaderData and setCommentList must be called before the RecyclerView asks for its count
 * or binds the header. Neither setter notifies the adapter, so the caller must refresh it after
 * changing data.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldArticleDetailCommentListBean;
import com.zennorix.ui.main.bean.WorldArticleDetailHeaderDataBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import java.util.List;

/**
 * 文章详情
 */
public class WorldArticleDetailAdapter extends BaseReclyerViewAdapter<Object> {
    /**
     * View type ids that onCreateViewHolder switches on.
     */
    private static final int TYPE_HEADER =1;
    private static final int TYPE_ITEM =2;
    private WorldArticleDetailHeaderDataBean headerData;
    private List<WorldArticleDetailCommentListBean> itemDataList;
    private LayoutInflater mInflater;


    public WorldArticleDetailAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
    }


    public void setHeaderData(WorldArticleDetailHeaderDataBean data) {
        this.headerData = data;
    }

    /**
     * Stores the list by reference without calling notify; getItemCount reads it directly and
     * fails if it is still null.
     */
    public void setCommentList(List<WorldArticleDetailCommentListBean> beanList) {
        this.itemDataList = beanList;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0: return TYPE_HEADER;
            default: return TYPE_ITEM;
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot for the header: three comments give a count of 4, with positions 1 to 3
        // mapping to comments 0 to 2.
        return itemDataList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new WorldArticleDetailHeaderViewHolder(mInflater.inflate(R.layout.world_article_detail_header, null));
                break;
            case TYPE_ITEM:
                holder = new WorldArticleDetailListItemViewHolder(mInflater.inflate(R.layout.world_article_detail_list_item,null));
                break;
            default:
                // Not reached with the two types from getItemViewType; any other type is left to
                // the base adapter.
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and then the header or comment data is applied on top.
        super.onBindViewHolder(holder, position);
        if (holder instanceof WorldArticleDetailHeaderViewHolder) {
            ((WorldArticleDetailHeaderViewHolder) holder).setData(headerData);
        } else if (holder instanceof WorldArticleDetailListItemViewHolder) {
            ((WorldArticleDetailListItemViewHolder) holder).setData(itemDataList.get(position - 1));
        }
    }
}

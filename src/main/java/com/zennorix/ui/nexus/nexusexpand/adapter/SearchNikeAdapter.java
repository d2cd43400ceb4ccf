/*
 * Shows user search results from an untyped data list, followed by a footer at position
 * data.size(). Each item's class decides its row: UserInfoData items are bound into a
 * SearchNikeHolder, and other items get a blank View with nothing bound. The click listener lives
 * in a field of this class and is passed to holders only when they are created.
 */
package com.zennorix.ui.nexus.nexusexpand.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.bean.UserInfoData;
import com.zennorix.ui.nexus.nexusexpand.holder.SearchNikeHolder;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class SearchNikeAdapter extends BaseReclyerViewAdapter {
    private Activity mContext;
    private ItemOnClickListener itemOnClickListener;

    public SearchNikeAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {

        // The footer check comes first because data.get(data.size()) would be out of range.
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        } else if (data.get(position) instanceof UserInfoData) {
            // 34 marks a user row. -1 is given an empty holder of its own, and any other type is
            // given the footer holder in onCreateViewHolder.
            return 34;
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 34) {
            return SearchNikeHolder.create(mContext, parent, itemOnClickListener);
        } else if (viewType == -1) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // empty View keeps non-user items in their positions while showing nothing.
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        } else {
            return lastItemViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置数据
        if (position == data.size()) {
            return;
        }
        // Checking the item type again limits the cast to SearchNikeHolder to rows that
        // getItemViewType marked as users.
        if (data.get(position) instanceof UserInfoData) {
            ((SearchNikeHolder) holder).setData((UserInfoData) data.get(position));
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener mOnItemClickListener) {
        this.itemOnClickListener = mOnItemClickListener;
    }
}

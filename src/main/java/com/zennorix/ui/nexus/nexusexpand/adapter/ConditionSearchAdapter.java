/*
 * Lays out condition-search results as a header row, one row per result, and a trailing footer
 * row, so adapter positions are offset by one from the inherited data list. getItemCount,
 * getItemViewType and bindDataToView all depend on that layout. Position 0 is the header,
 * positions 1 to data.size() map to data.get(position - 1), and data.size() + 1 is the footer. The
 * header shows whatever string was last passed to setUserCount, read each time the header is
 * bound.
 */
package com.zennorix.ui.nexus.nexusexpand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.nexus.nexusexpand.bean.SearchConditionResult;
import com.zennorix.ui.nexus.nexusexpand.holder.ConditionSearchHeaderViewHolder;
import com.zennorix.ui.nexus.nexusexpand.holder.ConditionSearchViewHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class ConditionSearchAdapter extends BaseReclyerViewAdapter<SearchConditionResult> {
    private Context mContext;
    private String mUserCount;

    private static final int TYPE_DATA = 1;
    /**
     * Header view type; it only has to differ from TYPE_DATA and the inherited TYPE_LAST_ITEM so
     * onCreateViewHolder can tell the three kinds apart.
     */
    private static final int TYPE_LIST_ITEM_HEADER = 69905;


    public ConditionSearchAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    private int getViewHolderType(int position) {
        if (position == 0) { //列表头
            return TYPE_LIST_ITEM_HEADER;
        } else if (position == data.size() + 1) { //最后
            return TYPE_LAST_ITEM;
        } else { //列表项
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->view type:" + viewType);
        if (viewType == TYPE_DATA) { //列表项
            return ConditionSearchViewHolder.create(mContext, parent, mOnItemClickListener);
        } else if (viewType == TYPE_LAST_ITEM) { //最后
            return lastItemViewHolder;
        } else if (viewType == TYPE_LIST_ITEM_HEADER) { //列表头
            return ConditionSearchHeaderViewHolder.create(mContext, parent);
        } else {//没有
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindDataToView(holder, position);
    }


    @Override
    public int getItemCount() {
        // Both branches give data.size() + 2, so an empty list still shows the header at position
        // 0 and the footer at position 1.
        return data.size() == 0 ? 2 : data.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    private void bindDataToView(RecyclerView.ViewHolder holder, final int position) {
        //设置数据
        if (position == data.size() + 1) {
            return;
        } else if (holder instanceof ConditionSearchHeaderViewHolder) {
            ((ConditionSearchHeaderViewHolder) holder).setData(mUserCount);
        } else if (holder instanceof ConditionSearchViewHolder) {
            ConditionSearchViewHolder conditionSearchViewHolder = (ConditionSearchViewHolder) holder;
            // Minus one skips the header row, so position 1 binds the first result.
            conditionSearchViewHolder.setData(data.get(position - 1));
        }
    }

    /**
     * Only stores the value; a change made after the header is on screen appears once the header
     * is bound again.
     */
    public void setUserCount(String userCount) {
        mUserCount = userCount;
    }

}

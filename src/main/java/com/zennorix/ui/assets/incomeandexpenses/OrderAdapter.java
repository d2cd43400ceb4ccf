/*
 * Feeds the order list to a RecyclerView, creating an OrderViewHolder for each row and binding the
 * order at that position. After setHasMonth(true), a row shows its month label only if it is the
 * first row or its month differs from the row above, so the list reads as groups by month. Row
 * clicks are forwarded with the row's position to the item click listener held by the base
 * adapter.
 */
package com.zennorix.ui.assets.incomeandexpenses;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.bean.Order;
import com.zennorix.utils.DLog;
import com.zennorix.utils.DateUtil;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class OrderAdapter extends BaseReclyerViewAdapter<Order> {

    private Context mContext;

    public OrderAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    private static final int TYPE_DATA = 0x01;

    private boolean mHasMonth = false;

    private int getViewHolderType(int position) {
        // Every position gets TYPE_DATA, so onCreateViewHolder always takes the OrderViewHolder
        // branch.
        return TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->view type:" + viewType);
        return viewType == TYPE_DATA ? OrderViewHolder.create(mContext)
                : viewType == TYPE_LAST_ITEM ? lastItemViewHolder : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToView(holder, position);
    }

    @Override
    public int getItemCount() {
        // Both branches yield data.size(), so the count equals the number of orders with no extra
        // row.
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    private void bindDataToView(RecyclerView.ViewHolder holder, final int position) {
        // The index one past the last order has no Order to show, so binding stops there.
        if (position == data.size()) {
            return;
        }
        if (holder instanceof OrderViewHolder) {
            ((OrderViewHolder) holder).setData(data.get(position), mHasMonth && isDiffMonth(position));
            // a tap on the row goes to the listener the screen set
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; when the row is rebound, it
                    // gets a new listener holding the new position.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    public void setHasMonth(boolean hasMonth) {
        mHasMonth = hasMonth;
    }

    /** 比较上一个与下一个之间是否不在同一个月 */
    private boolean isDiffMonth(int position) {
        boolean diff = true;

        // Position 0 has no row above, so its label always shows when months are enabled; rows
        // dated June, June, May give true, false, true.
        if (position != 0) {
            String front = DateUtil.getStringByFormat(data.get(position - 1).getUpdateTime(), DateUtil.dateFormatMofChinese);
            String behind = DateUtil.getStringByFormat(data.get(position).getUpdateTime(), DateUtil.dateFormatMofChinese);
            // If either month string is null, the rows count as the same month, which hides the
            // label.
            diff = (front != null && behind != null) ? !front.equals(behind) : false;
        }
        return diff;
    }
}

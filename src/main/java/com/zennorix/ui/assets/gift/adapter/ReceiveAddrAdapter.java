/*
 * Adapts a list of address blocks for a RecyclerView that also ends with a footer row.
 * getItemViewType marks each row, onCreateViewHolder builds a ReceiveAddrHolder or hands back the
 * shared footer holder, and onBindViewHolder fills address rows only. The click listeners are
 * handed to each holder when it is created, so they must be set before the adapter is attached;
 * ReceiveAddrFragment sets both before setAdapter.
 */
package com.zennorix.ui.assets.gift.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.ReceiveAddrBlock;
import com.zennorix.ui.assets.gift.viewholder.ReceiveAddrHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemLongOnClickListener;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class ReceiveAddrAdapter extends BaseReclyerViewAdapter {
    private Context mContext;
    private ItemOnClickListener itemOnClickListener;
    private ItemLongOnClickListener itemLongOnClickListener;

    public ReceiveAddrAdapter(Activity context) {
        super(context);
        this.mContext=context;
        DLog.e("---mContext---" +mContext);
    }

    /**
     * The position one past the last item (position == data.size()) is the footer row and gets
     * TYPE_LAST_ITEM. A ReceiveAddrBlock gets 68 and anything else gets -1. onCreateViewHolder tests for
     * 68, so both places must change together.
     */
    public int getItemViewType(int position) {
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        }
        if (data.get(position) instanceof ReceiveAddrBlock) {
            return 68;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->" , "View Type:" + viewType);
        if (viewType == 68) {
            // The listeners are passed at creation; assigning a new listener later does not reach
            // holders that already exist.
            return ReceiveAddrHolder.create(mContext, itemOnClickListener, itemLongOnClickListener);
        }
        // Any other type, including -1 and the footer type, gets the one shared footer holder.
        return lastItemViewHolder;
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position has no data entry, so it is skipped before data.get would read past
        // the end.
        if (position != data.size()) {
            if (data.get(position) instanceof ReceiveAddrBlock) {
                ((ReceiveAddrHolder) holder).setData((ReceiveAddrBlock) data.get(position));
            }
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    public void setOnItemLongClickListener(ItemLongOnClickListener itemLongOnClickListener) {
        this.itemLongOnClickListener = itemLongOnClickListener;
    }



}

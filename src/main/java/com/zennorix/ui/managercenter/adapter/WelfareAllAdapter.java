/*
 * RecyclerView adapter for WelfareInfoBlock entries in the base class data list, plus a trailing
 * footer row. Matching entries get view type 19 and a WelFareHolder built with the listener set
 * through setOnItemClickListener. The footer and any other element use lastItemViewHolder, and
 * binding skips the footer position.
 */
package com.zennorix.ui.managercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.WelfareInfoBlock;
import com.zennorix.ui.managercenter.viewholder.WelFareHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WelfareAllAdapter extends BaseReclyerViewAdapter {
    private Context mContext;

    public WelfareAllAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * Read only when a WelFareHolder is created, so it must be set before the list creates its
     * holders; until then it is null.
     */
    private ItemOnClickListener itemOnClickListener;

    @Override
    public int getItemViewType(int position) {
        // For example, with three entries, positions 0 to 2 give 19 and position 3 gives
        // TYPE_LAST_ITEM.
        return position == data.size() ? TYPE_LAST_ITEM : data.get(position) instanceof WelfareInfoBlock ? 19 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->", "View Type:" + viewType);
        return viewType == 19 ? WelFareHolder.create(mContext, itemOnClickListener) : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the footer, which has no element at index data.size().
        if (position == data.size())
            return;
        final Object model = data.get(position);
        if (model instanceof WelfareInfoBlock) {
            ((WelFareHolder) holder).setData((WelfareInfoBlock) data.get(position));
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }
}

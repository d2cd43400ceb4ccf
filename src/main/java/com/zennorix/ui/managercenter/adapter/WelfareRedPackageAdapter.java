/*
 * RecyclerView adapter for RedPackageBlock entries in the base class data list, followed by a
 * footer row. Matching entries get view type 17 and a RedPachageHolder created with the item
 * listener registered through setOnItemClickListener. The footer position and other element types
 * get lastItemViewHolder, and binding returns early for the footer.
 */
package com.zennorix.ui.managercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.RedPackageBlock;
import com.zennorix.ui.managercenter.viewholder.RedPachageHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * @功能描述：红包dapter
 */
public class WelfareRedPackageAdapter extends BaseReclyerViewAdapter {
    private Context mContext;

    public WelfareRedPackageAdapter(Activity context) {
        super(context);
        mContext = context;
    }
    /**
     * Captured by each RedPachageHolder when it is created, so setting it later affects only
     * holders created afterwards; starts as null.
     */
    private ItemOnClickListener itemOnClickListener;

    @Override
    public int getItemViewType(int position) {
        // For example, with one entry, position 0 gives 17 and position 1 gives TYPE_LAST_ITEM.
        return position == data.size() ? TYPE_LAST_ITEM : data.get(position) instanceof RedPackageBlock ? 17 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->", "View Type:" + viewType);
        return viewType == 17 ? RedPachageHolder.create(mContext, itemOnClickListener) : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position has no element in data, so there is nothing to bind.
        if (position == data.size())
            return;
        final Object model = data.get(position);
        if (model instanceof RedPackageBlock) {
            ((RedPachageHolder) holder).setData((RedPackageBlock) data.get(position));
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

}

/*
 * RecyclerView adapter for CouponsInfoBlock entries in the base class data list, plus a footer row
 * at the end. Matching entries get view type 8 and a CouponsHolder built with the registered item
 * listener. The footer and any other element type share lastItemViewHolder, and binding returns
 * early for the footer.
 */
package com.zennorix.ui.managercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.CouponsInfoBlock;
import com.zennorix.ui.managercenter.viewholder.CouponsHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * @功能描述： 卡券dapter
 */
public class WelfareCouponsAdapter extends BaseReclyerViewAdapter {
    private Context mContext;

    public WelfareCouponsAdapter(Activity context) {
        super(context);
        mContext = context;
    }
    /**
     * Passed to each CouponsHolder only when it is created; holders made before
     * setOnItemClickListener is called keep the earlier value, which starts as null.
     */
    private ItemOnClickListener itemOnClickListener;

    @Override
    public int getItemViewType(int position) {
        // Any element that is not a CouponsInfoBlock yields -1, which onCreateViewHolder also maps
        // to the footer holder.
        return position == data.size() ? TYPE_LAST_ITEM : data.get(position) instanceof CouponsInfoBlock ? 8 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->", "View Type:" + viewType);
        return viewType == 8 ? CouponsHolder.create(mContext, itemOnClickListener) : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // data.get(data.size()) would throw IndexOutOfBoundsException, so the footer position is
        // skipped.
        if (position == data.size())
            return;
        final Object model = data.get(position);
        // This check matches the one in getItemViewType, so a matching element always arrives with
        // a CouponsHolder and the cast holds.
        if (model instanceof CouponsInfoBlock) {
            ((CouponsHolder) holder).setData((CouponsInfoBlock) data.get(position));
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }
}

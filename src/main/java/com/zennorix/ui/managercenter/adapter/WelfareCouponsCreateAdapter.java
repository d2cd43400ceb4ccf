/*
 * RecyclerView adapter for WelfareCouponsBlock entries, used by WelfareCouponsActivity with its
 * createBlockList. Matching entries get view type 9 and a WelfareCreateHolder built with the item
 * listener; the footer position and other elements get lastItemViewHolder. WelfareCouponsActivity
 * sets itself as listener before attaching the adapter, so every holder it creates receives that
 * listener.
 */
package com.zennorix.ui.managercenter.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.WelfareCouponsBlock;
import com.zennorix.ui.managercenter.viewholder.WelfareCreateHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class WelfareCouponsCreateAdapter extends BaseReclyerViewAdapter {

    private Activity mContext;

    public WelfareCouponsCreateAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    /**
     * Read only in onCreateViewHolder, so it must be set before holders are created; null until
     * setOnItemClickListener is called.
     */
    private ItemOnClickListener itemOnClickListener;

    @Override
    public int getItemViewType(int position) {
        // For example, with ten entries, positions 0 to 9 return 9 and position 10 returns
        // TYPE_LAST_ITEM.
        return position == data.size() ? TYPE_LAST_ITEM : data.get(position) instanceof WelfareCouponsBlock ? 9 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->", "View Type:" + viewType);
        return viewType == 9 ? WelfareCreateHolder.create(mContext, itemOnClickListener) : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no backing element, so binding stops here instead of calling data.get out
        // of range.
        if (position == data.size())
            return;
        final Object model = data.get(position);
        if (model instanceof WelfareCouponsBlock) {
            ((WelfareCreateHolder) holder).setData((WelfareCouponsBlock) data.get(position));
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

}

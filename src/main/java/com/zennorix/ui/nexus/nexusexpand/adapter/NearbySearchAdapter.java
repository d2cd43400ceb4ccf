/*
 * Lists nearby-search results with no header. Positions 0 to data.size() - 1 bind
 * data.get(position) into a NearbySearchViewHolder, and one extra position at data.size() holds
 * the footer holder inherited from the base adapter. Item clicks reach rows through the inherited
 * listener, which is passed to each holder as it is created.
 */
package com.zennorix.ui.nexus.nexusexpand.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.nexus.nexusexpand.bean.SearchNearbyResult;
import com.zennorix.ui.nexus.nexusexpand.holder.NearbySearchViewHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class
NearbySearchAdapter extends BaseReclyerViewAdapter<SearchNearbyResult> {
    private Activity mContext;
    private static final int TYPE_DATA = 1;

    public NearbySearchAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    private int getViewHolderType(int position) {
        // Checked before TYPE_DATA so the extra last position never reaches data.get, where index
        // data.size() would be out of range.
        if (position == data.size()) { //最后
            return TYPE_LAST_ITEM;
        } else { //列表项
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->view type:" + viewType);
        if (viewType == TYPE_DATA) { //列表项
            return NearbySearchViewHolder.create(mContext, parent, mOnItemClickListener);
        } else if (viewType == TYPE_LAST_ITEM) { //最后
            return lastItemViewHolder;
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
        // Both branches equal data.size() + 1; with an empty list the only row is the footer at
        // position 0.
        return data.size() == 0 ? 1 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    private void bindDataToView(RecyclerView.ViewHolder holder, final int position) {
        //设置数据
        if (position == data.size()) {
            // The footer row has no data to bind.
            return;
        } else if (holder instanceof NearbySearchViewHolder) {
            NearbySearchViewHolder nearbySearchViewHolder = (NearbySearchViewHolder) holder;
            nearbySearchViewHolder.setData(data.get(position));
        }
    }


}

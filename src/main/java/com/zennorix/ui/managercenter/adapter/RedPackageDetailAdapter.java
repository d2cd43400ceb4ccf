/*
 * RecyclerView adapter that shows RedPackageDetailBlock entries from the base class's data list,
 * followed by a footer row. Entries of that type get view type 275 and a RedPaDetailHolder; the
 * footer position and any other element get the base class's lastItemViewHolder.
 */
package com.zennorix.ui.managercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.RedPackageDetailBlock;
import com.zennorix.ui.managercenter.viewholder.RedPaDetailHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class RedPackageDetailAdapter extends BaseReclyerViewAdapter {
    private Context mContext;

    public RedPackageDetailAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to data.size() is one past the last element and is the footer. For
        // example, with two entries, positions 0 and 1 return 275 and position 2 returns
        // TYPE_LAST_ITEM; any other element type returns -1.
        return position == data.size() ? TYPE_LAST_ITEM : data.get(position) instanceof RedPackageDetailBlock ? 275 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->", "View Type:" + viewType);
        return viewType == 275 ? RedPaDetailHolder.create(mContext) : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no element, so returning here avoids data.get(data.size()), which would
        // throw IndexOutOfBoundsException.
        if (position == data.size())
            return;
        final Object model = data.get(position);
        if (model instanceof RedPackageDetailBlock) {
            ((RedPaDetailHolder) holder).setData((RedPackageDetailBlock) data.get(position));
        }
    }
}

/*
 * RecyclerView adapter for GiftInfoBlock entries in the base class data list, followed by a footer
 * row. Matching entries get view type 7 and a GiftHolder carrying the registered item listener.
 * The footer and any other element type use lastItemViewHolder, and binding skips the footer.
 */
package com.zennorix.ui.managercenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.bean.GiftInfoBlock;
import com.zennorix.ui.managercenter.viewholder.GiftHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

/**
 * @功能描述：礼物dapter
 */
public class WelfareGiftAdapter extends BaseReclyerViewAdapter {
    private Context mContext;

    public WelfareGiftAdapter(Activity context) {
        super(context);
        mContext = context;
    }
    /**
     * Handed to each GiftHolder at creation only; it must be set before the list builds holders
     * and is null until then.
     */
    private ItemOnClickListener itemOnClickListener;

    @Override
    public int getItemViewType(int position) {
        // For example, with four gifts, positions 0 to 3 give 7 and position 4 gives
        // TYPE_LAST_ITEM; a non-gift element gives -1.
        return position == data.size() ? TYPE_LAST_ITEM : data.get(position) instanceof GiftInfoBlock ? 7 : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->", "View Type:" + viewType);
        return viewType == 7 ? GiftHolder.create(mContext, itemOnClickListener) : lastItemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Returning at data.size() avoids an IndexOutOfBoundsException for the footer row.
        if (position == data.size())
            return;
        final Object model = data.get(position);
        if (model instanceof GiftInfoBlock) {
            ((GiftHolder) holder).setData((GiftInfoBlock) data.get(position));
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener listener) {
        this.itemOnClickListener = listener;
    }

}

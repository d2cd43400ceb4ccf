/*
 * Feeds a RecyclerView with news rows followed by one trailing footer row from the base adapter.
 * getItemCount reserves the extra slot, and getItemViewType marks index data.size() as the footer.
 * onCreateViewHolder then builds a NewsViewHolder or hands back the base's lastItemViewHolder, and
 * binding fills only the news rows.
 */
package com.zennorix.ui.world.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.world.news.bean.News;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class NewsAdapter extends BaseReclyerViewAdapter<News> {

    private static final int TYPE_DATA = 0x01;
    private Context mContext;

    public NewsAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    private int getViewHolderType(int position) {
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        } else {
            return TYPE_DATA;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DLog.e("--------->view type:" + viewType);
        return viewType == TYPE_DATA ? NewsViewHolder.create(mContext, parent, mOnItemClickListener)
                : viewType == TYPE_LAST_ITEM  ? lastItemViewHolder
                : null;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataToView(holder, position);
    }

    @Override
    public int getItemCount() {
        // With 3 news items this returns 4: positions 0 to 2 bind news and position 3 is the
        // footer. An empty list still returns 1, so the footer shows alone.
        return data.size() == 0 ? 1 : data.size() + 1;//最后一条为 lastItemViewHolder
    }

    @Override
    public int getItemViewType(int position) {
        return getViewHolderType(position);
    }

    private void bindDataToView(RecyclerView.ViewHolder holder, int position) {
        // Skipping the footer position keeps data.get from ever reading index data.size().
        if (position != data.size() && holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).setData(data.get(position));
        }
    }
}

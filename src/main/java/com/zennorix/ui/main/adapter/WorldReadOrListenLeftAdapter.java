/*
 * RecyclerView adapter that inflates one row layout per item and gives each item to a
 * WorldReadOrListenViewHolder to bind. The data list belongs to BaseReclyerViewAdapter, and the
 * row layout is fixed at construction.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldLeftReadOrListenBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * Left list of the read/listen screen: one row per tag category. Tapping a category posts a
 * WorldLeftCategoryEvent from the holder.
 */
public class WorldReadOrListenLeftAdapter extends BaseReclyerViewAdapter<WorldLeftReadOrListenBean> {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mLayoutId;

    /**
     * layoutId is the row layout; 0 takes the default left row.
     */
    public WorldReadOrListenLeftAdapter(Context context, int layoutId) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Any nonzero layoutId is used as given. It must fit the views the holder looks for.
        mLayoutId = layoutId == 0 ? R.layout.listitem_world_read_or_listen_left : layoutId;
    }

    @Override
    public int getItemCount() {
        // No null check here, so the base class's data must never be null.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the RecyclerView gives it default layout
        // params. Every holder is created here, which keeps the cast in onBindViewHolder valid.
        return new WorldReadOrListenViewHolder(mInflater.inflate(mLayoutId, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorldReadOrListenViewHolder) holder).setData(data.get(position));
    }
}

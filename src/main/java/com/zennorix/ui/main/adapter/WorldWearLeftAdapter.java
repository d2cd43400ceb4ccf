/*
 * RecyclerView adapter for category rows. Each WorldWearLeftViewHolder is created with the context
 * and the click listener held at that moment, and is then rebound to items by position.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldWearBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * Left list of the 淘货 screen: one row per category. The item click listener must be set before
 * rows are created, because each holder keeps the listener it was created with.
 */
public class WorldWearLeftAdapter extends BaseReclyerViewAdapter<WorldWearBean> {

    private Context mContext;
    private LayoutInflater mInflater;

    public WorldWearLeftAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // data belongs to the base class and is read here without a null check.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rows are inflated without a parent. Only this method creates holders, so the cast in
        // onBindViewHolder always holds.
        return new WorldWearLeftViewHolder(mInflater.inflate(R.layout.listitem_world_wear_left, null), mContext,
                mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorldWearLeftViewHolder) holder).setData(data.get(position));
    }
}

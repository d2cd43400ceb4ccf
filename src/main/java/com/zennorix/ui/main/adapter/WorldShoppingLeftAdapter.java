/*
 * RecyclerView adapter for store rows. Each WorldShoppingLeftViewHolder receives the context and
 * the base class's click listener when it is created, and it is then rebound to a new item as it
 * scrolls.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldShoppingLeftDataBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * Left list of the G.mall screen: one row per store. The item click listener must be set before
 * rows are created, because each holder keeps the listener it was created with.
 */
public class WorldShoppingLeftAdapter extends BaseReclyerViewAdapter<WorldShoppingLeftDataBean> {

    private Context mContext;
    private LayoutInflater mInflater;

    public WorldShoppingLeftAdapter(Context context) {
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
        // The listener's value at this moment is passed on. Setting it later reaches only holders
        // that are created afterwards.
        return new WorldShoppingLeftViewHolder(mInflater.inflate(R.layout.listitem_world_shopping_left, null), mContext,
                mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorldShoppingLeftViewHolder) holder).setData(data.get(position));
    }
}

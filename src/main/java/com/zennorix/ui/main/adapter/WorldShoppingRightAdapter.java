/*
 * RecyclerView adapter for product rows. It inflates the fixed right-row layout and lets
 * WorldShoppingRightViewHolder bind each RowsEntity.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldShoppingRightDataBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**
 * Right list of the G.mall and 淘货 screens: the products of the chosen store or category.
 */
public class WorldShoppingRightAdapter extends BaseReclyerViewAdapter<WorldShoppingRightDataBean.RowsEntity> {

    private Context mContext;
    private LayoutInflater mInflater;

    public WorldShoppingRightAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // data belongs to the base class and must not be null.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike the left lists, no click listener is handed to these holders. Any tap handling is
        // up to the holder itself.
        return new WorldShoppingRightViewHolder(mInflater.inflate(R.layout.listitem_world_shopping_right, null), mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorldShoppingRightViewHolder) holder).setData(data.get(position));
    }
}

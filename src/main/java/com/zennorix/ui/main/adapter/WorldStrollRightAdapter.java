/*
 * Supplies WorldStrollRightViewHolder rows for a RecyclerView. It inflates
 * listitem_world_stroll_right for each new holder and passes the item at the bound position, taken
 * from the inherited data list, to setData.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldStrollRightDataBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

/**********************************************
 * 类名称：WorldStrollRightAdapter
 **********************************************/
public class WorldStrollRightAdapter extends BaseReclyerViewAdapter<WorldStrollRightDataBean.ListDataEntity> {
    private LayoutInflater mInflater;
    private Context mContext;

    public WorldStrollRightAdapter(Context context) {
        super(context);
        this.mContext=context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // Counts the inherited data list directly, so that list must be non-null before the
        // RecyclerView asks for items.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is passed on so the holder can start the shop screen on a tap.
        return new WorldStrollRightViewHolder(mInflater.inflate(R.layout.listitem_world_stroll_right, null) ,mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WorldStrollRightViewHolder)holder).setData(data.get(position));
    }




}

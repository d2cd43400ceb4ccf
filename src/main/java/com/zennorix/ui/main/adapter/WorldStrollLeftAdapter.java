/*
 * Turns the inherited list of WorldStrollLeftDataBean items into WorldStrollLeftViewHolder rows
 * inflated from listitem_world_stroll_left, binding each holder to the item at its position.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldStrollLeftDataBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class WorldStrollLeftAdapter extends BaseReclyerViewAdapter<WorldStrollLeftDataBean> {

	private Context mContext;
	private LayoutInflater mInflater;

	public WorldStrollLeftAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemCount() {
		// The count follows the inherited data list, which must be non-null.
		return data.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflater gets no parent, so the item root's layout_ parameters are not applied.
		// Holders receive only the context and no click listener.
		return new WorldStrollLeftViewHolder(mInflater.inflate(R.layout.listitem_world_stroll_left, null),mContext);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((WorldStrollLeftViewHolder) holder).setData(data.get(position));
	}

}

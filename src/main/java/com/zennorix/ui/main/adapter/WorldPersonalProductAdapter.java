/*
 * Turns the inherited list of WorldPersonalProductDataBean.RowsEntity rows into
 * WorldPersonalProductViewHolder items, handing each holder the item click listener inherited from
 * BaseReclyerViewAdapter.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.ui.main.bean.WorldPersonalProductDataBean;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class WorldPersonalProductAdapter extends BaseReclyerViewAdapter<WorldPersonalProductDataBean.RowsEntity> {

	private final LayoutInflater mInflater;
	private Context mContext;

	public WorldPersonalProductAdapter(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemCount() {
		// The count follows the inherited data list directly, so that list must be non-null
		// whenever the RecyclerView asks.
		return data.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With a null root the inflater does not apply the item layout's own layout_ parameters.
		// The click listener is read at creation, so it must be set on the adapter before holders
		// are made.
		return new WorldPersonalProductViewHolder(mInflater.inflate(R.layout.list_item_world_personal_product, null),mContext,mOnItemClickListener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((WorldPersonalProductViewHolder) holder).setData(data.get(position));
	}

}

/*
 * Feeds a RecyclerView with a header row, one row per reward and a trailing footer row. Position 0
 * is the header, bound with the totals from setHeadParameter. Positions 1 to data.size() map to
 * data index position - 1, and the last position uses the footer holder from the base class. Each
 * reward row is given the current fund type just before it is bound.
 */
package com.zennorix.ui.assets.award.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.assets.award.bean.Award;
import com.zennorix.ui.assets.award.viewholder.AwardHeaderViewHolder;
import com.zennorix.ui.assets.award.viewholder.AwardViewHolder;
import com.zennorix.utils.DLog;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

public class AwardAdapter extends BaseReclyerViewAdapter<Award> {
	private Context mContext;
	/**
	 * The header and data type ids must differ from the base class's TYPE_LAST_ITEM, so that
	 * onCreateViewHolder picks the right holder.
	 */
	private static final int TYPE_LIST_ITEM_HEADER = 0;
	private static final int TYPE_DATA = 1;
	private String mCount;
	private String mMoney;
	private String mFundType;

	public void setHeadParameter(String count, String money) {
		this.mCount = count;
		this.mMoney = money;
	}

	public void setFundType(String fundType) {
		this.mFundType = fundType;
	}

	public AwardAdapter(Activity context) {
		super(context);
		mContext = context;
	}

	private int getViewHolderType(int position) {
		if (position == 0) {
			return TYPE_LIST_ITEM_HEADER;
		} else if (position == data.size() + 1) {
			// footer item
			return TYPE_LAST_ITEM;
		} else {
			return TYPE_DATA;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DLog.e("--------->view type:" + viewType);
		if (viewType == TYPE_DATA) {
			return AwardViewHolder.create(mContext);
		} else if (viewType == TYPE_LAST_ITEM) {
			// The footer reuses the single holder held by the base class instead of creating a new
			// one.
			return lastItemViewHolder;
		} else if (viewType == TYPE_LIST_ITEM_HEADER) {
			return AwardHeaderViewHolder.create(mContext, parent);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindDataToView(holder, position);
	}

	@Override
	public int getItemCount() {
		// Header and footer are always counted: 0 rewards give 2 rows and 5 rewards give 7, so
		// both branches equal data.size() + 2.
		return data.size() == 0 ? 2 : (data.size() + 2);
	}

	@Override
	public int getItemViewType(int position) {
		return getViewHolderType(position);
	}

	private void bindDataToView(RecyclerView.ViewHolder holder, int position) {
		if (position == 0) {
			if (holder instanceof AwardHeaderViewHolder) {

			}
			((AwardHeaderViewHolder) holder).setData(mCount, mMoney);
		} else if (position == data.size() + 1) {

		} else {
			if (holder instanceof AwardViewHolder) {
				// Example: position 3 binds data index 2; the fund type is written into the item
				// itself so the holder can read it when binding.
				data.get(position - 1).setFundType(mFundType);
				((AwardViewHolder) holder).setData(data.get(position - 1));
			}
		}
	}
}

/*
 * Lists skill posts in a RecyclerView: one normal row per ArticleDetailData, plus a trailing
 * footer row from the base adapter at index data.size().
 */
package com.zennorix.ui.world.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennorix.R;
import com.zennorix.bean.ArticleDetailData;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;

import java.util.List;

/**
 * 技能页Adapter
 */
public class SkillAdapter extends BaseReclyerViewAdapter<ArticleDetailData> {
	private static final int TYPE_NOMAL = 1;

	public SkillAdapter(Activity context, List<ArticleDetailData> list) {
		super(context);
		// Keeps the caller's list itself, not a copy, so later changes to that list show here
		// after a notify call.
		data = list;
	}

	@Override
	public int getItemViewType(int position) {
		if (position ==  data.size()) {
			return TYPE_LAST_ITEM;
		} else {
			// Because the list is typed ArticleDetailData, instanceof fails only for a null
			// element. That element gets -1 and is then built as the footer holder in
			// onCreateViewHolder.
			return data.get(position) instanceof ArticleDetailData ? TYPE_NOMAL : -1;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		if (viewType == TYPE_NOMAL) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.template_skill_info_block_item, parent, false);
			holder = new SkillAdapterViewHolder(v);
		} else {
			holder = lastItemViewHolder;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int size = data.size();
		// Skips the footer and null elements; every other row was built as SkillAdapterViewHolder
		// for TYPE_NOMAL, so the cast holds.
		if (position !=  size) {
			if (data.get(position) instanceof ArticleDetailData) {
				((SkillAdapterViewHolder) holder).setData(data.get(position));
			}
		}
	}
}

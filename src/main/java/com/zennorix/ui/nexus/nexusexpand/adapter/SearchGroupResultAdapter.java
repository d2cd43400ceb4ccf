/*
 * Shows group search results followed by a single footer row at position data.size(). The click
 * listener is kept in this class's own field and handed to each SearchGroupSearchViewHolder when
 * it is created. So setOnItemClickListener must be called before rows are created for them to
 * receive it.
 */
package com.zennorix.ui.nexus.nexusexpand.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennorix.ui.nexus.nexusexpand.bean.SearchGroupResultItemBean;
import com.zennorix.ui.nexus.nexusexpand.holder.SearchGroupSearchViewHolder;
import com.zennorix.widget.grefreshlistview.adapter.BaseReclyerViewAdapter;
import com.zennorix.widget.grefreshlistview.listenInterface.ItemOnClickListener;

public class SearchGroupResultAdapter extends BaseReclyerViewAdapter<SearchGroupResultItemBean> {
    private Context mContext;
    private ItemOnClickListener itemOnClickListener;

    /**
     * Any view type other than this value is given the inherited footer holder.
     */
    private int TYPE_NOMAL = 1;

    public SearchGroupResultAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {

        // For 4 groups, positions 0 to 3 are results and position 4 is the footer.
        if (position == data.size()) {
            return TYPE_LAST_ITEM;
        } else {
            return TYPE_NOMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_NOMAL) {
            return SearchGroupSearchViewHolder.create(mContext, parent, itemOnClickListener);
        } else {
            return lastItemViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置数据
        if (position == data.size()) {
            return;
        } else if (holder instanceof SearchGroupSearchViewHolder) {
            ((SearchGroupSearchViewHolder) holder).setData(data.get(position));
        }
    }

    @Override
    public void setOnItemClickListener(ItemOnClickListener mOnItemClickListener) {
        this.itemOnClickListener = mOnItemClickListener;
    }
}

/*
 * Base ListView adapter over a list it does not copy. The count, items and ids come straight from
 * that list, and rows look up their child views through ViewHolderUtils.
 */
package com.zennorix.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.zennorix.ui.main.widget.ViewHolderUtils;

import java.util.List;

/**
 * Base of list adapters over a List. Subclasses only write getView; rows find their child views
 * through findView, which caches them on the row.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;

    public AbsAdapter(Context context, List<T> datas) {
        this.context = context;
        // The caller's list reference is kept, so later changes to it show after
        // notifyDataSetChanged.
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable when items move.
        return position;
    }

    protected <V extends View> V findView(View convertView, int viewId) {
        return ViewHolderUtils.findView(convertView, viewId);
    }

    /**
     * Reports a tap on a child view of a row: the row position, its item and the id of the view.
     */
    public interface OnClickItemViewListener<T> {
        void onClick(int position, T item, int viewId);
    }
}

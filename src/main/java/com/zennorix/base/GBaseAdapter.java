/*
 * Keeps adapter rows in a list and offers mutators that notify the view after each change, except
 * setData. Subclasses supply getView and can use mInflater for their layouts.
 */
package com.zennorix.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类实现 getView
 */
public abstract class GBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> data = new ArrayList<T>();
    protected LayoutInflater mInflater;

    public GBaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 使用传入的列表作为数据（不复制），null 时为空列表。不刷新界面：有的调用方在工作线程里设置数据，
     * 随后自己在UI线程 notifyDataSetChanged / setAdapter
     */
    public void setData(List<T> list) {
        this.data = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getData() {
        return data;
    }

    public void addAll(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        // Notifies even when list is null, so a call with null still redraws.
        notifyDataSetChanged();
    }

    /**
     * 清空后放入新数据
     */
    public void reset(List<T> list) {
        data.clear();
        // addAll sends the single notify for both the clear and the add.
        addAll(list);
    }

    public void clearAll() {
        data.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions are ignored, with no notify.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }
}

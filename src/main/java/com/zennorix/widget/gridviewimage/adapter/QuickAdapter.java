/*
 * Adapts a private copy of a list for ListView or GridView. getView takes a layout from either the
 * fixed layoutResId or the MultiItemTypeSupport, gets a recycled or new BaseAdapterHelper for it,
 * and lets the subclass fill it in convert. Every mutator changes the copy and then calls
 * notifyDataSetChanged.
 */
package com.zennorix.widget.gridviewimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list: subclasses only fill one item through {@link #convert}.
 * A MultiItemTypeSupport chooses the layout and view type per item.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected final Context context;

    protected int layoutResId;

    protected List<T> data;

    protected MultiItemTypeSupport<T> mMultiItemSupport;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public QuickAdapter(Context context, MultiItemTypeSupport<T> multiItemSupport) {
        this(context, multiItemSupport, null);
    }

    /**
     * layoutResId stays 0 in this constructor, so getView depends on multiItemSupport to supply
     * every layout.
     */
    public QuickAdapter(Context context, MultiItemTypeSupport<T> multiItemSupport, List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        this.mMultiItemSupport = multiItemSupport;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end return null instead of throwing; a negative position still
        // throws.
        if (position >= data.size()) return null;
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // 1.
        if (mMultiItemSupport != null) {
            return mMultiItemSupport.getViewTypeCount();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemSupport != null) {
            return mMultiItemSupport.getItemViewType(position, data.get(position));
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layoutId = mMultiItemSupport != null
                ? mMultiItemSupport.getLayoutId(position, data.get(position)) : layoutResId;
        // Passing the layout id lets the helper inflate afresh when the recycled view came from a
        // different layout.
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    public void add(T elem) {
        data.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elem) {
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public void insertAll(int position, List<T> elem) {
        data.addAll(position, elem);
        notifyDataSetChanged();
    }

    /**
     * An element not in the list gives an index of -1, and set(-1, ...) throws
     * IndexOutOfBoundsException.
     */
    public void set(T oldElem, T newElem) {
        set(data.indexOf(oldElem), newElem);
    }

    public void set(int index, T elem) {
        data.set(index, elem);
        notifyDataSetChanged();
    }

    /**
     * The view is notified even when the element was absent. For a QuickAdapter of Integer,
     * remove(3) with an int literal calls remove(int index); pass an Integer to remove by value.
     */
    public void remove(T elem) {
        data.remove(elem);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    /**
     * The elements are copied into the same list object, so the one returned by getData stays
     * current.
     */
    public void replaceAll(List<T> elem) {
        data.clear();
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public boolean contains(T elem) {
        return data.contains(elem);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // Returns the live copy; callers who change it directly must call notifyDataSetChanged
        // themselves.
        return data;
    }

    public int size() {
        return data.size();
    }

    /**
     * Fills one item view.
     */
    protected abstract void convert(BaseAdapterHelper helper, T item);
}

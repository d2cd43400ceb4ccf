/*
 * Generic PagerAdapter base that keeps its items in mData and builds one View page per item.
 * ViewPager calls instantiateItem to create a page; that method asks the subclass for the view and
 * attaches it to the container. The view itself is the page key, so isViewFromObject compares by
 * identity and destroyItem detaches that same view. Every mutator changes mData and then calls
 * notifyDataSetChanged straight away, so the count ViewPager last saw always matches getCount.
 */
package com.zennorix.ui.article.wemedia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter over a list of items. Subclasses only build the page view for a position in
 * instantiationView; this class adds it to and removes it from the pager. Every change to the
 * list rebuilds all pages (getItemPosition answers POSITION_NONE), so removed or reordered
 * items never leave a stale page behind.
 */
public abstract class AbstractViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> mData = new ArrayList<>();

    public AbstractViewPagerAdapter() {
    }

    /**
     * Builds the page view for the item at position.
     */
    public abstract View instantiationView(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view doubles as the key object that isViewFromObject and destroyItem later
        // receive.
        View view = instantiationView(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
     */
    public T get(int position) {
        return mData.get(position);
    }

    public void add(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * position may equal getCount(), which appends; anything larger makes ArrayList.add throw
     * before any notification is sent.
     */
    public void insert(int position, T data) {
        mData.add(position, data);
        notifyDataSetChanged();
    }

    /**
     * Appends the whole list at once; a null list changes nothing.
     */
    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the current items with data (null empties the adapter).
     */
    public void reset(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index, not by item. An out-of-range index throws before notifyDataSetChanged is
     * reached, so the pager is left unchanged.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }
}

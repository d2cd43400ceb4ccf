/*
 * Adapter base that sends Gallery's getView to getCoverFlowItem. Because getView is final,
 * subclasses build every cover through that one method.
 */
package com.zennorix.ui.world.widget.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter base for FancyCoverFlow. Subclasses build each cover in getCoverFlowItem and supply
 * getCount, getItem and getItemId; the cover flow applies its own scaling, fading and rotation to
 * the returned views.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The Gallery's convertView is passed through unchanged as reusableView.
        return getCoverFlowItem(position, convertView, parent);
    }

    /**
     * Returns the cover for position, reusing reusableView when it is not null.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}

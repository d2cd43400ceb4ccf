/*
 * Finds a row's child view by id, caching the result so the lookup cost is paid once per row view.
 * The cache lives in the row's tag, so a later call on a recycled view reuses the views found
 * earlier.
 */
package com.zennorix.ui.secrectroom.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder: caches the child views of a list row in a SparseArray kept as the row's tag, so
 * each id is looked up with findViewById only once per row view.
 */
public class ViewHolderUtil {

    private ViewHolderUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> viewHolder;
        Object tag = convertView.getTag();
        // Any tag that is not a SparseArray is replaced by a new cache, so a row must not use its
        // tag for anything else.
        if (tag instanceof SparseArray) {
            viewHolder = (SparseArray<View>) tag;
        } else {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A missing id caches null, so findViewById runs again on every call for that id.
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        // The cast is unchecked. If the caller expects the wrong view type, the ClassCastException
        // surfaces at the caller's assignment.
        return (T) childView;
    }
}

/*
 * Caches child lookups per row to make repeated findView calls on recycled list rows cheap.
 */
package com.zennorix.ui.main.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * View holder for list rows: the child views found in a row are kept in a SparseArray stored as
 * the row's tag, so a recycled row is not searched again.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        // Each row's tag must be unused or already hold this SparseArray; any other tag fails this
        // cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            // A missing id stores null, so it is searched again on the next call.
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}

/*
 * Binds the fragment's grlvList field to the required view with id grlv_list, found from the given
 * source and cast to its declared type, and sets the field back to null on unbind.
 */
package com.zennorix.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

public class CircleOtherFragment$$ViewBinder<T extends CircleOtherFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.grlv_list, "field 'grlvList'");
        target.grlvList = finder.castView(view, R.id.grlv_list, "field 'grlvList'");
    }

    @Override
    public void unbind(T target) {
        target.grlvList = null;
    }
}

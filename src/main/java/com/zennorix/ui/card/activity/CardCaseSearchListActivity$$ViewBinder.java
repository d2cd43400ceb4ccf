/*
 * Binds the views of a CardCaseSearchListActivity. It casts the list, the load-more container, the
 * pull-to-refresh frame and the search text field into their fields. It attaches a debouncing
 * click listener to the cancel text that calls cancel(). unbind sets the four fields back to null.
 */
package com.zennorix.ui.card.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class CardCaseSearchListActivity$$ViewBinder<T extends CardCaseSearchListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.loadMore, "field 'loadMore'");
        target.loadMore = finder.castView(view, R.id.loadMore, "field 'loadMore'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
        view = finder.findRequiredView(source, R.id.ios_edit_text, "field 'iosEditText'");
        target.iosEditText = finder.castView(view, R.id.ios_edit_text, "field 'iosEditText'");
        // tv_cancel is bound only for its click, with no field, so unbind does not touch it.
        view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.loadMore = null;
        target.ptrFrameLayout = null;
        target.iosEditText = null;
    }
}

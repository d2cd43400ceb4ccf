/*
 * Wires three views of the card detail activity. bind looks up each one by id through the finder,
 * which requires the view to exist and casts it to the field's type, then stores it on the target.
 * unbind sets the same three fields back to null, so the activity stops holding those views after
 * unbinding.
 */
package com.zennorix.ui.card.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zennorix.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class CardCaseDetailActivity$$ViewBinder<T extends CardCaseDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.loadMore, "field 'loadMore'");
        target.loadMore = finder.castView(view, R.id.loadMore, "field 'loadMore'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
    }

    @Override public void unbind(T target) {
        target.listView = null;
        target.loadMore = null;
        target.ptrFrameLayout = null;
    }
}

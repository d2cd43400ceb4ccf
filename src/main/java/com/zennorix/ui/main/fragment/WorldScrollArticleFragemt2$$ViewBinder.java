/*
 * Binds the fragment's scrollViewEx field: bind finds the required view with that id in the
 * source, casts it to PullToZoomScrollViewEx and stores it on the target. unbind sets the field
 * back to null, so the fragment no longer holds the view.
 */
package com.zennorix.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.widget.pullzoomview.PullToZoomScrollViewEx;

public class WorldScrollArticleFragemt2$$ViewBinder<T extends WorldScrollArticleFragemt2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollViewEx, "field 'scrollViewEx'");
    target.scrollViewEx = (PullToZoomScrollViewEx) finder.castView(view, R.id.scrollViewEx, "field 'scrollViewEx'");
  }

  @Override public void unbind(T target) {
    target.scrollViewEx = null;
  }
}

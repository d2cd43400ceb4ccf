/*
 * Binds the fragment's scrollViewEx field to the view with id scrollViewEx when bind runs, and
 * clears it again on unbind.
 */
package com.zennorix.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.widget.pullzoomview.PullToZoomScrollViewEx;

public class WorldScrollArticleFragment$$ViewBinder<T extends com.zennorix.ui.main.fragment.WorldScrollArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when the id is missing, and the quoted field name goes
    // into that error message.
    view = (View) finder.findRequiredView(source, R.id.scrollViewEx, "field 'scrollViewEx'");
    target.scrollViewEx = (PullToZoomScrollViewEx) finder.castView(view, R.id.scrollViewEx, "field 'scrollViewEx'");
  }

  @Override
  public void unbind(T target) {
    target.scrollViewEx = null;
  }
}

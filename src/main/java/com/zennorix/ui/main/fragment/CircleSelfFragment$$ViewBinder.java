/*
 * Binds the fragment's list view: bind finds the required view with id grlv_list, casts it and
 * stores it in grlvList, and unbind sets that field back to null.
 */
package com.zennorix.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

public class CircleSelfFragment$$ViewBinder<T extends CircleSelfFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grlv_list, "field 'grlvList'");
    target.grlvList = finder.castView(view, R.id.grlv_list, "field 'grlvList'");
  }

  @Override
  public void unbind(T target) {
    target.grlvList = null;
  }
}

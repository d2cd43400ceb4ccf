/*
 * Wires the fragment's list view field to the layout view with id grlv_list and clears it again on
 * unbind.
 */
package com.zennorix.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

public class CircleMinePublishFragment$$ViewBinder<T extends com.zennorix.ui.main.fragment.CircleMinePublishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grlv_list, "field 'grlvList'");
    target.grlvList = finder.castView(view, R.id.grlv_list, "field 'grlvList'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the field is what lets the fragment's delayed load and request callbacks detect an
    // unbound view.
    target.grlvList = null;
  }
}

/*
 * Butter Knife binder for the recharge list screen: bind finds the list and swipe-refresh views in
 * the given source and stores them in the activity's fields, and unbind clears them.
 */
package com.zennorix.ui.gcoin.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zennorix.R;

// Generated code from Butter Knife. Do not modify!
public class GCoinRechargeListActivity$$ViewBinder<T extends com.zennorix.ui.gcoin.activity.GCoinRechargeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error Butter Knife raises when this view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.swipe = null;
  }
}

/*
 * Assigns GCoinOrderDetailActivity's three text views from the layout by id in bind and clears
 * them in unbind. No click handlers are attached.
 */
package com.zennorix.ui.gcoin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennorix.R;

public class GCoinOrderDetailActivity$$ViewBinder<T extends GCoinOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is required: a missing id makes ButterKnife throw an error that names the field.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override
  public void unbind(T target) {
    target.tvAmount = null;
    target.tvName = null;
    target.tvTime = null;
  }
}

/*
 * Connects GCoinHomeActivity's annotated fields and click methods to the views of its layout. bind
 * looks up each view by id, casts it to the field's type and assigns it, and it attaches debounced
 * click listeners that call recharge and transfer. unbind clears the view fields afterward.
 */
package com.zennorix.ui.gcoin.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class GCoinHomeActivity$$ViewBinder<T extends GCoinHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error that ButterKnife throws if the id is missing
    // from the layout, so every listed view is required.
    view = finder.findRequiredView(source, R.id.tv_gcoin_mine, "field 'tvGcoinMine'");
    target.tvGcoinMine = finder.castView(view, R.id.tv_gcoin_mine, "field 'tvGcoinMine'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    // tv_recharge is both a bound field and the click target for recharge, so its description
    // names both.
    view = finder.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'recharge'");
    target.tvRecharge = finder.castView(view, R.id.tv_recharge, "field 'tvRecharge'");
    // The debouncing listener ignores a click that comes too soon after the previous one, so rapid
    // taps open the recharge screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recharge();
      }
    });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.layout_count, "field 'layoutCount'");
    target.layoutCount = finder.castView(view, R.id.layout_count, "field 'layoutCount'");
    view = finder.findRequiredView(source, R.id.tv_count_unit, "field 'tvCountUnit'");
    target.tvCountUnit = finder.castView(view, R.id.tv_count_unit, "field 'tvCountUnit'");
    // tv_transfer is not kept in a field; it is looked up only to attach the transfer click.
    view = finder.findRequiredView(source, R.id.tv_transfer, "method 'transfer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.transfer();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.tvGcoinMine = null;
    target.tvCount = null;
    target.tvRecharge = null;
    target.progressBar = null;
    target.layoutCount = null;
    target.tvCountUnit = null;
  }
}

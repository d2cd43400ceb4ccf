/*
 * Binds OriginalityCameraActivity's photo view and its two buttons by id, and attaches debounced
 * click listeners that call restart and use. unbind nulls all three fields.
 */
package com.zennorix.ui.originality.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class OriginalityCameraActivity$$ViewBinder<T extends OriginalityCameraActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // sdv_photo is only looked up and cast, with no click listener, because no handler is bound to
    // it.
    view = finder.findRequiredView(source, R.id.sdv_photo, "field 'sdvPhoto'");
    target.sdvPhoto = finder.castView(view, R.id.sdv_photo, "field 'sdvPhoto'");
    view = finder.findRequiredView(source, R.id.tv_restart, "field 'tvRestart' and method 'restart'");
    target.tvRestart = finder.castView(view, R.id.tv_restart, "field 'tvRestart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.restart();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'use'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.use();
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.sdvPhoto = null;
    target.tvRestart = null;
    target.tvUse = null;
  }
}

/*
 * Connects OriginalityActivity's three annotated views to the inflated layout. bind finds each
 * view by id in source, casts it into the matching target field, and attaches a listener that
 * calls the target's handler; unbind clears the fields. ButterKnife.bind(this) in onCreate reaches
 * this class, so the layout must already be set.
 */
package com.zennorix.ui.originality.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class OriginalityActivity$$ViewBinder<T extends OriginalityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description when the id is missing
    // from the layout, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'camrea'");
    target.tvCamera = finder.castView(view, R.id.tv_camera, "field 'tvCamera'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap does not start
    // camrea twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.camrea();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deal, "field 'tvDeal' and method 'deal'");
    target.tvDeal = finder.castView(view, R.id.tv_deal, "field 'tvDeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deal();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvCamera = null;
    target.tvDeal = null;
    target.ivBack = null;
  }
}

/*
 * Binds the ImageAskToShareActivity layout into its five fields and sends taps on btnSave,
 * btnSend, tvCancel and tvContinue to the activity's single onClick; unbind clears the fields.
 * Each lookup goes through findRequiredView, which fails on a missing id. castView checks the view
 * against the field's declared type and uses the quoted description to name the field in its
 * error, so a widget type changed in the layout shows up here.
 */
package com.zennorix.ui.main.activity.images;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class ImageAskToShareActivity$$ViewBinder<T extends ImageAskToShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_photo, "field 'sdvPhoto'");
    target.sdvPhoto = finder.castView(view, R.id.sdv_photo, "field 'sdvPhoto'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    // The debounced listeners pass the tapped view on, so onClick dispatches on its id; sdvPhoto
    // gets no listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onClick'");
    target.tvContinue = finder.castView(view, R.id.tv_continue, "field 'tvContinue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the activity's references to the views; the listeners set in bind are left on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.sdvPhoto = null;
    target.btnSave = null;
    target.btnSend = null;
    target.tvCancel = null;
    target.tvContinue = null;
  }
}

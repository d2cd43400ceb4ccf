/*
 * Wires the views of an ImageAskToSaveActivity layout into its fields, routes taps on three of
 * them to the activity's one onClick, and clears the fields again in unbind. bind looks each view
 * up by id in source, casts it to the field's type and assigns it, attaching a
 * DebouncingOnClickListener to tvRetakePhoto, ivBeautify and tvUse.
 */
package com.zennorix.ui.main.activity.images;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class ImageAskToSaveActivity$$ViewBinder<T extends ImageAskToSaveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source; the string only names the field
    // in that error message.
    view = finder.findRequiredView(source, R.id.sdv_photo, "field 'sdvPhoto'");
    target.sdvPhoto = finder.castView(view, R.id.sdv_photo, "field 'sdvPhoto'");
    view = finder.findRequiredView(source, R.id.tv_retake_photo, "field 'tvRetakePhoto' and method 'onClick'");
    target.tvRetakePhoto = finder.castView(view, R.id.tv_retake_photo, "field 'tvRetakePhoto'");
    // Each listener reads target at click time, which is why target is final; all three taps go to
    // the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_beautify, "field 'ivBeautify' and method 'onClick'");
    target.ivBeautify = finder.castView(view, R.id.iv_beautify, "field 'ivBeautify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUse' and method 'onClick'");
    target.tvUse = finder.castView(view, R.id.tv_use, "field 'tvUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_memu, "field 'rlMemu'");
    target.rlMemu = finder.castView(view, R.id.rl_memu, "field 'rlMemu'");
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.sdvPhoto = null;
    target.tvRetakePhoto = null;
    target.ivBeautify = null;
    target.tvUse = null;
    target.rlMemu = null;
  }
}

/*
 * ButterKnife binder that puts the sdv_avatar view into the activity's sdvAvatar field, failing at
 * bind time if the view is missing, and unbind clears it.
 */
package com.zennorix.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class CircleMinePublishActivity$$ViewBinder<T extends CircleMinePublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdvAvatar'");
    target.sdvAvatar = finder.castView(view, R.id.sdv_avatar, "field 'sdvAvatar'");
  }

  /**
   * Drops the avatar view reference on unbind.
   */
  @Override public void unbind(T target) {
    target.sdvAvatar = null;
  }
}

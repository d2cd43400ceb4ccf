/*
 * ButterKnife binder that puts the tv_wechat and tv_qq views into the activity's fields and sends
 * their debounced clicks to wechat() and qq(); unbind clears both fields.
 */
package com.zennorix.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;
import com.zennorix.widget.ios.IosImageText;

public class AssistantFlyChatActivity$$ViewBinder<T extends AssistantFlyChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the layout has no such view; the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat' and method 'wechat'");
    target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechat();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'qq'");
    target.tvQq = finder.castView(view, R.id.tv_qq, "field 'tvQq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qq();
      }
    });
  }

  /**
   * Nulls the view references so the target no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvWechat = null;
    target.tvQq = null;
  }
}

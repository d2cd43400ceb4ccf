/*
 * Binds the recording dialog's hint text and record image onto the fragment by id, and clears both
 * in unbind. No click listeners are attached.
 */
package com.zennorix.ui.luck.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zennorix.R;

public class InputVoice$$ViewBinder<T extends InputVoice> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.iv_record, "field 'ivRecord'");
    target.ivRecord = finder.castView(view, R.id.iv_record, "field 'ivRecord'");
  }

  @Override public void unbind(T target) {
    target.tvTag = null;
    target.ivRecord = null;
  }
}

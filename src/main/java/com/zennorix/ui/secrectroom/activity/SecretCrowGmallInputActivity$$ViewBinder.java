/*
 * Connects the activity's layout to its fields. bind looks up four required views by id and casts
 * each into the matching field. It also sends debounced clicks on the cancel view to the
 * activity's onClick, and unbind nulls the same four fields. A missing view makes findRequiredView
 * fail during bind rather than leaving a null field.
 */
package com.zennorix.ui.secrectroom.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class SecretCrowGmallInputActivity$$ViewBinder<T extends SecretCrowGmallInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_root, "field 'll_root'");
    target.ll_root = finder.castView(view, R.id.ll_root, "field 'll_root'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'editTextSearch'");
    target.editTextSearch = finder.castView(view, R.id.ed_search, "field 'editTextSearch'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tv_cancle' and method 'onClick'");
    target.tv_cancle = finder.castView(view, R.id.tv_cancle, "field 'tv_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener attached in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.ll_root = null;
    target.editTextSearch = null;
    target.list = null;
    target.tv_cancle = null;
  }
}

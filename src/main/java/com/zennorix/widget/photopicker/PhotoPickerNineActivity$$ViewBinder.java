/*
 * Binds the four views of PhotoPickerNineActivity by id into its fields and sends cancel and
 * finish clicks to its onClick. bind must run after the activity's content view is set, since each
 * lookup requires the view to exist. unbind clears the four fields but leaves the click listeners
 * on the views.
 */
package com.zennorix.widget.photopicker;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class PhotoPickerNineActivity$$ViewBinder<T extends com.zennorix.widget.photopicker.PhotoPickerNineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick; the finish
    // button below uses the same kind of guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_selected_num, "field 'tvSelectedNum'");
    target.tvSelectedNum = finder.castView(view, R.id.tv_selected_num, "field 'tvSelectedNum'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.gridView = null;
    target.tvCancel = null;
    target.tvSelectedNum = null;
    target.tvFinish = null;
  }
}

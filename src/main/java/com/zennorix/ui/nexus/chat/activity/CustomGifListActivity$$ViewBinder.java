/*
 * Wires the gif-list screen's views into the activity's fields after its layout is set, and clears
 * them again. bind looks up each view by its id in source, casts it to the field's type and stores
 * it on target. The three views that also carry a click handler get a listener that forwards to
 * target.onClick, which then picks the action by view id. unbind only nulls the fields.
 */
package com.zennorix.ui.nexus.chat.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class CustomGifListActivity$$ViewBinder<T extends com.zennorix.ui.nexus.chat.activity.CustomGifListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent from the layout, so removing one of these views from the layout breaks binding here.
    view = finder.findRequiredView(source, R.id.tv_left_title, "field 'tvLeftTitle' and method 'onClick'");
    target.tvLeftTitle = finder.castView(view, R.id.tv_left_title, "field 'tvLeftTitle'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick, so one tap on
    // a title or the delete button runs its action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right_title, "field 'tvRightTitle' and method 'onClick'");
    target.tvRightTitle = finder.castView(view, R.id.tv_right_title, "field 'tvRightTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.grlv_list, "field 'rcv'");
    target.rcv = finder.castView(view, R.id.grlv_list, "field 'rcv'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onClick'");
    target.btDelete = finder.castView(view, R.id.bt_delete, "field 'btDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delete, "field 'rlDelete'");
    target.rlDelete = finder.castView(view, R.id.rl_delete, "field 'rlDelete'");
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay on the views; only the activity's references to them are dropped.
    target.tvLeftTitle = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightTitle = null;
    target.ivRight = null;
    target.rcv = null;
    target.tvTotal = null;
    target.btDelete = null;
    target.rlDelete = null;
  }
}

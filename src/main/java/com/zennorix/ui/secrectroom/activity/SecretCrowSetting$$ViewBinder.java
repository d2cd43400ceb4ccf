/*
 * Wires SecretCrowSetting's layout to its fields. bind finds six required views by id and casts
 * each into its field. It attaches a debounced click listener that forwards to the activity's
 * onClick on four of them: back, mall item, media item and the open/close button. unbind nulls all
 * six fields.
 */
package com.zennorix.ui.secrectroom.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class SecretCrowSetting$$ViewBinder<T extends SecretCrowSetting> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and the prohibit-talk toggle get no click listener; the toggle reports changes
    // through its own check listener, set in the activity.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.item_gmall, "field 'itemGmall' and method 'onClick'");
    target.itemGmall = finder.castView(view, R.id.item_gmall, "field 'itemGmall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_medial, "field 'itemMedial' and method 'onClick'");
    target.itemMedial = finder.castView(view, R.id.item_medial, "field 'itemMedial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toggle_prohibit_talk, "field 'toggleProhibitTalk'");
    target.toggleProhibitTalk = finder.castView(view, R.id.toggle_prohibit_talk, "field 'toggleProhibitTalk'");
    view = finder.findRequiredView(source, R.id.bt_open_close, "field 'btOpenClose' and method 'onClick'");
    target.btOpenClose = finder.castView(view, R.id.bt_open_close, "field 'btOpenClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners attached in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.itemGmall = null;
    target.itemMedial = null;
    target.toggleProhibitTalk = null;
    target.btOpenClose = null;
  }
}

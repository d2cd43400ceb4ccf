/*
 * Connects PersonalSettingFragment's layout to its fields. bind looks up each required view in the
 * inflated source and stores it on the target. For the five buttons it also installs a click
 * listener that forwards to the target's onClick. unbind clears those fields again, so bind must
 * run on an inflated view before the fields are read.
 */
package com.zennorix.ui.luck.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class  PersonalSettingFragment$$ViewBinder<T extends PersonalSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted description, if the id is missing from the
    // source, so binding stops here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.bt_photo_bag, "field 'btPhotoBag' and method 'onClick'");
    target.btPhotoBag = finder.castView(view, R.id.bt_photo_bag, "field 'btPhotoBag'");
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap reaches onClick once.
    // All five buttons call the same target method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_sign, "field 'btSign' and method 'onClick'");
    target.btSign = finder.castView(view, R.id.bt_sign, "field 'btSign'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_topic, "field 'btTopic' and method 'onClick'");
    target.btTopic = finder.castView(view, R.id.bt_topic, "field 'btTopic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_voice, "field 'btVoice' and method 'onClick'");
    target.btVoice = finder.castView(view, R.id.bt_voice, "field 'btVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_face_score, "field 'btFaceScore' and method 'onClick'");
    target.btFaceScore = finder.castView(view, R.id.bt_face_score, "field 'btFaceScore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the target's field references are cleared; the click listeners stay set on the views.
   */
  @Override public void unbind(T target) {
    target.llItem = null;
    target.btPhotoBag = null;
    target.btSign = null;
    target.btTopic = null;
    target.btVoice = null;
    target.btFaceScore = null;
  }
}

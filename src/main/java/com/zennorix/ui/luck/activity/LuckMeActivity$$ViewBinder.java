/*
 * Connects LuckMeActivity to its inflated layout. bind looks up each required view by resource id
 * and casts it into the matching field of the target. For five ids it also attaches a listener
 * that forwards to the target's onClick, and for five others one that forwards to onLongClick.
 * unbind nulls the same nineteen fields. The target's fields stay null until bind runs, so the
 * activity must call ButterKnife.bind after setContentView and before touching any of them.
 */
package com.zennorix.ui.luck.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.luck.widget.DragPhotoBag;
import com.zennorix.ui.luck.widget.DragScore;
import com.zennorix.ui.luck.widget.DragText;
import com.zennorix.ui.luck.widget.DragVoice;
import com.zennorix.ui.luck.widget.LuckSettingDialog;
import com.zennorix.ui.luck.widget.PersonalSetting;

/**
 * The type parameter lets the same binder serve LuckMeActivity or a subclass of it. It assigns the
 * target's fields directly, so those fields must stay visible within this package.
 */
public class LuckMeActivity$$ViewBinder<T extends LuckMeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides where views are looked up from source, which here is the activity itself. Every
   * lookup is required, so a layout missing any of these ids makes binding fail instead of leaving
   * a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method bound to this id. ButterKnife puts it
    // into the error it raises when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.sdv_background, "field 'sdvBackground' and method 'onClick'");
    target.sdvBackground = finder.castView(view, R.id.sdv_background, "field 'sdvBackground'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // sdv_background, rl_setting, iv_back, rl_take_photo and iv_find route taps through
      // DebouncingOnClickListener, which drops rapid repeat taps. All of them share the target's
      // single onClick, which switches on the view id.
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dtv_sign, "field 'dtvSign' and method 'onLongClick'");
    target.dtvSign = finder.castView(view, R.id.dtv_sign, "field 'dtvSign'");
    ((View) view).setOnLongClickListener(new View.OnLongClickListener() {
      // The five drag widgets forward long presses to the target's onLongClick, and its boolean
      // result is returned to Android unchanged. The activity always returns false, so each press
      // is reported as not consumed.
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dtv_topic, "field 'dtvTopic' and method 'onLongClick'");
    target.dtvTopic = finder.castView(view, R.id.dtv_topic, "field 'dtvTopic'");
    ((View) view).setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dpb_photoBag, "field 'dpbPhotoBag' and method 'onLongClick'");
    target.dpbPhotoBag = finder.castView(view, R.id.dpb_photoBag, "field 'dpbPhotoBag'");
    ((View) view).setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dtv_score, "field 'dtvScore' and method 'onLongClick'");
    target.dtvScore = finder.castView(view, R.id.dtv_score, "field 'dtvScore'");
    ((View) view).setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.onLongClick(p0);
      }
    });
    // rlHeader, sdvBackgroundBlur, idWhole, lucksetDialog, ivSetting, personalStting, ivPhoto,
    // rlPeronalization and tvMe are bound as fields only, with no listener attached.
    view = finder.findRequiredView(source, R.id.rl_header, "field 'rlHeader'");
    target.rlHeader = finder.castView(view, R.id.rl_header, "field 'rlHeader'");
    view = finder.findRequiredView(source, R.id.dpb_voice, "field 'dpbVoice' and method 'onLongClick'");
    target.dpbVoice = finder.castView(view, R.id.dpb_voice, "field 'dpbVoice'");
    ((View) view).setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_background_blur, "field 'sdvBackgroundBlur'");
    target.sdvBackgroundBlur = finder.castView(view, R.id.sdv_background_blur, "field 'sdvBackgroundBlur'");
    view = finder.findRequiredView(source, R.id.id_whole, "field 'idWhole'");
    target.idWhole = finder.castView(view, R.id.id_whole, "field 'idWhole'");
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClick'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.luckset_dialog, "field 'lucksetDialog'");
    target.lucksetDialog = finder.castView(view, R.id.luckset_dialog, "field 'lucksetDialog'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view = finder.findRequiredView(source, R.id.personalStting, "field 'personalStting'");
    target.personalStting = finder.castView(view, R.id.personalStting, "field 'personalStting'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.rl_take_photo, "field 'rlTakePhoto' and method 'onClick'");
    target.rlTakePhoto = finder.castView(view, R.id.rl_take_photo, "field 'rlTakePhoto'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // This id binds to the field iv_find exactly as it is declared in the activity, not to a
    // camel-case name.
    view = finder.findRequiredView(source, R.id.iv_find, "field 'iv_find' and method 'onClick'");
    target.iv_find = finder.castView(view, R.id.iv_find, "field 'iv_find'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_peronalization, "field 'rlPeronalization'");
    target.rlPeronalization = finder.castView(view, R.id.rl_peronalization, "field 'rlPeronalization'");
    view = finder.findRequiredView(source, R.id.tv_me, "field 'tvMe'");
    target.tvMe = finder.castView(view, R.id.tv_me, "field 'tvMe'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds its views. Listeners attached
   * in bind remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.sdvBackground = null;
    target.dtvSign = null;
    target.dtvTopic = null;
    target.dpbPhotoBag = null;
    target.dtvScore = null;
    target.rlHeader = null;
    target.dpbVoice = null;
    target.sdvBackgroundBlur = null;
    target.idWhole = null;
    target.rlSetting = null;
    target.lucksetDialog = null;
    target.ivSetting = null;
    target.personalStting = null;
    target.ivBack = null;
    target.ivPhoto = null;
    target.rlTakePhoto = null;
    target.iv_find = null;
    target.rlPeronalization = null;
    target.tvMe = null;
  }
}

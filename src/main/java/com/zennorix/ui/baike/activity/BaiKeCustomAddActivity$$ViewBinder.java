/*
 * Connects BaiKeCustomAddActivity's view fields to the views of its inflated layout and routes
 * clicks back into the activity. bind looks up each id in source through the Finder, casts it to
 * the field's type and stores it on the target. Six views (the four radio buttons plus cancel and
 * finish) also get a debouncing listener that forwards to target.onClick. unbind later clears
 * every field that bind set, so bind must run first, once the layout is in place.
 */
package com.zennorix.ui.baike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

/**
 * Typed on T so any subclass of the activity can use this binder; the fields it writes must stay
 * non-private for this same-package class to reach them.
 */
public class BaiKeCustomAddActivity$$ViewBinder<T extends BaiKeCustomAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, here the activity itself, since the activity calls
   * ButterKnife.bind(this); the string passed with each lookup is only the description used in an
   * error message. findRequiredView fails with an exception when an id is absent, so every id
   * below must exist in the layout set before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each binding is a pair: find the view, then castView checks it against the field's type, so
    // a layout and field mismatch fails here at bind time rather than later at first use.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content_type, "field 'contentType'");
    target.contentType = finder.castView(view, R.id.content_type, "field 'contentType'");
    view = finder.findRequiredView(source, R.id.rg_choose, "field 'rg_choose'");
    target.rg_choose = finder.castView(view, R.id.rg_choose, "field 'rg_choose'");
    // These ids also appear in the activity's @OnClick list, which is why the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.rb_text, "field 'rbText' and method 'onClick'");
    target.rbText = finder.castView(view, R.id.rb_text, "field 'rbText'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap reaches onClick once; the radio group's checked-change listener set in
    // the activity is a separate path from this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_photo, "field 'rbPhoto' and method 'onClick'");
    target.rbPhoto = finder.castView(view, R.id.rb_photo, "field 'rbPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_voice, "field 'rbVoice' and method 'onClick'");
    target.rbVoice = finder.castView(view, R.id.rb_voice, "field 'rbVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_website, "field 'rbWebsite' and method 'onClick'");
    target.rbWebsite = finder.castView(view, R.id.rb_website, "field 'rbWebsite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here on the lookups are plain field bindings with no listener attached.
    view = finder.findRequiredView(source, R.id.itv_personal_product, "field 'itvPersonalProduct'");
    target.itvPersonalProduct = finder.castView(view, R.id.itv_personal_product, "field 'itvPersonalProduct'");
    view = finder.findRequiredView(source, R.id.et_input_info, "field 'etInputInfo'");
    target.etInputInfo = finder.castView(view, R.id.et_input_info, "field 'etInputInfo'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.sl_srollView, "field 'slSrollView'");
    target.slSrollView = finder.castView(view, R.id.sl_srollView, "field 'slSrollView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rr_operation, "field 'rrOperation'");
    target.rrOperation = finder.castView(view, R.id.rr_operation, "field 'rrOperation'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'llItem'");
    target.llItem = finder.castView(view, R.id.ll_item, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.et_website_show, "field 'etWebsiteShow'");
    target.etWebsiteShow = finder.castView(view, R.id.et_website_show, "field 'etWebsiteShow'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.adv_background, "field 'advBackground'");
    target.advBackground = finder.castView(view, R.id.adv_background, "field 'advBackground'");
    // ivAdd gets no listener here; the activity sets its click handler itself in initView.
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.iv_content, "field 'ivContent'");
    target.ivContent = finder.castView(view, R.id.iv_content, "field 'ivContent'");
    view = finder.findRequiredView(source, R.id.et_website, "field 'etWebsite'");
    target.etWebsite = finder.castView(view, R.id.et_website, "field 'etWebsite'");
    view = finder.findRequiredView(source, R.id.bv_voice, "field 'bvVoice'");
    target.bvVoice = finder.castView(view, R.id.bv_voice, "field 'bvVoice'");
  }

  /**
   * Nulls the same 24 fields that bind assigned, in the same order, so the target stops holding
   * its views; listeners already set on those views are left in place, and llMedia is not touched
   * because the activity finds it by hand.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.contentType = null;
    target.rg_choose = null;
    target.rbText = null;
    target.rbPhoto = null;
    target.rbVoice = null;
    target.rbWebsite = null;
    target.itvPersonalProduct = null;
    target.etInputInfo = null;
    target.gridView = null;
    target.slSrollView = null;
    target.tvCancel = null;
    target.tvFinish = null;
    target.rrOperation = null;
    target.etTitle = null;
    target.llItem = null;
    target.etWebsiteShow = null;
    target.tvAdd = null;
    target.tvDelete = null;
    target.advBackground = null;
    target.ivAdd = null;
    target.ivContent = null;
    target.etWebsite = null;
    target.bvVoice = null;
  }
}

/*
 * Connects the BaiKeShowEditActivity layout to that activity's fields. bind looks up each view by
 * resource id, casts it to the field's declared type and stores it on the target. For twelve of
 * those views it also attaches a click listener that forwards to the activity's single
 * onClick(View). unbind clears the same thirty fields, so bind must run after the layout has been
 * set and before any field is read.
 */
package com.zennorix.ui.baike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;
import com.zennorix.ui.baike.widget.BasicInfoView;
import com.zennorix.ui.baike.widget.HeadPhotoView;
import com.zennorix.ui.baike.widget.InputView;
import com.zennorix.ui.baike.widget.ItemTitleView;
import com.zennorix.widget.GridViewForScrollview;
import com.zennorix.widget.MyListView;

/**
 * Holds no state of its own; every view reference is written to, and later cleared from, the
 * target passed in.
 */
public class BaiKeShowEditActivity$$ViewBinder<T extends BaiKeShowEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for each lookup; a listener set after a lookup goes on that
    // lookup's view, so the listener calls must stay right after their own castView.
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = (RelativeLayout) finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.sl_srollView, "field 'slSrollView'");
    target.slSrollView = (ScrollView) finder.castView(view, R.id.sl_srollView, "field 'slSrollView'");
    view = finder.findRequiredView(source, R.id.hpv_headerPhoto, "field 'headPhotoView'");
    target.headPhotoView = (HeadPhotoView) finder.castView(view, R.id.hpv_headerPhoto, "field 'headPhotoView'");
    view = finder.findRequiredView(source, R.id.et_itendify_occupation, "field 'etItendifyOccupation'");
    target.etItendifyOccupation = (TextView) finder.castView(view, R.id.et_itendify_occupation, "field 'etItendifyOccupation'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (TextView) finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_personal_intro, "field 'etPersonalIntro'");
    target.etPersonalIntro = (InputView) finder.castView(view, R.id.et_personal_intro, "field 'etPersonalIntro'");
    // The description also names onClick because this view gets a listener below; it appears only
    // in the failure message.
    view = finder.findRequiredView(source, R.id.itv_basic_info, "field 'itvBasicInfo' and method 'onClick'");
    target.itvBasicInfo = (ItemTitleView) finder.castView(view, R.id.itv_basic_info, "field 'itvBasicInfo'");
    // DebouncingOnClickListener drops clicks that arrive before an earlier click has been handled,
    // so a double tap on a section title produces one open or close. Each listener passes the
    // clicked view on, and the activity's switch on its id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bif_basic_info, "field 'bifBasicInfo'");
    target.bifBasicInfo = (BasicInfoView) finder.castView(view, R.id.bif_basic_info, "field 'bifBasicInfo'");
    view = finder.findRequiredView(source, R.id.itv_personal_photo, "field 'itvPersonalPhoto' and method 'onClick'");
    target.itvPersonalPhoto = (ItemTitleView) finder.castView(view, R.id.itv_personal_photo, "field 'itvPersonalPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (GridViewForScrollview) finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.itv_personal_product, "field 'itvPersonalProduct' and method 'onClick'");
    target.itvPersonalProduct = (ItemTitleView) finder.castView(view, R.id.itv_personal_product, "field 'itvPersonalProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_personal_product, "field 'etPersonal_product'");
    target.etPersonal_product = (InputView) finder.castView(view, R.id.et_personal_product, "field 'etPersonal_product'");
    view = finder.findRequiredView(source, R.id.ic_occupation, "field 'icOccupation'");
    target.icOccupation = (LinearLayout) finder.castView(view, R.id.ic_occupation, "field 'icOccupation'");
    view = finder.findRequiredView(source, R.id.itv_occupation, "field 'itvOccupation' and method 'onClick'");
    target.itvOccupation = (ItemTitleView) finder.castView(view, R.id.itv_occupation, "field 'itvOccupation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_orgonization_name, "field 'etOrgonizationName'");
    target.etOrgonizationName = (EditText) finder.castView(view, R.id.et_orgonization_name, "field 'etOrgonizationName'");
    view = finder.findRequiredView(source, R.id.et_occupation2_name, "field 'etOccupation2Name'");
    target.etOccupation2Name = (EditText) finder.castView(view, R.id.et_occupation2_name, "field 'etOccupation2Name'");
    view = finder.findRequiredView(source, R.id.itv_personal_experience, "field 'itvPersonalExperience' and method 'onClick'");
    target.itvPersonalExperience = (ItemTitleView) finder.castView(view, R.id.itv_personal_experience, "field 'itvPersonalExperience'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_personal_experience, "field 'etPersonalExperience'");
    target.etPersonalExperience = (InputView) finder.castView(view, R.id.et_personal_experience, "field 'etPersonalExperience'");
    view = finder.findRequiredView(source, R.id.itv_personal_achiment, "field 'itvPersonalAchiment' and method 'onClick'");
    target.itvPersonalAchiment = (ItemTitleView) finder.castView(view, R.id.itv_personal_achiment, "field 'itvPersonalAchiment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_achiment, "field 'etAchiment'");
    target.etAchiment = (InputView) finder.castView(view, R.id.et_achiment, "field 'etAchiment'");
    view = finder.findRequiredView(source, R.id.itv_community, "field 'itvCommunity' and method 'onClick'");
    target.itvCommunity = (ItemTitleView) finder.castView(view, R.id.itv_community, "field 'itvCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_community, "field 'etCommunity'");
    target.etCommunity = (InputView) finder.castView(view, R.id.et_community, "field 'etCommunity'");
    // The cancel and back buttons use the same forwarding listener; the activity tells them apart
    // only by view id.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The finish button is routed to onClick like the others; whether it enters edit mode or saves
    // is decided there from the mode flag and the button text.
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = (TextView) finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rr_operation, "field 'rrOperation'");
    target.rrOperation = (RelativeLayout) finder.castView(view, R.id.rr_operation, "field 'rrOperation'");
    // The custom-add row is clickable as a whole LinearLayout rather than through a child view.
    view = finder.findRequiredView(source, R.id.ll_custom_add, "field 'llCustomAdd' and method 'onClick'");
    target.llCustomAdd = (LinearLayout) finder.castView(view, R.id.ll_custom_add, "field 'llCustomAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itv_media, "field 'itvMedia' and method 'onClick'");
    target.itvMedia = (ItemTitleView) finder.castView(view, R.id.itv_media, "field 'itvMedia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mlv_media, "field 'mlvMedia'");
    target.mlvMedia = (MyListView) finder.castView(view, R.id.mlv_media, "field 'mlvMedia'");
    view = finder.findRequiredView(source, R.id.mlv_custom, "field 'mlvCustom'");
    target.mlvCustom = (MyListView) finder.castView(view, R.id.mlv_custom, "field 'mlvCustom'");
  }

  /**
   * Sets each bound field back to null so the target stops holding view references. The click
   * listeners attached in bind stay on the views; only the fields are cleared.
   */
  @Override
  public void unbind(T target) {
    target.rlRoot = null;
    target.slSrollView = null;
    target.headPhotoView = null;
    target.etItendifyOccupation = null;
    target.etName = null;
    target.etPersonalIntro = null;
    target.itvBasicInfo = null;
    target.bifBasicInfo = null;
    target.itvPersonalPhoto = null;
    target.gridView = null;
    target.itvPersonalProduct = null;
    target.etPersonal_product = null;
    target.icOccupation = null;
    target.itvOccupation = null;
    target.etOrgonizationName = null;
    target.etOccupation2Name = null;
    target.itvPersonalExperience = null;
    target.etPersonalExperience = null;
    target.itvPersonalAchiment = null;
    target.etAchiment = null;
    target.itvCommunity = null;
    target.etCommunity = null;
    target.tvCancel = null;
    target.ivBack = null;
    target.tvFinish = null;
    target.rrOperation = null;
    target.llCustomAdd = null;
    target.itvMedia = null;
    target.mlvMedia = null;
    target.mlvCustom = null;
  }
}

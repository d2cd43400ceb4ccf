/*
 * Connects the views of BaiKeOtherShowActivity's layout to its fields and sends its clicks to its
 * onClick, following ButterKnife's ViewBinder contract. bind runs once per target. For each id it
 * finds the view in source, casts it to the field's type and stores it on the target. For the
 * twelve clickable ids it also attaches a debouncing listener that passes the clicked view to
 * target.onClick. unbind later clears the same thirty fields so the activity no longer refers to
 * its views, and it leaves the listeners in place.
 */
package com.zennorix.ui.baike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

/**
 * T is bounded by BaiKeOtherShowActivity, so subclasses of the activity get the same fields
 * filled. The fields are assigned directly, so they must stay visible to this package; in the
 * activity they have default access.
 */
public class BaiKeOtherShowActivity$$ViewBinder<T extends BaiKeOtherShowActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which throws when the id is absent from source, so the
   * layout must contain all thirty ids. The quoted text names the field, and the method where
   * there is one, in that error. castView casts to the declared field type, so a layout view of a
   * different class fails here at bind time rather than at first use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every id. Each listener is attached right after its own lookup and before
    // view is reassigned, so moving a setOnClickListener call below the next findRequiredView
    // would attach it to the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.sl_srollView, "field 'slSrollView'");
    target.slSrollView = finder.castView(view, R.id.sl_srollView, "field 'slSrollView'");
    view = finder.findRequiredView(source, R.id.hpv_headerPhoto, "field 'headPhotoView'");
    target.headPhotoView = finder.castView(view, R.id.hpv_headerPhoto, "field 'headPhotoView'");
    view = finder.findRequiredView(source, R.id.et_itendify_occupation, "field 'etItendifyOccupation'");
    target.etItendifyOccupation = finder.castView(view, R.id.et_itendify_occupation, "field 'etItendifyOccupation'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_personal_intro, "field 'etPersonalIntro'");
    target.etPersonalIntro = finder.castView(view, R.id.et_personal_intro, "field 'etPersonalIntro'");
    // For a clickable id the description names both the field and onClick, so a missing view
    // reports that both bindings failed at once.
    view = finder.findRequiredView(source, R.id.itv_basic_info, "field 'itvBasicInfo' and method 'onClick'");
    target.itvBasicInfo = finder.castView(view, R.id.itv_basic_info, "field 'itvBasicInfo'");
    // DebouncingOnClickListener hands an accepted click to doClick and drops clicks that follow
    // too soon after it. A quick double tap on a title therefore does not open its section and
    // shut it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it. All twelve listeners call the
        // one onClick, which tells the views apart by getId.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bif_basic_info, "field 'bifBasicInfo'");
    target.bifBasicInfo = finder.castView(view, R.id.bif_basic_info, "field 'bifBasicInfo'");
    view = finder.findRequiredView(source, R.id.itv_personal_photo, "field 'itvPersonalPhoto' and method 'onClick'");
    target.itvPersonalPhoto = finder.castView(view, R.id.itv_personal_photo, "field 'itvPersonalPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.itv_personal_product, "field 'itvPersonalProduct' and method 'onClick'");
    target.itvPersonalProduct = finder.castView(view, R.id.itv_personal_product, "field 'itvPersonalProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_personal_product, "field 'etPersonal_product'");
    target.etPersonal_product = finder.castView(view, R.id.et_personal_product, "field 'etPersonal_product'");
    view = finder.findRequiredView(source, R.id.ic_occupation, "field 'icOccupation'");
    target.icOccupation = finder.castView(view, R.id.ic_occupation, "field 'icOccupation'");
    view = finder.findRequiredView(source, R.id.itv_occupation, "field 'itvOccupation' and method 'onClick'");
    target.itvOccupation = finder.castView(view, R.id.itv_occupation, "field 'itvOccupation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_orgonization_name, "field 'etOrgonizationName'");
    target.etOrgonizationName = finder.castView(view, R.id.et_orgonization_name, "field 'etOrgonizationName'");
    view = finder.findRequiredView(source, R.id.et_occupation2_name, "field 'etOccupation2Name'");
    target.etOccupation2Name = finder.castView(view, R.id.et_occupation2_name, "field 'etOccupation2Name'");
    view = finder.findRequiredView(source, R.id.itv_personal_experience, "field 'itvPersonalExperience' and method 'onClick'");
    target.itvPersonalExperience = finder.castView(view, R.id.itv_personal_experience, "field 'itvPersonalExperience'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_personal_experience, "field 'etPersonalExperience'");
    target.etPersonalExperience = finder.castView(view, R.id.et_personal_experience, "field 'etPersonalExperience'");
    view = finder.findRequiredView(source, R.id.itv_personal_achiment, "field 'itvPersonalAchiment' and method 'onClick'");
    target.itvPersonalAchiment = finder.castView(view, R.id.itv_personal_achiment, "field 'itvPersonalAchiment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_achiment, "field 'etAchiment'");
    target.etAchiment = finder.castView(view, R.id.et_achiment, "field 'etAchiment'");
    view = finder.findRequiredView(source, R.id.itv_community, "field 'itvCommunity' and method 'onClick'");
    target.itvCommunity = finder.castView(view, R.id.itv_community, "field 'itvCommunity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_community, "field 'etCommunity'");
    target.etCommunity = finder.castView(view, R.id.et_community, "field 'etCommunity'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rr_operation, "field 'rrOperation'");
    target.rrOperation = finder.castView(view, R.id.rr_operation, "field 'rrOperation'");
    view = finder.findRequiredView(source, R.id.ll_custom_add, "field 'llCustomAdd' and method 'onClick'");
    target.llCustomAdd = finder.castView(view, R.id.ll_custom_add, "field 'llCustomAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.itv_media, "field 'itvMedia' and method 'onClick'");
    target.itvMedia = finder.castView(view, R.id.itv_media, "field 'itvMedia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two list views are bound without listeners. The activity sets their adapters only after
    // its data has loaded.
    view = finder.findRequiredView(source, R.id.mlv_media, "field 'mlvMedia'");
    target.mlvMedia = finder.castView(view, R.id.mlv_media, "field 'mlvMedia'");
    view = finder.findRequiredView(source, R.id.mlv_custom, "field 'mlvCustom'");
    target.mlvCustom = finder.castView(view, R.id.mlv_custom, "field 'mlvCustom'");
  }

  /**
   * Sets every field bound above to null so the activity holds no view references after unbinding.
   * Reading any of them afterwards yields null rather than a detached view.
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

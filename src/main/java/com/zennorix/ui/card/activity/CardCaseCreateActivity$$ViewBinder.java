/*
 * Connects the card form's views to the activity's fields and click handlers, and clears those
 * fields again. bind looks up each view by id in the source and casts it into the matching field.
 * For four of them (delete, photo, industry, location) it also installs a click listener that
 * calls the activity's method. unbind nulls the same thirteen fields. bind must run after the
 * activity's layout is set, because every lookup is required and ButterKnife throws when an id is
 * absent.
 */
package com.zennorix.ui.card.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

/**
 * Typed to the activity so the bind and unbind calls can assign its package-visible fields
 * directly.
 */
public class CardCaseCreateActivity$$ViewBinder<T extends CardCaseCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds ButterKnife's error message when the view is missing or
    // cannot be cast.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'delete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
    // The debouncing listener drops a click that arrives before the previous click's frame has
    // passed. A quick double tap therefore opens one delete dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.bar_title, "field 'barTitle'");
    target.barTitle = finder.castView(view, R.id.bar_title, "field 'barTitle'");
    view = finder.findRequiredView(source, R.id.sdv_photo, "field 'sdvPhoto' and method 'choosePicture'");
    target.sdvPhoto = finder.castView(view, R.id.sdv_photo, "field 'sdvPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany'");
    target.etCompany = finder.castView(view, R.id.et_company, "field 'etCompany'");
    view = finder.findRequiredView(source, R.id.et_job, "field 'etJob'");
    target.etJob = finder.castView(view, R.id.et_job, "field 'etJob'");
    // The view under et_industry is cast to the type of tvIndustry, so the layout's view must be
    // assignable to that field's type.
    view = finder.findRequiredView(source, R.id.et_industry, "field 'tvIndustry' and method 'industry'");
    target.tvIndustry = finder.castView(view, R.id.et_industry, "field 'tvIndustry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.industry();
      }
    });
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_website, "field 'etWebsite'");
    target.etWebsite = finder.castView(view, R.id.et_website, "field 'etWebsite'");
    // Like the industry row, this location row is a clickable view that opens another screen
    // rather than taking typed input.
    view = finder.findRequiredView(source, R.id.et_location, "field 'tvLocation' and method 'location'");
    target.tvLocation = finder.castView(view, R.id.et_location, "field 'tvLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.location();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.tvDelete = null;
    target.scrollView = null;
    target.barTitle = null;
    target.sdvPhoto = null;
    target.etName = null;
    target.etCompany = null;
    target.etJob = null;
    target.tvIndustry = null;
    target.etEmail = null;
    target.etPhone = null;
    target.etAddress = null;
    target.etWebsite = null;
    target.tvLocation = null;
  }
}

/*
 * Binds ChoooseIndustryActivity's four view fields by resource id and routes back-button clicks to
 * its onClick; unbind clears those fields again.
 */
package com.zennorix.ui.nexus.nexusexpand.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class ChoooseIndustryActivity$$ViewBinder<T extends ChoooseIndustryActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener drops repeated clicks that arrive close together, so one quick
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'");
        target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
        view = (View) finder.findRequiredView(source, R.id.lv_industry, "field 'lvIndustry'");
        target.lvIndustry = finder.castView(view, R.id.lv_industry, "field 'lvIndustry'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listener stays attached to the back view.
        target.ivBack = null;
        target.tvTitle = null;
        target.ivMore = null;
        target.lvIndustry = null;
    }
}

/*
 * Binds the views of a CardCaseListOtherActivity. It casts the list, the load-more container, the
 * pull-to-refresh frame, the industry label and the title bar into their fields. The industry
 * label also gets a debouncing click listener that calls industry(). unbind sets all five fields
 * back to null.
 */
package com.zennorix.ui.card.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class CardCaseListOtherActivity$$ViewBinder<T extends CardCaseListOtherActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.loadMore, "field 'loadMore'");
        target.loadMore = finder.castView(view, R.id.loadMore, "field 'loadMore'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'ptrFrameLayout'");
        // tv_industry shows the chosen industry and also opens the industry picker when tapped, so
        // it is bound as a field and as a click target.
        view = finder.findRequiredView(source, R.id.tv_industry, "field 'tvIndustry' and method 'industry'");
        target.tvIndustry = finder.castView(view, R.id.tv_industry, "field 'tvIndustry'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.industry();
            }
        });
        // bar_title is bound as a field only, with no listener.
        view = finder.findRequiredView(source, R.id.bar_title, "field 'barTitle'");
        target.barTitle = finder.castView(view, R.id.bar_title, "field 'barTitle'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.loadMore = null;
        target.ptrFrameLayout = null;
        target.tvIndustry = null;
        target.barTitle = null;
    }
}

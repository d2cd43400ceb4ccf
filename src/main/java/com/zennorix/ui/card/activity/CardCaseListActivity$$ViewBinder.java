/*
 * Binds the views of a CardCaseListActivity. For each id, it looks up the required view in the
 * source and casts it into the matching field of the target. For the create button, the switch
 * icon and the card-case icon, it also attaches a debouncing click listener that calls a method on
 * the target. bind has to run before the activity reads any of these fields. unbind sets the eight
 * fields back to null but leaves the click listeners on the views.
 */
package com.zennorix.ui.card.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;

public class CardCaseListActivity$$ViewBinder<T extends CardCaseListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.iv_uncreate, "field 'ivUncreate'");
        target.ivUncreate = finder.castView(view, R.id.iv_uncreate, "field 'ivUncreate'");
        // tv_create is both a field and a click target, so the same view is cast into tvCreate and
        // then given a listener, and the description names both uses.
        view = finder.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'createCard'");
        target.tvCreate = finder.castView(view, R.id.tv_create, "field 'tvCreate'");
        // The debouncing listener stops a fast double tap from running createCard twice in a row,
        // which would otherwise open the create screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createCard();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_surplus, "field 'tvSurplus'");
        target.tvSurplus = finder.castView(view, R.id.tv_surplus, "field 'tvSurplus'");
        view = finder.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'switchCard'");
        target.ivSwitch = finder.castView(view, R.id.iv_switch, "field 'ivSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchCard();
            }
        });
        // The id tv_other_count goes into the field tvValidCount, and the description string uses
        // the field's name.
        view = finder.findRequiredView(source, R.id.tv_other_count, "field 'tvValidCount'");
        target.tvValidCount = finder.castView(view, R.id.tv_other_count, "field 'tvValidCount'");
        // iv_card_case is bound only for its click, with no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.iv_card_case, "method 'cardCaseOther'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cardCaseOther();
            }
        });
    }

    /**
     * Only the field references are cleared, and the listeners set in bind stay attached to their
     * views.
     */
    @Override
    public void unbind(T target) {
        target.tvCount = null;
        target.pager = null;
        target.indicator = null;
        target.ivUncreate = null;
        target.tvCreate = null;
        target.tvSurplus = null;
        target.ivSwitch = null;
        target.tvValidCount = null;
    }
}

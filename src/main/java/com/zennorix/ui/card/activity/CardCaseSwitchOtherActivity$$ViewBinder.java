/*
 * Binds CardCaseSwitchOtherActivity's large card view, switch text and owner-name text by id into
 * its fields. Every view is required, so a missing id makes the bind fail.
 */
package com.zennorix.ui.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennorix.R;
import com.zennorix.ui.card.widget.CardViewBig;

public class CardCaseSwitchOtherActivity$$ViewBinder<T extends CardCaseSwitchOtherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'");
    target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  /**
   * Only fields are set by bind, with no listeners, so clearing them is all unbind does.
   */
  @Override public void unbind(T target) {
    target.cardView = null;
    target.tvSwitch = null;
    target.tvName = null;
  }
}

/*
 * Wires CardCaseSwitchActivity's views once its layout is set. Each required view is looked up by
 * id and cast into the matching activity field, and the card-case icon gets a click listener that
 * calls cardCaseOther(); unbind clears the two fields again.
 */
package com.zennorix.ui.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;
import com.zennorix.ui.card.widget.CardSwitchView;

public class CardCaseSwitchActivity$$ViewBinder<T extends CardCaseSwitchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is absent from the
    // layout, so the layout and the field must stay in step.
    view = finder.findRequiredView(source, R.id.card_switch_view, "field 'cardSwitchView'");
    target.cardSwitchView = finder.castView(view, R.id.card_switch_view, "field 'cardSwitchView'");
    view = finder.findRequiredView(source, R.id.tv_receive_count, "field 'tvReceiveCount'");
    target.tvReceiveCount = finder.castView(view, R.id.tv_receive_count, "field 'tvReceiveCount'");
    view = finder.findRequiredView(source, R.id.iv_card_case, "method 'cardCaseOther'");
    // The icon is bound only to a method, so no field holds it and unbind has nothing to clear for
    // it; the debouncing listener drops repeat taps that come in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cardCaseOther();
        }
      });
  }

  @Override public void unbind(T target) {
    target.cardSwitchView = null;
    target.tvReceiveCount = null;
  }
}

/*
 * Wires the views of a PersonOtherFragment to its fields and click handlers, and clears those
 * fields again. bind looks up each view by id in source through the finder, casts it to the
 * field's type and stores it on target. The avatar and enter views also get click listeners that
 * call the fragment's settings and enter methods. unbind only nulls the fields, so it belongs
 * after bind for the same target.
 */
package com.zennorix.ui.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class PersonOtherFragment$$ViewBinder<T extends com.zennorix.ui.main.fragment.PersonOtherFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, and the
    // quoted text names the field in that error; castView likewise fails for a view of the wrong
    // type.
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = (TextView) finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
    target.sdvBg = (SimpleDraweeView) finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdvAvatar' and method 'settings'");
    target.sdvAvatar = (SimpleDraweeView) finder.castView(view, R.id.sdv_avatar, "field 'sdvAvatar'");
    // The listener goes on the same view just cast into sdvAvatar; the debouncing base class
    // filters out repeat taps that arrive before it re-enables itself, so settings is not started
    // twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'");
    target.tvNickName = (TextView) finder.castView(view, R.id.tv_nick_name, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = (TextView) finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_visitor, "field 'tvVisitor'");
    target.tvVisitor = (TextView) finder.castView(view, R.id.tv_visitor, "field 'tvVisitor'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory'");
    target.tvHistory = (TextView) finder.castView(view, R.id.tv_history, "field 'tvHistory'");
    view = finder.findRequiredView(source, R.id.layout_visitor, "field 'layoutVisitor'");
    target.layoutVisitor = (RelativeLayout) finder.castView(view, R.id.layout_visitor, "field 'layoutVisitor'");
    view = finder.findRequiredView(source, R.id.tv_history_unread, "field 'tvHistoryUnread'");
    target.tvHistoryUnread = (TextView) finder.castView(view, R.id.tv_history_unread, "field 'tvHistoryUnread'");
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'tvEnter' and method 'enter'");
    target.tvEnter = (TextView) finder.castView(view, R.id.tv_enter, "field 'tvEnter'");
    // Same pattern as the avatar: the tv_enter view becomes both the tvEnter field and the trigger
    // for enter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enter();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_card, "field 'ivCard'");
    target.ivCard = (ImageView) finder.castView(view, R.id.iv_card, "field 'ivCard'");
  }

  /**
   * Only the twelve view fields are cleared; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.swipe = null;
    target.tvMine = null;
    target.sdvBg = null;
    target.sdvAvatar = null;
    target.tvNickName = null;
    target.tvCity = null;
    target.tvVisitor = null;
    target.tvHistory = null;
    target.layoutVisitor = null;
    target.tvHistoryUnread = null;
    target.tvEnter = null;
    target.ivCard = null;
  }
}

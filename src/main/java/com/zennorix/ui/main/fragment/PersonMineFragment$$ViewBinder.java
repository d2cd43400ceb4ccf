/*
 * Connects PersonMineFragment to its layout through ButterKnife. bind looks up each view by id,
 * casts it and stores it in the matching package-visible field of the fragment. For views that
 * have a handler it also attaches a debounced click listener that calls the named fragment method.
 * bind has to run on the inflated view, which the fragment does in onCreateView. unbind clears the
 * fields, which the fragment does in onDestroyView.
 */
package com.zennorix.ui.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;

public class PersonMineFragment$$ViewBinder<T extends com.zennorix.ui.main.fragment.PersonMineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and the quoted text names the
   * field and method in that error. A layout change that drops one of these ids fails here, not
   * later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener attaches to the view found
    // just before it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro' and method 'intro'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a rapid double tap calls intro only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener holds the final target, so the fragment stays reachable for as long as this
        // view keeps its listener.
        target.intro();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg' and method 'background'");
    target.sdvBg = finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.background();
      }
    });
    // tvMine has no handler, so it only gets the field assignment; the same holds for tvNickName,
    // recyclerView, swipe and tvCity.
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.iv_card, "field 'ivCard' and method 'cardList'");
    target.ivCard = finder.castView(view, R.id.iv_card, "field 'ivCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardList();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdvAvatar' and method 'clickAvatar'");
    target.sdvAvatar = finder.castView(view, R.id.sdv_avatar, "field 'sdvAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tv_nick_name, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_enter, "field 'tvEnter' and method 'enter'");
    target.tvEnter = finder.castView(view, R.id.tv_enter, "field 'tvEnter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = finder.castView(view, R.id.swipe, "field 'swipe'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_history_unread, "field 'tvHistoryUnread' and method 'historyUnread'");
    target.tvHistoryUnread = finder.castView(view, R.id.tv_history_unread, "field 'tvHistoryUnread'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.historyUnread();
      }
    });
  }

  /**
   * Nulls all eleven bound fields but leaves the listeners on the views. Any fragment code that
   * can run after onDestroyView must null-check these fields.
   */
  @Override public void unbind(T target) {
    target.tvIntro = null;
    target.sdvBg = null;
    target.tvMine = null;
    target.ivCard = null;
    target.sdvAvatar = null;
    target.tvNickName = null;
    target.recyclerView = null;
    target.tvEnter = null;
    target.swipe = null;
    target.tvCity = null;
    target.tvHistoryUnread = null;
  }
}

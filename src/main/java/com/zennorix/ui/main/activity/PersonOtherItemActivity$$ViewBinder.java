/*
 * Connects PersonOtherItemActivity's view fields and click handlers to the views of an inflated
 * layout through ButterKnife's ViewBinder contract. bind looks up each id in source with the
 * finder and casts the view into the matching field of target. For eight of those views it also
 * attaches a debouncing listener that calls a handler method on target. unbind clears the same
 * fields again, so bind must run before the fields are read, and unbind only once the views are no
 * longer used.
 */
package com.zennorix.ui.main.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennorix.R;
import com.zennorix.ui.card.widget.CardViewMini;
import com.zennorix.ui.main.widget.MineItem;
import com.zennorix.ui.main.widget.MineItemArticle;
import com.zennorix.ui.main.widget.MineItemCollect;

/**
 * Typed on T so it can bind PersonOtherItemActivity or a subclass of it. The fields it writes must
 * stay non-private in that class, because they are assigned directly.
 */
public class PersonOtherItemActivity$$ViewBinder<T extends PersonOtherItemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how ids are resolved in source, so the layout must already be in place when
   * this runs. Lookups go in field order, and the first missing id aborts the rest, leaving the
   * fields assigned before it set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener below is attached to whatever view the
    // lookup just above it found, so a lookup and its listener must stay together.
    View view;
    // findRequiredView throws, quoting this description, when the id is absent. castView throws
    // when the view is not of the field's type, such as a TextView landing in a SimpleDraweeView
    // field.
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
    target.sdvBg = finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
    // The description names both the field and the handler because this view is stored and is also
    // clickable. The text only shows up in the error message.
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdvAvatar' and method 'chatSettings'");
    target.sdvAvatar = finder.castView(view, R.id.sdv_avatar, "field 'sdvAvatar'");
    // ButterKnife's debouncing listener ignores further clicks until a shared flag is reset on the
    // main thread after the current click. A fast double tap on any of these views therefore runs
    // only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is captured when bind runs, so the handler always runs on that instance, even
        // after unbind has nulled its fields.
        target.chatSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'exit'");
    target.tvExit = finder.castView(view, R.id.tv_exit, "field 'tvExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_baike_cover, "field 'sdvBaikeCover'");
    target.sdvBaikeCover = finder.castView(view, R.id.sdv_baike_cover, "field 'sdvBaikeCover'");
    view = finder.findRequiredView(source, R.id.item_baike, "field 'itemBaike'");
    target.itemBaike = finder.castView(view, R.id.item_baike, "field 'itemBaike'");
    view = finder.findRequiredView(source, R.id.tv_baike_tip, "field 'tvBaikeTip'");
    target.tvBaikeTip = finder.castView(view, R.id.tv_baike_tip, "field 'tvBaikeTip'");
    view = finder.findRequiredView(source, R.id.layout_baike, "field 'layoutBaike' and method 'baike'");
    target.layoutBaike = finder.castView(view, R.id.layout_baike, "field 'layoutBaike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.baike();
      }
    });
    // Here the listener goes on the MineItem itself, whereas for the layout_* rows the click
    // target is the surrounding layout.
    view = finder.findRequiredView(source, R.id.item_card_case, "field 'itemCardCase' and method 'cardCase'");
    target.itemCardCase = finder.castView(view, R.id.item_card_case, "field 'itemCardCase'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cardCase();
      }
    });
    view = finder.findRequiredView(source, R.id.item_article, "field 'itemArticle'");
    target.itemArticle = finder.castView(view, R.id.item_article, "field 'itemArticle'");
    view = finder.findRequiredView(source, R.id.item_money, "field 'itemMoney'");
    target.itemMoney = finder.castView(view, R.id.item_money, "field 'itemMoney'");
    view = finder.findRequiredView(source, R.id.item_album, "field 'itemAlbum'");
    target.itemAlbum = finder.castView(view, R.id.item_album, "field 'itemAlbum'");
    view = finder.findRequiredView(source, R.id.mineItemArticle, "field 'mineItemArticle'");
    target.mineItemArticle = finder.castView(view, R.id.mineItemArticle, "field 'mineItemArticle'");
    view = finder.findRequiredView(source, R.id.layout_luck, "field 'layoutLuck' and method 'luck'");
    target.layoutLuck = finder.castView(view, R.id.layout_luck, "field 'layoutLuck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.luck();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_recent_luck, "field 'llRecentLuck'");
    target.llRecentLuck = finder.castView(view, R.id.ll_recent_luck, "field 'llRecentLuck'");
    view = finder.findRequiredView(source, R.id.tv_luck_tip, "field 'tvLuckTip'");
    target.tvLuckTip = finder.castView(view, R.id.tv_luck_tip, "field 'tvLuckTip'");
    view = finder.findRequiredView(source, R.id.item_luck, "field 'itemLuck'");
    target.itemLuck = finder.castView(view, R.id.item_luck, "field 'itemLuck'");
    view = finder.findRequiredView(source, R.id.sdv_luck_one, "field 'sdvLuckOne'");
    target.sdvLuckOne = finder.castView(view, R.id.sdv_luck_one, "field 'sdvLuckOne'");
    view = finder.findRequiredView(source, R.id.sdv_luck_two, "field 'sdvLuckTwo'");
    target.sdvLuckTwo = finder.castView(view, R.id.sdv_luck_two, "field 'sdvLuckTwo'");
    view = finder.findRequiredView(source, R.id.sdv_luck_three, "field 'sdvLuckThree'");
    target.sdvLuckThree = finder.castView(view, R.id.sdv_luck_three, "field 'sdvLuckThree'");
    view = finder.findRequiredView(source, R.id.layout_card, "field 'layoutCard'");
    target.layoutCard = finder.castView(view, R.id.layout_card, "field 'layoutCard'");
    view = finder.findRequiredView(source, R.id.cardViewMini, "field 'cardViewMini'");
    target.cardViewMini = finder.castView(view, R.id.cardViewMini, "field 'cardViewMini'");
    view = finder.findRequiredView(source, R.id.layout_collect, "field 'layoutCollect'");
    target.layoutCollect = finder.castView(view, R.id.layout_collect, "field 'layoutCollect'");
    view = finder.findRequiredView(source, R.id.item_collect, "field 'itemCollect'");
    target.itemCollect = finder.castView(view, R.id.item_collect, "field 'itemCollect'");
    view = finder.findRequiredView(source, R.id.mineItemCollect, "field 'mineItemCollect'");
    target.mineItemCollect = finder.castView(view, R.id.mineItemCollect, "field 'mineItemCollect'");
    view = finder.findRequiredView(source, R.id.layout_album, "field 'layoutAlbum' and method 'album'");
    target.layoutAlbum = finder.castView(view, R.id.layout_album, "field 'layoutAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.album();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_recent_album, "field 'layoutRecentAlbum'");
    target.layoutRecentAlbum = finder.castView(view, R.id.layout_recent_album, "field 'layoutRecentAlbum'");
    view = finder.findRequiredView(source, R.id.sdv_album1, "field 'sdvAlbum1'");
    target.sdvAlbum1 = finder.castView(view, R.id.sdv_album1, "field 'sdvAlbum1'");
    view = finder.findRequiredView(source, R.id.sdv_album2, "field 'sdvAlbum2'");
    target.sdvAlbum2 = finder.castView(view, R.id.sdv_album2, "field 'sdvAlbum2'");
    view = finder.findRequiredView(source, R.id.sdv_album3, "field 'sdvAlbum3'");
    target.sdvAlbum3 = finder.castView(view, R.id.sdv_album3, "field 'sdvAlbum3'");
    // layout_article and layout_money have no fields on the target. They are fetched only to
    // attach listeners, which is why the description names just the method.
    view = finder.findRequiredView(source, R.id.layout_article, "method 'article'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.article();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_money, "method 'money'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.money();
      }
    });
  }

  /**
   * Only fields are cleared. The listeners set in bind stay on the views and still hold target, so
   * a click after this call reaches its handler with the fields already null.
   */
  @Override public void unbind(T target) {
    target.sdvBg = null;
    target.sdvAvatar = null;
    target.tvExit = null;
    target.sdvBaikeCover = null;
    target.itemBaike = null;
    target.tvBaikeTip = null;
    target.layoutBaike = null;
    target.itemCardCase = null;
    target.itemArticle = null;
    target.itemMoney = null;
    target.itemAlbum = null;
    target.mineItemArticle = null;
    target.layoutLuck = null;
    target.llRecentLuck = null;
    target.tvLuckTip = null;
    target.itemLuck = null;
    target.sdvLuckOne = null;
    target.sdvLuckTwo = null;
    target.sdvLuckThree = null;
    target.layoutCard = null;
    target.cardViewMini = null;
    target.layoutCollect = null;
    target.itemCollect = null;
    target.mineItemCollect = null;
    target.layoutAlbum = null;
    target.layoutRecentAlbum = null;
    target.sdvAlbum1 = null;
    target.sdvAlbum2 = null;
    target.sdvAlbum3 = null;
  }
}

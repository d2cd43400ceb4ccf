/*
 * Connects the person-page layout to the activity's fields and click handlers at runtime. bind()
 * looks up each view by resource id in the given source through the Finder, casts it to the
 * declared field type and stores it on the target. It then attaches click listeners that forward
 * to the target's handler methods. unbind() clears every field that bind() assigned. bind() must
 * run after the layout is inflated, because every lookup is required and a missing id stops
 * binding with an error that names the field; the description strings exist only to build that
 * message.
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
import com.zennorix.widget.ios.IosImageText;

/**
 * T is bounded by PersonMineItemActivity, so a subclass can reuse this binder; the target's fields
 * must be visible from this package for the direct assignments below to compile.
 */
public class PersonMineItemActivity$$ViewBinder<T extends PersonMineItemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in a fixed order, so if one id is missing, the fields before it are already set
   * and the ones after it stay null; finder and target are final so the anonymous listeners can
   * capture target.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView returns a plain View and castView converts it to the field's type, so a
    // layout element of the wrong class fails here, naming the field, rather than later at first
    // use.
    view = finder.findRequiredView(source, R.id.sdv_bg, "field 'sdvBg'");
    target.sdvBg = finder.castView(view, R.id.sdv_bg, "field 'sdvBg'");
    view = finder.findRequiredView(source, R.id.sdv_avatar, "field 'sdvAvatar'");
    target.sdvAvatar = finder.castView(view, R.id.sdv_avatar, "field 'sdvAvatar'");
    // This view is both a field and a click source, so its description names both; the listener is
    // attached to the local view rather than read back from the field.
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'exit'");
    target.tvExit = finder.castView(view, R.id.tv_exit, "field 'tvExit'");
    // DebouncingOnClickListener drops rapid repeat clicks until the main thread resets it, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.item_card_case, "field 'itemCardCase'");
    target.itemCardCase = finder.castView(view, R.id.item_card_case, "field 'itemCardCase'");
    view = finder.findRequiredView(source, R.id.item_article, "field 'itemArticle'");
    target.itemArticle = finder.castView(view, R.id.item_article, "field 'itemArticle'");
    view = finder.findRequiredView(source, R.id.item_money, "field 'itemMoney'");
    target.itemMoney = finder.castView(view, R.id.item_money, "field 'itemMoney'");
    view = finder.findRequiredView(source, R.id.item_album, "field 'itemAlbum'");
    target.itemAlbum = finder.castView(view, R.id.item_album, "field 'itemAlbum'");
    view = finder.findRequiredView(source, R.id.item_collect, "field 'itemCollect'");
    target.itemCollect = finder.castView(view, R.id.item_collect, "field 'itemCollect'");
    view = finder.findRequiredView(source, R.id.sdv_baike_cover, "field 'sdvBaikeCover'");
    target.sdvBaikeCover = finder.castView(view, R.id.sdv_baike_cover, "field 'sdvBaikeCover'");
    view = finder.findRequiredView(source, R.id.tv_baike_tip, "field 'tvBaikeTip'");
    target.tvBaikeTip = finder.castView(view, R.id.tv_baike_tip, "field 'tvBaikeTip'");
    view = finder.findRequiredView(source, R.id.item_baike, "field 'itemBaike'");
    target.itemBaike = finder.castView(view, R.id.item_baike, "field 'itemBaike'");
    view = finder.findRequiredView(source, R.id.mineItemArticle, "field 'mineItemArticle'");
    target.mineItemArticle = finder.castView(view, R.id.mineItemArticle, "field 'mineItemArticle'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.ll_money, "field 'llMoney'");
    target.llMoney = finder.castView(view, R.id.ll_money, "field 'llMoney'");
    // layout_luck is stored and also clickable; the handler opens the user's own luck screen (see
    // luck() in the activity).
    view = finder.findRequiredView(source, R.id.layout_luck, "field 'layoutLuck' and method 'luck'");
    target.layoutLuck = finder.castView(view, R.id.layout_luck, "field 'layoutLuck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luck();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_recent_luck, "field 'llRecentLuck'");
    target.llRecentLuck = finder.castView(view, R.id.ll_recent_luck, "field 'llRecentLuck'");
    view = finder.findRequiredView(source, R.id.item_luck, "field 'itemLuck'");
    target.itemLuck = finder.castView(view, R.id.item_luck, "field 'itemLuck'");
    // Each of the three luck thumbnails forwards to its own method, and those methods pass a fixed
    // index 0, 1 or 2 to toOtherLuck.
    view = finder.findRequiredView(source, R.id.sdv_luck_one, "field 'sdvLuckOne' and method 'luckOne'");
    target.sdvLuckOne = finder.castView(view, R.id.sdv_luck_one, "field 'sdvLuckOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luckOne();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_luck_two, "field 'sdvLuckTwo' and method 'luckTwo'");
    target.sdvLuckTwo = finder.castView(view, R.id.sdv_luck_two, "field 'sdvLuckTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luckTwo();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_luck_three, "field 'sdvLuckThree' and method 'luckThree'");
    target.sdvLuckThree = finder.castView(view, R.id.sdv_luck_three, "field 'sdvLuckThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.luckThree();
      }
    });
    // These three fields keep their underscore names exactly as the activity declares them; the
    // quoted names must match only for the error text.
    view = finder.findRequiredView(source, R.id.tv_online_count, "field 'tv_online_count'");
    target.tv_online_count = finder.castView(view, R.id.tv_online_count, "field 'tv_online_count'");
    view = finder.findRequiredView(source, R.id.tv_luck_count_title, "field 'tv_luck_count_title'");
    target.tv_luck_count_title = finder.castView(view, R.id.tv_luck_count_title, "field 'tv_luck_count_title'");
    view = finder.findRequiredView(source, R.id.ll_online_count, "field 'll_online_count'");
    target.ll_online_count = finder.castView(view, R.id.ll_online_count, "field 'll_online_count'");
    view = finder.findRequiredView(source, R.id.layout_collect, "field 'layoutCollect' and method 'collect'");
    target.layoutCollect = finder.castView(view, R.id.layout_collect, "field 'layoutCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    view = finder.findRequiredView(source, R.id.mineItemCollect, "field 'mineItemCollect'");
    target.mineItemCollect = finder.castView(view, R.id.mineItemCollect, "field 'mineItemCollect'");
    view = finder.findRequiredView(source, R.id.layout_album, "field 'layoutAlbum' and method 'album'");
    target.layoutAlbum = finder.castView(view, R.id.layout_album, "field 'layoutAlbum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.album();
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_album1, "field 'sdvAlbum1'");
    target.sdvAlbum1 = finder.castView(view, R.id.sdv_album1, "field 'sdvAlbum1'");
    view = finder.findRequiredView(source, R.id.sdv_album2, "field 'sdvAlbum2'");
    target.sdvAlbum2 = finder.castView(view, R.id.sdv_album2, "field 'sdvAlbum2'");
    view = finder.findRequiredView(source, R.id.sdv_album3, "field 'sdvAlbum3'");
    target.sdvAlbum3 = finder.castView(view, R.id.sdv_album3, "field 'sdvAlbum3'");
    view = finder.findRequiredView(source, R.id.image_assist, "field 'imageAssist'");
    target.imageAssist = finder.castView(view, R.id.image_assist, "field 'imageAssist'");
    view = finder.findRequiredView(source, R.id.cardViewMini, "field 'cardViewMini'");
    target.cardViewMini = finder.castView(view, R.id.cardViewMini, "field 'cardViewMini'");
    // From here on, views are looked up only to attach a click listener and no field is assigned,
    // so unbind has nothing to clear for layout_baike, layout_card, layout_article and
    // layout_money.
    view = finder.findRequiredView(source, R.id.layout_baike, "method 'baike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.baike();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_card, "method 'cardCase'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardCase();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_article, "method 'article'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.article();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_money, "method 'money'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.money();
      }
    });
  }

  /**
   * Only drops the target's references to the views so it no longer holds them; the listeners
   * attached in bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here; a field added to bind needs a matching line in
    // this list.
    target.sdvBg = null;
    target.sdvAvatar = null;
    target.tvExit = null;
    target.itemCardCase = null;
    target.itemArticle = null;
    target.itemMoney = null;
    target.itemAlbum = null;
    target.itemCollect = null;
    target.sdvBaikeCover = null;
    target.tvBaikeTip = null;
    target.itemBaike = null;
    target.mineItemArticle = null;
    target.tvMoney = null;
    target.llMoney = null;
    target.layoutLuck = null;
    target.llRecentLuck = null;
    target.itemLuck = null;
    target.sdvLuckOne = null;
    target.sdvLuckTwo = null;
    target.sdvLuckThree = null;
    target.tv_online_count = null;
    target.tv_luck_count_title = null;
    target.ll_online_count = null;
    target.layoutCollect = null;
    target.mineItemCollect = null;
    target.layoutAlbum = null;
    target.sdvAlbum1 = null;
    target.sdvAlbum2 = null;
    target.sdvAlbum3 = null;
    target.imageAssist = null;
    target.cardViewMini = null;
  }
}

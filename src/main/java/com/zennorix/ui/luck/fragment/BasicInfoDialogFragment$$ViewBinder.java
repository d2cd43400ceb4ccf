/*
 * Wires the dialog's layout to the fragment. Each view is looked up by id in the given source,
 * cast to its field type and stored on the target. The seven item and button views also get a
 * click listener that forwards to the target's single onClick, which tells them apart by view id.
 * The title and the toggle get no listener. unbind clears all nine view fields again.
 */
package com.zennorix.ui.luck.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;
import com.zennorix.widget.ios.IosItem;
import com.zennorix.widget.ios.IosItemToggle;

public class BasicInfoDialogFragment$$ViewBinder<T extends BasicInfoDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so every id bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.toggle_nick_name, "field 'toggleNickName'");
    target.toggleNickName = finder.castView(view, R.id.toggle_nick_name, "field 'toggleNickName'");
    view = finder.findRequiredView(source, R.id.item_nick_name, "field 'itemNickName' and method 'onClick'");
    target.itemNickName = finder.castView(view, R.id.item_nick_name, "field 'itemNickName'");
    // The debouncing wrapper drops a repeat click that arrives before the first one has been
    // handled, so a fast double tap reaches onClick once and opens one picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the nickname row: bind the field, then route clicks to the shared onClick.
    view = finder.findRequiredView(source, R.id.item_sex, "field 'itemSex' and method 'onClick'");
    target.itemSex = finder.castView(view, R.id.item_sex, "field 'itemSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_city, "field 'itemCity' and method 'onClick'");
    target.itemCity = finder.castView(view, R.id.item_city, "field 'itemCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_old_city, "field 'itemOldCity' and method 'onClick'");
    target.itemOldCity = finder.castView(view, R.id.item_old_city, "field 'itemOldCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_age, "field 'itemAge' and method 'onClick'");
    target.itemAge = finder.castView(view, R.id.item_age, "field 'itemAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel and save are bound the same way as the rows; the fragment's onClick handles both by
    // closing the dialog.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView. It nulls each field set
   * in bind, so the fragment keeps no references to views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.toggleNickName = null;
    target.itemNickName = null;
    target.itemSex = null;
    target.itemCity = null;
    target.itemOldCity = null;
    target.itemAge = null;
    target.tvCancel = null;
    target.tvSave = null;
  }
}

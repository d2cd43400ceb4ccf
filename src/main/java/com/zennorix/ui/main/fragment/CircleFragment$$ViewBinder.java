/*
 * Wires CircleFragment's views and click handlers from an inflated layout. bind looks up each
 * required view by id and casts it into the matching fragment field. For the four text views it
 * also attaches a click listener that calls the fragment's handler. unbind clears the fields
 * again. bind must run before the fields are used, and after unbind they read null, which the
 * fragment's null checks depend on.
 */
package com.zennorix.ui.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zennorix.R;
import com.zennorix.widget.grefreshlistview.GRefreshListView;

public class CircleFragment$$ViewBinder<T extends CircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.grlv_list, "field 'grlvList'");
    target.grlvList = finder.castView(view, R.id.grlv_list, "field 'grlvList'");
    view = finder.findRequiredView(source, R.id.tv_circle_tag, "field 'tvCircleTag' and method 'scrollToTop'");
    target.tvCircleTag = finder.castView(view, R.id.tv_circle_tag, "field 'tvCircleTag'");
    // DebouncingOnClickListener drops clicks that come too close together, so a quick double tap
    // runs scrollToTop only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scrollToTop();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'publish'");
    target.tvPublish = finder.castView(view, R.id.tv_publish, "field 'tvPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publish();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_mine, "field 'tvPublishMine' and method 'publishMine'");
    target.tvPublishMine = finder.castView(view, R.id.tv_publish_mine, "field 'tvPublishMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publishMine();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'back'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.grlvList = null;
    target.tvCircleTag = null;
    target.tvPublish = null;
    target.tvPublishMine = null;
    target.tvBack = null;
  }
}

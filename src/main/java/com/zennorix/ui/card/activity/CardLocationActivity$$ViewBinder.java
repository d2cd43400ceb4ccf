/*
 * Binds CardLocationActivity's map view, marker text and address text into its fields and makes
 * the marker text call location() when tapped. unbind clears the three fields.
 */
package com.zennorix.ui.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.zennorix.R;

public class CardLocationActivity$$ViewBinder<T extends CardLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    // A single lookup serves both the tvMarker field and the click method, so the listener is
    // attached to the same view that is cast into the field.
    view = finder.findRequiredView(source, R.id.tv_marker, "field 'tvMarker' and method 'location'");
    target.tvMarker = finder.castView(view, R.id.tv_marker, "field 'tvMarker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.location();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
  }

  @Override public void unbind(T target) {
    target.mapView = null;
    target.tvMarker = null;
    target.tvLocation = null;
  }
}

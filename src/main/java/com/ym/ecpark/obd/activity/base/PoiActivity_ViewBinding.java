/*
 * Links PoiActivity's annotated view fields to views found under a root view and sends clicks on
 * three of them to its onClick, then undoes all of it in unbind. The constructor looks up each
 * required view by id, casts it to the field's type and keeps the clickable views so unbind can
 * later remove their listeners. unbind can run only once per binding.
 */
package com.ym.ecpark.obd.activity.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ym.ecpark.obd.R;

public class PoiActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which makes a second unbind call throw.
   */
  private PoiActivity target;

  private View locationBtnView;
  private View rightTopBtnView;
  private View poiSearchView;

  @UiThread
  public PoiActivity_ViewBinding(final PoiActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout or of the wrong type makes the lookup fail, naming the field
    // given in the description string.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.activity_poi_map, "field 'mMapView'", MapView.class);
    target.poiLogo = Utils.findRequiredViewAsType(source, R.id.activity_poi_logo, "field 'poiLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_poi_location, "field 'locationBtn' and method 'onClick'");
    target.locationBtn = Utils.castView(view, R.id.activity_poi_location, "field 'locationBtn'", ImageView.class);
    locationBtnView = view;
    // The debouncing listener drops rapid repeat clicks before passing them to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'rightTopBtn' and method 'onClick'");
    target.rightTopBtn = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'rightTopBtn'", TextView.class);
    rightTopBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_poi_search, "field 'poiSearch' and method 'onClick'");
    target.poiSearch = Utils.castView(view, R.id.activity_poi_search, "field 'poiSearch'", RelativeLayout.class);
    poiSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PoiActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.poiLogo = null;
    target.locationBtn = null;
    target.rightTopBtn = null;
    target.poiSearch = null;

    // Listeners are removed from the kept views so they no longer hold the activity.
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    rightTopBtnView.setOnClickListener(null);
    rightTopBtnView = null;
    poiSearchView.setOnClickListener(null);
    poiSearchView = null;
  }
}

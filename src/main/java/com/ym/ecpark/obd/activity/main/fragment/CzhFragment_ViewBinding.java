/*
 * Connects a CzhFragment to its inflated layout. The constructor looks up each required view by id
 * in the source view, casts it and stores it in the fragment's fields. It also wires a debounced
 * click on the city name to the fragment's onClick. unbind reverses this once, clearing the fields
 * and the click listener; a second call throws.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.refresh.SmartRefreshLayout;

public class CzhFragment_ViewBinding implements Unbinder {
  private CzhFragment target;

  /**
   * Held only so unbind can detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View tvCityNameView;

  @UiThread
  public CzhFragment_ViewBinding(final CzhFragment target, View source) {
    this.target = target;

    View view;
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srFmMainCzhRefresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mCzhTitle = Utils.findRequiredViewAsType(source, R.id.flFmMainCzhTitle, "field 'mCzhTitle'", FrameLayout.class);
    target.rvFmMainCzhList = Utils.findRequiredViewAsType(source, R.id.rvFmMainCzhList, "field 'rvFmMainCzhList'", RecyclerView.class);
    target.mTvOilType = Utils.findRequiredViewAsType(source, R.id.tvOilType, "field 'mTvOilType'", TextView.class);
    target.mTvOilPrice = Utils.findRequiredViewAsType(source, R.id.tvOilPrice, "field 'mTvOilPrice'", TextView.class);
    // The city view is found and cast in two steps because the same view also receives the click
    // listener below.
    view = Utils.findRequiredView(source, R.id.tvCityName, "field 'mTvCityName' and method 'onClick'");
    target.mTvCityName = Utils.castView(view, R.id.tvCityName, "field 'mTvCityName'", TextView.class);
    tvCityNameView = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the clicked view to the
    // fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvCityWeather = Utils.findRequiredViewAsType(source, R.id.tvCityWeather, "field 'mTvCityWeather'", TextView.class);
    target.mTvOilPricePre = Utils.findRequiredViewAsType(source, R.id.tvOilPricePre, "field 'mTvOilPricePre'", TextView.class);
  }

  @Override
  public void unbind() {
    CzhFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a repeat call fails fast
    // instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mCzhTitle = null;
    target.rvFmMainCzhList = null;
    target.mTvOilType = null;
    target.mTvOilPrice = null;
    target.mTvCityName = null;
    target.mTvCityWeather = null;
    target.mTvOilPricePre = null;

    tvCityNameView.setOnClickListener(null);
    tvCityNameView = null;
  }
}

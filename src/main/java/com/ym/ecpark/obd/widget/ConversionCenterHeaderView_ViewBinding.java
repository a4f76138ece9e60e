/*
 * Generated ButterKnife binding for the conversion header: the constructor finds each required
 * view by id and stores it in the header's package-visible fields, then routes clicks on the coin
 * and point rows to the header's onClick. unbind undoes this once, clearing the fields and the two
 * listeners, and a second call throws. It is marked for the UI thread because it touches views.
 */
package com.ym.ecpark.obd.widget;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ym.ecpark.obd.R;
import com.youth.banner.Banner;

public class ConversionCenterHeaderView_ViewBinding implements Unbinder {
  private ConversionCenterHeaderView target;

  /**
   * The two clickable rows are kept so that unbind can remove their listeners.
   */
  private View viewConversionCoin;

  private View viewConversionPoint;

  @UiThread
  public ConversionCenterHeaderView_ViewBinding(final ConversionCenterHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing from source or the view has the
    // wrong type.
    target.mOilCoinTv = Utils.findRequiredViewAsType(source, R.id.tvActConversionOilCoin, "field 'mOilCoinTv'", DinTextView.class);
    target.mOilPointTv = Utils.findRequiredViewAsType(source, R.id.tvActConversionOilPoint, "field 'mOilPointTv'", DinTextView.class);
    target.recommendList = Utils.findRequiredViewAsType(source, R.id.rvViewConversionRecommendList, "field 'recommendList'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tlActConversionTab, "field 'mTabLayout'", TabLayout.class);
    target.conversionBanner = Utils.findRequiredViewAsType(source, R.id.bannerActConversionAd, "field 'conversionBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.llActConversionCoin, "method 'onClick'");
    viewConversionCoin = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing one to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llActConversionPoint, "method 'onClick'");
    viewConversionPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ConversionCenterHeaderView target = this.target;
    // A null target means unbind has already run, so a repeated call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOilCoinTv = null;
    target.mOilPointTv = null;
    target.recommendList = null;
    target.mTabLayout = null;
    target.conversionBanner = null;

    // Removing the listeners stops the rows from keeping the anonymous listeners, and through them
    // the header, reachable.
    viewConversionCoin.setOnClickListener(null);
    viewConversionCoin = null;
    viewConversionPoint.setOnClickListener(null);
    viewConversionPoint = null;
  }
}

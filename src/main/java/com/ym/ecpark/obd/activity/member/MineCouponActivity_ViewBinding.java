/*
 * Connects each of the activity's view fields to the view with the matching id in source, casting
 * it to the field's type. The sort area, the navigation right button and the "全部" header also get
 * a DebouncingOnClickListener that forwards to target.onClick. Those three views are kept in
 * fields so that unbind can remove their listeners after it has set every activity field to null.
 */
package com.ym.ecpark.obd.activity.member;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.CouponTabLayout;

public class MineCouponActivity_ViewBinding implements Unbinder {
  private MineCouponActivity target;

  /**
   * Kept only so unbind can detach the click listener; barRightView and couponAllView play the
   * same role.
   */
  private View couponSortView;

  private View barRightView;

  private View couponAllView;

  @UiThread
  public MineCouponActivity_ViewBinding(final MineCouponActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tlActMineCoupon, "field 'mTabLayout'", CouponTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpActMineCoupon, "field 'mViewPager'", ViewPager.class);
    View view;
    // Looked up once as a plain View so the same instance can be cast into the field, stored for
    // unbind and given the click listener.
    view = Utils.findRequiredView(source, R.id.rlActMineCouponSort, "field 'mCouponSort' and method 'onClick'");
    target.mCouponSort = Utils.castView(view, R.id.rlActMineCouponSort, "field 'mCouponSort'", RelativeLayout.class);
    couponSortView = view;
    // DebouncingOnClickListener drops repeated clicks that come too close together before calling
    // doClick, so a fast double tap does not open two screens or popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNavigationRightBtn, "field 'mBarRightTv' and method 'onClick'");
    target.mBarRightTv = Utils.castView(view, R.id.tvNavigationRightBtn, "field 'mBarRightTv'", TextView.class);
    barRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views have no click handler, so they are only looked up and assigned.
    target.mCouponTagAll = Utils.findRequiredViewAsType(source, R.id.tvActMineCouponAll, "field 'mCouponTagAll'", TextView.class);
    target.mCouponTagAllLine = Utils.findRequiredView(source, R.id.viewActMineCouponAllLine, "field 'mCouponTagAllLine'");
    target.mCouponTagAllVLine = Utils.findRequiredView(source, R.id.viewActMineCouponAllVerticalLine, "field 'mCouponTagAllVLine'");
    view = Utils.findRequiredView(source, R.id.rlActMineCouponAll, "field 'couponAll' and method 'onClick'");
    target.couponAll = Utils.castView(view, R.id.rlActMineCouponAll, "field 'couponAll'", RelativeLayout.class);
    couponAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srActMineCouponRefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MineCouponActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mCouponSort = null;
    target.mBarRightTv = null;
    target.mCouponTagAll = null;
    target.mCouponTagAllLine = null;
    target.mCouponTagAllVLine = null;
    target.couponAll = null;
    target.mRefreshLayout = null;

    // Removing the listeners ensures the views no longer call into the activity after unbind.
    couponSortView.setOnClickListener(null);
    couponSortView = null;
    barRightView.setOnClickListener(null);
    barRightView = null;
    couponAllView.setOnClickListener(null);
    couponAllView = null;
  }
}

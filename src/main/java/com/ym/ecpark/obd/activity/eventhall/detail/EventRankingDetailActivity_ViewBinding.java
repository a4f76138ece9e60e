/*
 * Binds EventRankingDetailActivity's annotated fields to views found in source and routes clicks
 * on its four tab rows to onItemClick through the ButterKnife runtime. The constructor stores each
 * found view on the target. It also keeps the four row views locally, because only this object
 * attaches their listeners and it must detach them in unbind. unbind clears every target field and
 * listener once; a second call throws. The avatar view is bound as a field only; the activity sets
 * its click listener itself.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EventRankingDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is what makes a repeated unbind throw.
   */
  private EventRankingDetailActivity target;

  /**
   * Row views with click handlers but no target field; held only so unbind can detach them.
   */
  private View viewScoreRly;

  private View viewMileageRly;

  private View viewFuelRly;

  private View viewJichaRly;

  @UiThread
  public EventRankingDetailActivity_ViewBinding(final EventRankingDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its ID is missing from source or the view has a different class, so
    // the layout must contain all thirteen views bound here.
    target.rankingDetailHeadphone = Utils.findRequiredViewAsType(source, R.id.event_ranking_detail_photo_iv, "field 'rankingDetailHeadphone'", ImageView.class);
    target.rankingDetailNickname = Utils.findRequiredViewAsType(source, R.id.event_ranking_detail_nickname_tv, "field 'rankingDetailNickname'", TextView.class);
    target.rankingDetailLp = Utils.findRequiredViewAsType(source, R.id.event_ranking_detail_lp_tv, "field 'rankingDetailLp'", TextView.class);
    target.rankingDetailModel = Utils.findRequiredViewAsType(source, R.id.event_ranking_detail_cartype_tv, "field 'rankingDetailModel'", TextView.class);
    target.rankingScoreInfoIv = Utils.findRequiredViewAsType(source, R.id.ranking_score_iv_info, "field 'rankingScoreInfoIv'", ImageView.class);
    target.rankingScoreInfoTop = Utils.findRequiredViewAsType(source, R.id.ranking_score_top_info, "field 'rankingScoreInfoTop'", TextView.class);
    target.rankingMileageInfoIv = Utils.findRequiredViewAsType(source, R.id.ranking_mileage_iv_info, "field 'rankingMileageInfoIv'", ImageView.class);
    target.rankingMileageInfoTop = Utils.findRequiredViewAsType(source, R.id.ranking_mileage_top_info, "field 'rankingMileageInfoTop'", TextView.class);
    target.rankingFuelInfoIv = Utils.findRequiredViewAsType(source, R.id.ranking_fuel_consumption_iv_info, "field 'rankingFuelInfoIv'", ImageView.class);
    target.rankingFuelInfoTop = Utils.findRequiredViewAsType(source, R.id.ranking_fuel_consumption_top_info, "field 'rankingFuelInfoTop'", TextView.class);
    target.rankingJichaInfoIv = Utils.findRequiredViewAsType(source, R.id.ranking_jicha_iv_info, "field 'rankingJichaInfoIv'", ImageView.class);
    target.rankingJichaInfoTop = Utils.findRequiredViewAsType(source, R.id.ranking_jicha_top_info, "field 'rankingJichaInfoTop'", TextView.class);
    target.rankingDetailViewPager = Utils.findRequiredViewAsType(source, R.id.ranking_detail_ViewPager, "field 'rankingDetailViewPager'", ViewPager.class);
    // All four rows forward to the same onItemClick, which dispatches on the clicked view's ID, so
    // the IDs used here must match the cases there.
    view = Utils.findRequiredView(source, R.id.ranking_score_rly, "method 'onItemClick'");
    viewScoreRly = view;
    // Debouncing collapses quick repeated taps on a row into a single onItemClick call, so the
    // pager is not told to jump twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ranking_mileage_rly, "method 'onItemClick'");
    viewMileageRly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ranking_fuel_rly, "method 'onItemClick'");
    viewFuelRly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ranking_jicha_rly, "method 'onItemClick'");
    viewJichaRly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EventRankingDetailActivity target = this.target;
    // A second call finds target already null and fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to these views after
    // unbinding.
    target.rankingDetailHeadphone = null;
    target.rankingDetailNickname = null;
    target.rankingDetailLp = null;
    target.rankingDetailModel = null;
    target.rankingScoreInfoIv = null;
    target.rankingScoreInfoTop = null;
    target.rankingMileageInfoIv = null;
    target.rankingMileageInfoTop = null;
    target.rankingFuelInfoIv = null;
    target.rankingFuelInfoTop = null;
    target.rankingJichaInfoIv = null;
    target.rankingJichaInfoTop = null;
    target.rankingDetailViewPager = null;

    // Each listener is removed before its view reference is dropped, since the listeners capture
    // the target activity.
    viewScoreRly.setOnClickListener(null);
    viewScoreRly = null;
    viewMileageRly.setOnClickListener(null);
    viewMileageRly = null;
    viewFuelRly.setOnClickListener(null);
    viewFuelRly = null;
    viewJichaRly.setOnClickListener(null);
    viewJichaRly = null;
  }
}

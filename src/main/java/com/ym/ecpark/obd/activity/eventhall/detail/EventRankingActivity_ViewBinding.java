/*
 * Wires an activity's views to its fields and click handling through the ButterKnife runtime. The
 * constructor finds each view in source by resource ID and stores it on the target, type-checked
 * where a field is declared. It attaches a debounced click listener to five views, each forwarding
 * to target.onClick. Those five views are also kept in this object's own fields, so that unbind
 * can detach their listeners and drop every reference. The constructor runs before unbind, and
 * unbind may run only once.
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

public class EventRankingActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private EventRankingActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners; the score-rule view is also
   * exposed to the target as childDetailScoreRuleTv.
   */
  private View viewScoreRule;

  private View viewScoreRly;

  private View viewMileageRly;

  private View viewFuelRly;

  private View viewJichaRly;

  @UiThread
  public EventRankingActivity_ViewBinding(final EventRankingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is absent from source or the view is not of the stated class;
    // the quoted text names the field in that error message.
    target.childScoreIvInfo = Utils.findRequiredViewAsType(source, R.id.child_score_iv_info, "field 'childScoreIvInfo'", ImageView.class);
    target.childScoreTopInfo = Utils.findRequiredViewAsType(source, R.id.child_score_top_info, "field 'childScoreTopInfo'", TextView.class);
    target.childMileageIvInfo = Utils.findRequiredViewAsType(source, R.id.child_mileage_iv_info, "field 'childMileageIvInfo'", ImageView.class);
    target.childMileageTopInfo = Utils.findRequiredViewAsType(source, R.id.child_mileage_top_info, "field 'childMileageTopInfo'", TextView.class);
    target.childFuleIvInfo = Utils.findRequiredViewAsType(source, R.id.child_fuel_consumption_iv_info, "field 'childFuleIvInfo'", ImageView.class);
    target.childFuelTopInfo = Utils.findRequiredViewAsType(source, R.id.child_fuel_consumption_top_info, "field 'childFuelTopInfo'", TextView.class);
    target.childJichaIvInfo = Utils.findRequiredViewAsType(source, R.id.child_jicha_iv_info, "field 'childJichaIvInfo'", ImageView.class);
    target.childJichaTopInfo = Utils.findRequiredViewAsType(source, R.id.child_jicha_top_info, "field 'childJichaTopInfo'", TextView.class);
    target.childDetailViewPager = Utils.findRequiredViewAsType(source, R.id.child_detail_ViewPager, "field 'childDetailViewPager'", ViewPager.class);
    // The score-rule view is both a field and a click source, so it is found untyped first, cast
    // for the field, then reused for the listener.
    view = Utils.findRequiredView(source, R.id.child_detail_score_rule_tv, "field 'childDetailScoreRuleTv' and method 'onClick'");
    target.childDetailScoreRuleTv = Utils.castView(view, R.id.child_detail_score_rule_tv, "field 'childDetailScoreRuleTv'", TextView.class);
    viewScoreRule = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap
    // normally reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These four row views have no field on the target; they exist here only as click sources for
    // the same onClick handler, which must tell them apart by view ID.
    view = Utils.findRequiredView(source, R.id.child_score_rly, "method 'onClick'");
    viewScoreRly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_mileage_rly, "method 'onClick'");
    viewMileageRly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_fuel_rly, "method 'onClick'");
    viewFuelRly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.child_jicha_rly, "method 'onClick'");
    viewJichaRly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second call fail with the
    // exception below instead of touching cleared views.
    EventRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields means the activity no longer holds these views after unbinding.
    target.childScoreIvInfo = null;
    target.childScoreTopInfo = null;
    target.childMileageIvInfo = null;
    target.childMileageTopInfo = null;
    target.childFuleIvInfo = null;
    target.childFuelTopInfo = null;
    target.childJichaIvInfo = null;
    target.childJichaTopInfo = null;
    target.childDetailViewPager = null;
    target.childDetailScoreRuleTv = null;

    // Listeners are removed before the references are dropped; the anonymous listeners capture the
    // target, so leaving them set would keep it reachable from the views.
    viewScoreRule.setOnClickListener(null);
    viewScoreRule = null;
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

/*
 * Binds EventDetailActivity's view fields and click handlers by looking up each id in the source
 * view, and unbind undoes all of it. The six clickable views are also kept in fields of this class
 * so that unbind can remove their listeners. Two of them are assigned to activity fields as well.
 * Every listener forwards to the activity's single onClick, which switches on the view id.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  private View invitedBtnView;

  private View scoreRuleView;

  private View scoreRlyView;

  private View mileageRlyView;

  private View fuelRlyView;

  private View jichaRlyView;

  /**
   * Each findRequired lookup throws when the id is missing or the view has the wrong type. The
   * description string names the field or method in that error.
   */
  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    target.detailTvContent = Utils.findRequiredViewAsType(source, R.id.detail_tv_content, "field 'detailTvContent'", TextView.class);
    target.detailStarttimeTv = Utils.findRequiredViewAsType(source, R.id.detail_starttime_tv, "field 'detailStarttimeTv'", TextView.class);
    target.detailEndtimeTv = Utils.findRequiredViewAsType(source, R.id.detail_endtime_tv, "field 'detailEndtimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_invited_btn, "field 'detailInvitedBtn' and method 'onClick'");
    target.detailInvitedBtn = Utils.castView(view, R.id.detail_invited_btn, "field 'detailInvitedBtn'", Button.class);
    invitedBtnView = view;
    // This click listener ignores repeat clicks that arrive before its reset runs on the main
    // thread, then forwards the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.detailViewPager = Utils.findRequiredViewAsType(source, R.id.detail_ViewPager, "field 'detailViewPager'", ViewPager.class);
    target.scoreIvInfo = Utils.findRequiredViewAsType(source, R.id.score_iv_info, "field 'scoreIvInfo'", ImageView.class);
    target.mileageIvInfo = Utils.findRequiredViewAsType(source, R.id.mileage_iv_info, "field 'mileageIvInfo'", ImageView.class);
    target.fuelConsumptionIvInfo = Utils.findRequiredViewAsType(source, R.id.fuel_consumption_iv_info, "field 'fuelConsumptionIvInfo'", ImageView.class);
    target.jichaIvInfo = Utils.findRequiredViewAsType(source, R.id.jicha_iv_info, "field 'jichaIvInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.detail_score_rule_tv, "field 'detailSocoreRuleTv' and method 'onClick'");
    target.detailSocoreRuleTv = Utils.castView(view, R.id.detail_score_rule_tv, "field 'detailSocoreRuleTv'", TextView.class);
    scoreRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four header containers carry only the click method, so they are kept here and not
    // assigned to any activity field.
    view = Utils.findRequiredView(source, R.id.score_rly, "method 'onClick'");
    scoreRlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mileage_rly, "method 'onClick'");
    mileageRlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fuel_rly, "method 'onClick'");
    fuelRlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jicha_rly, "method 'onClick'");
    jichaRlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears target first, so a second call throws instead of running twice. It then nulls every
   * bound activity field.
   */
  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailTvContent = null;
    target.detailStarttimeTv = null;
    target.detailEndtimeTv = null;
    target.detailInvitedBtn = null;
    target.detailViewPager = null;
    target.scoreIvInfo = null;
    target.mileageIvInfo = null;
    target.fuelConsumptionIvInfo = null;
    target.jichaIvInfo = null;
    target.detailSocoreRuleTv = null;

    // Each listener captures target, so removing the listeners drops the views' references to the
    // activity.
    invitedBtnView.setOnClickListener(null);
    invitedBtnView = null;
    scoreRuleView.setOnClickListener(null);
    scoreRuleView = null;
    scoreRlyView.setOnClickListener(null);
    scoreRlyView = null;
    mileageRlyView.setOnClickListener(null);
    mileageRlyView = null;
    fuelRlyView.setOnClickListener(null);
    fuelRlyView = null;
    jichaRlyView.setOnClickListener(null);
    jichaRlyView = null;
  }
}

/*
 * ButterKnife binder that fills NGZTrafficRestriActivity's four extra view fields from a root view
 * and clears them again. The constructor lets the base binder set the inherited fields first.
 * unbind() nulls these fields before delegating upward.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class NGZTrafficRestriActivity_ViewBinding extends BaseTrafficRestrictionActivity_ViewBinding {
  private NGZTrafficRestriActivity target;

  @UiThread
  public NGZTrafficRestriActivity_ViewBinding(NGZTrafficRestriActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these ids fails here.
    target.mLlCityRuleContainer = Utils.findRequiredViewAsType(source, R.id.llCityRuleContainer, "field 'mLlCityRuleContainer'", LinearLayout.class);
    target.mLlActTrafficRestrCalendarContainer = Utils.findRequiredViewAsType(source, R.id.llActTrafficRestrCalendarContainer, "field 'mLlActTrafficRestrCalendarContainer'", LinearLayout.class);
    target.mllActTrafficRestrNotLimitMask = Utils.findRequiredViewAsType(source, R.id.llActTrafficRestrNotLimitMask, "field 'mllActTrafficRestrNotLimitMask'", LinearLayout.class);
    target.mTvActTrafficRestrNotRuleTip = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestrNotRuleTip, "field 'mTvActTrafficRestrNotRuleTip'", TextView.class);
  }

  @Override
  public void unbind() {
    NGZTrafficRestriActivity target = this.target;
    // A second unbind() throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCityRuleContainer = null;
    target.mLlActTrafficRestrCalendarContainer = null;
    target.mllActTrafficRestrNotLimitMask = null;
    target.mTvActTrafficRestrNotRuleTip = null;

    super.unbind();
  }
}

/*
 * Adds the views that only GZTrafficRestriActivity has on top of the shared traffic restriction
 * bindings. The parent constructor runs first and binds the common views and click listeners.
 * After it, seven more views are looked up and stored in the activity, none of them with a
 * listener. unbind nulls these seven fields and then hands over to the parent, which clears the
 * shared fields and listeners.
 */
package com.ym.ecpark.obd.TrafficRestriction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.RoundTextView;

public class GZTrafficRestriActivity_ViewBinding extends BaseTrafficRestrictionActivity_ViewBinding {
    /**
     * Kept separately from the parent's private target with the subclass type, so these fields can
     * be set; each class checks its own copy against a second unbind.
     */
    private GZTrafficRestriActivity target;

    @UiThread
    public GZTrafficRestriActivity_ViewBinding(GZTrafficRestriActivity target, View source) {
        // Binds all shared views first; any required id missing from source fails here, before the
        // fields below are set.
        super(target, source);

        this.target = target;

        target.mllActTrafficRestrBtnContainer = Utils.findRequiredViewAsType(source, R.id.llActTrafficRestrBtnContainer, "field 'mllActTrafficRestrBtnContainer'", LinearLayout.class);
        target.mRtvActTrafficRestrReset = Utils.findRequiredViewAsType(source, R.id.rtvActTrafficRestrReset, "field 'mRtvActTrafficRestrReset'", RoundTextView.class);
        target.mRtvActTrafficRestrSwitch = Utils.findRequiredViewAsType(source, R.id.rtvActTrafficRestrSwitch, "field 'mRtvActTrafficRestrSwitch'", RoundTextView.class);
        target.mLlActTrafficRestrCalendarContainer = Utils.findRequiredViewAsType(source, R.id.llActTrafficRestrCalendarContainer, "field 'mLlActTrafficRestrCalendarContainer'", LinearLayout.class);
        target.mllActTrafficRestrNotLimitMask = Utils.findRequiredViewAsType(source, R.id.llActTrafficRestrNotLimitMask, "field 'mllActTrafficRestrNotLimitMask'", LinearLayout.class);
        target.mTvActTrafficRestrViolation = Utils.findRequiredViewAsType(source, R.id.tvActTrafficRestrViolation, "field 'mTvActTrafficRestrViolation'", TextView.class);

        target.mllActTrafficTopTipContainer = Utils.findRequiredViewAsType(source, R.id.llActTrafficTopTipContainer, "field 'mllActTrafficTopTipContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GZTrafficRestriActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared first, so a second call throws above before reaching the parent's unbind.
        this.target = null;

        target.mllActTrafficRestrBtnContainer = null;
        target.mRtvActTrafficRestrReset = null;
        target.mRtvActTrafficRestrSwitch = null;
        target.mLlActTrafficRestrCalendarContainer = null;
        target.mllActTrafficRestrNotLimitMask = null;
        target.mTvActTrafficRestrViolation = null;
        target.mllActTrafficTopTipContainer = null;

        // Called last, so the parent's own check and clearing still run once this class has
        // released its fields.
        super.unbind();
    }
}

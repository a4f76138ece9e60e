/*
 * Connects the three text fields of TrafficReportRealInfoActivity to their layout views, and
 * clears them again when unbind is called.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class TrafficReportRealInfoActivity_ViewBinding implements Unbinder {
    private TrafficReportRealInfoActivity target;

    @UiThread
    public TrafficReportRealInfoActivity_ViewBinding(TrafficReportRealInfoActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the view is missing or is not a TextView.
        target.tvActRealID = Utils.findRequiredViewAsType(source, R.id.tvActRealID, "field 'tvActRealID'", TextView.class);
        target.tvActRealPhone = Utils.findRequiredViewAsType(source, R.id.tvActRealPhone, "field 'tvActRealPhone'", TextView.class);
        target.tvActRealName = Utils.findRequiredViewAsType(source, R.id.tvActRealName, "field 'tvActRealName'", TextView.class);
    }

    @Override
    public void unbind() {
        TrafficReportRealInfoActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released after unbinding.
        target.tvActRealID = null;
        target.tvActRealPhone = null;
        target.tvActRealName = null;
    }
}

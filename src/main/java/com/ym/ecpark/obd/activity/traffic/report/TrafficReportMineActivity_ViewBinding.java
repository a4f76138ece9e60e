/*
 * Connects the view fields of TrafficReportMineActivity to the views in its layout, and clears
 * them again when unbind is called.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * Keeps a reference to the activity so unbind can clear it.
 */
public class TrafficReportMineActivity_ViewBinding implements Unbinder {
    private TrafficReportMineActivity target;

    @UiThread
    public TrafficReportMineActivity_ViewBinding(TrafficReportMineActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has the wrong type, so the
        // activity never holds a bad view field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
        target.tvWeekCount = Utils.findRequiredViewAsType(source, R.id.tvWeekCount, "field 'tvWeekCount'", TextView.class);
        target.tvMonthCount = Utils.findRequiredViewAsType(source, R.id.tvMonthCount, "field 'tvMonthCount'", TextView.class);
    }

    @Override
    public void unbind() {
        TrafficReportMineActivity target = this.target;
        // A second unbind throws, because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null lets the views be released after unbinding.
        target.recyclerView = null;
        target.tvTotalCount = null;
        target.tvWeekCount = null;
        target.tvMonthCount = null;
    }
}

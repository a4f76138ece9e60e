/*
 * Connects TrafficReportAuthenticationActivity to its layout. The constructor looks up six views
 * by id, stores them in the activity's fields and installs a click listener on the finish button
 * that calls the activity's onClick. unbind clears those fields and the listener, so the views
 * stop referring to the activity.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.ClearEditText;

public class TrafficReportAuthenticationActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null in unbind; a null value marks the bindings as already
     * cleared.
     */
    private TrafficReportAuthenticationActivity target;

    /**
     * Kept so unbind can remove the listener attached to the finish button.
     */
    private View view7f091336;

    @UiThread
    public TrafficReportAuthenticationActivity_ViewBinding(final TrafficReportAuthenticationActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing from source, and the typed lookups also check
        // the view's class, naming the field in the error.
        target.etActTrafficReportAuthenticationName = Utils.findRequiredViewAsType(source, R.id.etActTrafficReportAuthenticationName, "field 'etActTrafficReportAuthenticationName'", ClearEditText.class);
        target.etActTrafficReportAuthenticationNumber = Utils.findRequiredViewAsType(source, R.id.etActTrafficReportAuthenticationNumber, "field 'etActTrafficReportAuthenticationNumber'", ClearEditText.class);
        target.etActTrafficReportAuthenticationID = Utils.findRequiredViewAsType(source, R.id.etActTrafficReportAuthenticationID, "field 'etActTrafficReportAuthenticationID'", ClearEditText.class);
        target.llActTrafficReportAuthenticationErrorMessage = Utils.findRequiredView(source, R.id.llActTrafficReportAuthenticationErrorMessage, "field 'llActTrafficReportAuthenticationErrorMessage'");
        target.tvActTrafficReportAuthenticationErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvActTrafficReportAuthenticationErrorMessage, "field 'tvActTrafficReportAuthenticationErrorMessage'", TextView.class);
        // One lookup serves both the finish field and its click handler, so the cast view and the
        // view with the listener are the same object.
        view = Utils.findRequiredView(source, R.id.tvActTrafficAuthenticationFinish, "field 'tvActTrafficAuthenticationFinish' and method 'onClick'");
        target.tvActTrafficAuthenticationFinish = Utils.castView(view, R.id.tvActTrafficAuthenticationFinish, "field 'tvActTrafficAuthenticationFinish'", TextView.class);
        view7f091336 = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on finish
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Calling it a second time throws IllegalStateException, because target is already null.
     */
    @Override
    public void unbind() {
        TrafficReportAuthenticationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etActTrafficReportAuthenticationName = null;
        target.etActTrafficReportAuthenticationNumber = null;
        target.etActTrafficReportAuthenticationID = null;
        target.llActTrafficReportAuthenticationErrorMessage = null;
        target.tvActTrafficReportAuthenticationErrorMessage = null;
        target.tvActTrafficAuthenticationFinish = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view7f091336.setOnClickListener(null);
        view7f091336 = null;
    }
}

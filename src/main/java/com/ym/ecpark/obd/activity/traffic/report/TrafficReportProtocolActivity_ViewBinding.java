/*
 * Binds the web view field of TrafficReportProtocolActivity and sends agree-button clicks to its
 * onClick. unbind clears both.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.web.view.CustomWebView;

public class TrafficReportProtocolActivity_ViewBinding implements Unbinder {
    private TrafficReportProtocolActivity target;

    /**
     * This view is kept so unbind can remove the click listener from it.
     */
    private View tvAgreeView;

    @UiThread
    public TrafficReportProtocolActivity_ViewBinding(TrafficReportProtocolActivity target, View source) {
        this.target = target;

        target.mCustomWebView = Utils.findRequiredViewAsType(source, R.id.customWebView, "field 'mCustomWebView'", CustomWebView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvAgree, "method 'onClick'");
        tvAgreeView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap cannot send the agree
        // result twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        TrafficReportProtocolActivity target = this.target;
        // Calling unbind after the bindings are cleared throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomWebView = null;

        // Removing the listener stops a late click from reaching the released activity.
        tvAgreeView.setOnClickListener(null);
        tvAgreeView = null;
    }
}

/*
 * Connects a TireMonitorDetailsActivity to its inflated layout. The constructor looks up each
 * required child of source by id and stores it in the activity's fields, then hooks four views to
 * the activity's single onItemClick handler. unbind reverses all of this. The constructor must run
 * before the activity touches any bound field, and unbind may run only once, after which those
 * fields are null.
 */
package com.ym.ecpark.obd.activity.tire;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.chart.CustomLineChart;

public class TireMonitorDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
     * is detected.
     */
    private TireMonitorDetailsActivity target;

    /**
     * These references to the clickable views are kept only so unbind can detach their listeners;
     * the two question views have no matching activity field.
     */
    private View deviceChangeView;
    private View againChangeView;
    private View ingQuestionView;
    private View succeedQuestionView;

    /**
     * Each lookup throws an IllegalStateException quoting the described field or method if the id
     * is missing from source. A layout lacking any of these views therefore fails here instead of
     * leaving a null field.
     */
    @UiThread
    public TireMonitorDetailsActivity_ViewBinding(final TireMonitorDetailsActivity target, View source) {
        this.target = target;

        // A scratch reference reused for the four views that need a click listener, so each can be
        // stored and given a listener in turn.
        View view;
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_spinner, "field 'mSpinner'", Spinner.class);
        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_lineChart, "field 'mLineChart'", CustomLineChart.class);
        target.desc1 = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_status_desc1, "field 'desc1'", TextView.class);
        target.desc2 = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_status_desc2, "field 'desc2'", TextView.class);
        target.desc3 = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_status_desc3, "field 'desc3'", TextView.class);
        target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_status_lastUpdate, "field 'lastUpdate'", TextView.class);
        target.statusIcon = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_status_icon, "field 'statusIcon'", ImageView.class);
        target.barometric = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_barometric, "field 'barometric'", TextView.class);
        target.temperature = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_temperature, "field 'temperature'", TextView.class);
        target.tireMonitorContainer = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_container, "field 'tireMonitorContainer'", LinearLayout.class);
        target.spinnerContainer = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_spinner_container, "field 'spinnerContainer'", LinearLayout.class);
        target.noLineChart = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_no_lineChart, "field 'noLineChart'", LinearLayout.class);
        target.detailsStatusTv = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_status, "field 'detailsStatusTv'", TextView.class);
        target.detailsExplainStatusTv = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_status_explain, "field 'detailsExplainStatusTv'", TextView.class);
        target.matchingContainer = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_matching_ing, "field 'matchingContainer'", LinearLayout.class);
        target.matchingSucceedContainer = Utils.findRequiredViewAsType(source, R.id.activity_tire_monitor_details_matching_succeed, "field 'matchingSucceedContainer'", LinearLayout.class);
        // Found as a plain View first, so one reference serves both the cast into the Button field
        // and the listener. castView throws if the view is not a Button.
        view = Utils.findRequiredView(source, R.id.activity_tire_monitor_details_change, "field 'deviceChange' and method 'onItemClick'");
        target.deviceChange = Utils.castView(view, R.id.activity_tire_monitor_details_change, "field 'deviceChange'", Button.class);
        deviceChangeView = view;
        // The debounced listener drops further taps until a re-enable posted to the main thread
        // has run, and that flag is shared by every such listener. Because all four views route to
        // onItemClick, the handler must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_tire_monitor_details_again_change, "field 'againChange' and method 'onItemClick'");
        target.againChange = Utils.castView(view, R.id.activity_tire_monitor_details_again_change, "field 'againChange'", Button.class);
        againChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        // The help view for the matching-in-progress state gets a listener but no activity field.
        view = Utils.findRequiredView(source, R.id.activity_tire_monitor_details_ing_question, "method 'onItemClick'");
        ingQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        // Likewise for the help view of the matching-succeeded state.
        view = Utils.findRequiredView(source, R.id.activity_tire_monitor_details_succeed_question, "method 'onItemClick'");
        succeedQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TireMonitorDetailsActivity target = this.target;
        // Reading and clearing target first makes a repeated unbind throw rather than nulling
        // everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, so the activity holds no views once the layout
        // is gone.
        target.mSpinner = null;
        target.mLineChart = null;
        target.desc1 = null;
        target.desc2 = null;
        target.desc3 = null;
        target.lastUpdate = null;
        target.statusIcon = null;
        target.barometric = null;
        target.temperature = null;
        target.tireMonitorContainer = null;
        target.spinnerContainer = null;
        target.noLineChart = null;
        target.detailsStatusTv = null;
        target.detailsExplainStatusTv = null;
        target.matchingContainer = null;
        target.matchingSucceedContainer = null;
        target.deviceChange = null;
        target.againChange = null;

        // Each anonymous listener captures target, so any of these views that outlives the
        // activity would keep it reachable until its listener is removed.
        deviceChangeView.setOnClickListener(null);
        deviceChangeView = null;
        againChangeView.setOnClickListener(null);
        againChangeView = null;
        ingQuestionView.setOnClickListener(null);
        ingQuestionView = null;
        succeedQuestionView.setOnClickListener(null);
        succeedQuestionView = null;
    }
}

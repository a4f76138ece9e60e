/*
 * Connects SafeActivity to views under a root view. It stores eighteen of them in the activity's
 * fields and routes clicks from ten views to the activity's single onClick. Five of the clickable
 * views are also activity fields; the other five are kept only in this binding. All ten are kept
 * here so that unbind can remove their listeners again. unbind nulls the activity's fields, then
 * removes every listener and drops the kept views, and it may run only once.
 */
package com.ym.ecpark.obd.activity.remind;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class SafeActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind call fails on it.
     */
    private SafeActivity target;
    /**
     * These ten fields hold the views that received listeners, only so that unbind can set those
     * listeners back to null.
     */
    private View itemSensitivityView;
    private View shakeMonitorView;
    private View startupView;
    private View voiceView;
    private View emergencyHelpView;
    private View xhEntranceView;
    private View typeLayoutView;
    private View contact1View;
    private View contact2View;
    private View contact3View;

    @UiThread
    public SafeActivity_ViewBinding(SafeActivity target, View source) {
        this.target = target;

        // The quoted description appears in the IllegalStateException thrown when the id is
        // missing from source.
        View view1 = Utils.findRequiredView(source, R.id.item_remind_safe_shake_sensitivity, "field 'itemSensitivity' and method 'onClick'");
        target.itemSensitivity = view1;
        itemSensitivityView = view1;
        // The debouncing listener ignores further clicks until its re-enable post runs on the main
        // thread, then passes the click on to doClick. Every listener here forwards the clicked
        // view, so onClick must tell the ten sources apart by the view's id.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // This calls the constructor's target parameter, not the field. Clearing the field
                // in unbind therefore would not stop it; only removing the listener does.
                target.onClick(clicked);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.cb_remind_safe_shake_monitor, "field 'cbShakeMonitor' and method 'onClick'");
        // The view is first found as a plain View so it can get a listener. castView then checks
        // that it is a CheckBox and throws, naming the field, if it is not.
        target.cbShakeMonitor = Utils.castView(view2, R.id.cb_remind_safe_shake_monitor, "field 'cbShakeMonitor'", CheckBox.class);
        shakeMonitorView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // Display-only fields get neither a listener nor a kept reference, so unbind just nulls
        // them.
        target.tvSensitivity = Utils.findRequiredViewAsType(source, R.id.tv_remind_shake_sensitivity, "field 'tvSensitivity'", TextView.class);

        View view3 = Utils.findRequiredView(source, R.id.cb_remind_safe_car_startup, "field 'cbStartupRmd' and method 'onClick'");
        target.cbStartupRmd = Utils.castView(view3, R.id.cb_remind_safe_car_startup, "field 'cbStartupRmd'", CheckBox.class);
        startupView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.cb_remind_safe_voice, "field 'cbVoiceRmd' and method 'onClick'");
        target.cbVoiceRmd = Utils.castView(view4, R.id.cb_remind_safe_voice, "field 'cbVoiceRmd'", CheckBox.class);
        voiceView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.pbShakeMonitor = Utils.findRequiredViewAsType(source, R.id.pb_remind_safe_shake_monitor, "field 'pbShakeMonitor'", ProgressBar.class);
        target.pbStartupRmd = Utils.findRequiredViewAsType(source, R.id.pb_remind_safe_car_startup, "field 'pbStartupRmd'", ProgressBar.class);
        target.pbVoiceRmd = Utils.findRequiredViewAsType(source, R.id.pb_remind_safe_voice, "field 'pbVoiceRmd'", ProgressBar.class);
        target.tvShakeCue = Utils.findRequiredViewAsType(source, R.id.tv_remind_safe_shake_cue, "field 'tvShakeCue'", TextView.class);
        target.tvShakeSetting = Utils.findRequiredViewAsType(source, R.id.tv_remind_safe_shake_setting, "field 'tvShakeSetting'", TextView.class);

        // This checkbox follows the same pattern as the three above: an activity field, a kept
        // view and a listener.
        View view5 = Utils.findRequiredView(source, R.id.sets_security_emergencyhelp_cb, "field 'mCheckBox' and method 'onClick'");
        target.mCheckBox = Utils.castView(view5, R.id.sets_security_emergencyhelp_cb, "field 'mCheckBox'", CheckBox.class);
        emergencyHelpView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.sets_security_emergencyhelp_pb, "field 'mProgressBar'", ProgressBar.class);
        target.mSetContainer = Utils.findRequiredViewAsType(source, R.id.collision_warning_sets_container, "field 'mSetContainer'", LinearLayout.class);
        target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.collision_warning_sets_type_tv, "field 'mTypeTv'", TextView.class);
        target.emergencyContactTv = Utils.findRequiredViewAsType(source, R.id.remind_paramsetting_contact_moblie_tv, "field 'emergencyContactTv'", TextView.class);
        target.emergencyContactTv2 = Utils.findRequiredViewAsType(source, R.id.remind_paramsetting_contact_moblie_tv2, "field 'emergencyContactTv2'", TextView.class);
        target.emergencyContactTv3 = Utils.findRequiredViewAsType(source, R.id.remind_paramsetting_contact_moblie_tv3, "field 'emergencyContactTv3'", TextView.class);
        target.drivingShakeCueTv = Utils.findRequiredViewAsType(source, R.id.tv_remind_safe_driving_shake_cue, "field 'drivingShakeCueTv'", TextView.class);

        // From here on the views have no field in the activity. They exist only for clicks, and
        // their references live only in this binding.
        View view6 = Utils.findRequiredView(source, R.id.tvActSafeXhEntrance, "method 'onClick'");
        xhEntranceView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        View view7 = Utils.findRequiredView(source, R.id.collision_warning_sets_type_ly, "method 'onClick'");
        typeLayoutView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        View view8 = Utils.findRequiredView(source, R.id.remind_paramsetting_contact_moblie_rlayout, "method 'onClick'");
        contact1View = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        View view9 = Utils.findRequiredView(source, R.id.remind_paramsetting_contact_moblie_rlayout2, "method 'onClick'");
        contact2View = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        View view10 = Utils.findRequiredView(source, R.id.remind_paramsetting_contact_moblie_rlayout3, "method 'onClick'");
        contact3View = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SafeActivity target = this.target;
        // Reaching this with target null means unbind has already run once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later call takes the exception above.
        this.target = null;

        target.itemSensitivity = null;
        target.cbShakeMonitor = null;
        target.tvSensitivity = null;
        target.cbStartupRmd = null;
        target.cbVoiceRmd = null;
        target.pbShakeMonitor = null;
        target.pbStartupRmd = null;
        target.pbVoiceRmd = null;
        target.tvShakeCue = null;
        target.tvShakeSetting = null;
        target.mCheckBox = null;
        target.mProgressBar = null;
        target.mSetContainer = null;
        target.mTypeTv = null;
        target.emergencyContactTv = null;
        target.emergencyContactTv2 = null;
        target.emergencyContactTv3 = null;
        target.drivingShakeCueTv = null;

        // Each listener still reaches the activity through the captured parameter, so it is
        // removed before the kept view is dropped from this binding.
        itemSensitivityView.setOnClickListener(null);
        itemSensitivityView = null;
        shakeMonitorView.setOnClickListener(null);
        shakeMonitorView = null;
        startupView.setOnClickListener(null);
        startupView = null;
        voiceView.setOnClickListener(null);
        voiceView = null;
        emergencyHelpView.setOnClickListener(null);
        emergencyHelpView = null;
        xhEntranceView.setOnClickListener(null);
        xhEntranceView = null;
        typeLayoutView.setOnClickListener(null);
        typeLayoutView = null;
        contact1View.setOnClickListener(null);
        contact1View = null;
        contact2View.setOnClickListener(null);
        contact2View = null;
        contact3View.setOnClickListener(null);
        contact3View = null;
    }
}

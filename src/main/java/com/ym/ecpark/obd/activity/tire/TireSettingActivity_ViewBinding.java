package com.ym.ecpark.obd.activity.tire;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

/**
 * Binds TireSettingActivity's switches and status texts; every switch sends its click to onClick.
 */
public class TireSettingActivity_ViewBinding implements Unbinder {
    private TireSettingActivity target;

    private View[] clickViews;

    @UiThread
    public TireSettingActivity_ViewBinding(final TireSettingActivity target, View source) {
        this.target = target;

        target.settingLow = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_low, "field 'settingLow'", CheckBox.class);
        target.settingLowApp = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_low_app, "field 'settingLowApp'", CheckBox.class);
        target.settingOverLow = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_low, "field 'settingOverLow'", CheckBox.class);
        target.settingOverLowApp = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_low_app, "field 'settingOverLowApp'", CheckBox.class);
        target.settingOverLowSms = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_low_sms, "field 'settingOverLowSms'", CheckBox.class);
        target.settingOverLowBuzzing = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_low_buzzing, "field 'settingOverLowBuzzing'", CheckBox.class);
        target.overLowBuzzingStatus = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_low_buzzing_status, "field 'overLowBuzzingStatus'", TextView.class);
        target.settingHigh = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_high, "field 'settingHigh'", CheckBox.class);
        target.settingHighApp = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_high_app, "field 'settingHighApp'", CheckBox.class);
        target.settingHighSms = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_high_sms, "field 'settingHighSms'", CheckBox.class);
        target.settingHighBuzzing = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_high_buzzing, "field 'settingHighBuzzing'", CheckBox.class);
        target.overHighBuzzingStatus = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_over_high_buzzing_status, "field 'overHighBuzzingStatus'", TextView.class);
        target.settingTempHigh = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_temp_high, "field 'settingTempHigh'", CheckBox.class);
        target.settingTempHighApp = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_temp_high_app, "field 'settingTempHighApp'", CheckBox.class);
        target.settingTempHighSms = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_temp_high_sms, "field 'settingTempHighSms'", CheckBox.class);
        target.settingTempHighBuzzing = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_temp_high_buzzing, "field 'settingTempHighBuzzing'", CheckBox.class);
        target.tempHighBuzzingStatus = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_temp_high_buzzing_status, "field 'tempHighBuzzingStatus'", TextView.class);
        target.settingSensor = Utils.findRequiredViewAsType(source, R.id.activity_tire_setting_sensor, "field 'settingSensor'", CheckBox.class);

        int[] ids = {R.id.activity_tire_setting_low,
                R.id.activity_tire_setting_low_app,
                R.id.activity_tire_setting_over_low,
                R.id.activity_tire_setting_over_low_app,
                R.id.activity_tire_setting_over_low_sms,
                R.id.activity_tire_setting_over_low_buzzing,
                R.id.activity_tire_setting_over_high,
                R.id.activity_tire_setting_over_high_app,
                R.id.activity_tire_setting_over_high_sms,
                R.id.activity_tire_setting_over_high_buzzing,
                R.id.activity_tire_setting_temp_high,
                R.id.activity_tire_setting_temp_high_app,
                R.id.activity_tire_setting_temp_high_sms,
                R.id.activity_tire_setting_temp_high_buzzing,
                R.id.activity_tire_setting_sensor};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        TireSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingLow = null;
        target.settingLowApp = null;
        target.settingOverLow = null;
        target.settingOverLowApp = null;
        target.settingOverLowSms = null;
        target.settingOverLowBuzzing = null;
        target.overLowBuzzingStatus = null;
        target.settingHigh = null;
        target.settingHighApp = null;
        target.settingHighSms = null;
        target.settingHighBuzzing = null;
        target.overHighBuzzingStatus = null;
        target.settingTempHigh = null;
        target.settingTempHighApp = null;
        target.settingTempHighSms = null;
        target.settingTempHighBuzzing = null;
        target.tempHighBuzzingStatus = null;
        target.settingSensor = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}

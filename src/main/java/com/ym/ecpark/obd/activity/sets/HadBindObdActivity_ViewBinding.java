/*
 * Wires the activity's views and click handlers from the inflated layout for Butter Knife. The
 * constructor looks up three required views, failing with the quoted field or method description
 * if one is missing, and routes clicks on both buttons through debouncing listeners to
 * target.onClick, which tells them apart by view id. unbind clears the fields and detaches the
 * listeners.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class HadBindObdActivity_ViewBinding implements Unbinder {
    private HadBindObdActivity target;
    /**
     * Kept so unbind can remove the click listener after the target is cleared.
     */
    private View settingWifiBtnView;
    private View changeBindBtnView;

    @UiThread
    public HadBindObdActivity_ViewBinding(HadBindObdActivity target, View view) {
        this.target = target;


        target.activeCodeValueTv = Utils.findRequiredViewAsType(view, R.id.sets_hadbindobd_activecode_value_tv, "field 'activeCodeValueTv'", TextView.class);
        // This view is both a field and a click source, so its description names both.
        View settingView = Utils.findRequiredView(view, R.id.sets_hadbindobd_setting_btn, "field 'settingWifiBtn' and method 'onClick'");
        target.settingWifiBtn = Utils.castView(settingView, R.id.sets_hadbindobd_setting_btn, "field 'settingWifiBtn'", LinearLayout.class);
        settingWifiBtnView = settingView;
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        target.deviceImg = Utils.findRequiredViewAsType(view, R.id.actIvDeviceImage, "field 'deviceImg'", ImageView.class);
        View changeBindView = Utils.findRequiredView(view, R.id.sets_hadbindobd_change_bind_btn, "method 'onClick'");
        changeBindBtnView = changeBindView;
        changeBindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HadBindObdActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.activeCodeValueTv = null;
        target.settingWifiBtn = null;
        target.deviceImg = null;

        settingWifiBtnView.setOnClickListener(null);
        settingWifiBtnView = null;
        changeBindBtnView.setOnClickListener(null);
        changeBindBtnView = null;
    }
}

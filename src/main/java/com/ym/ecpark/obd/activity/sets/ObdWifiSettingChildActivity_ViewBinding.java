/*
 * Butter Knife binding for ObdWifiSettingChildActivity. It assigns the name, password and query
 * text views to the activity. The query view and the edit-password view both send clicks to
 * onItemClick, which tells them apart by view id.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class ObdWifiSettingChildActivity_ViewBinding implements Unbinder {
    private ObdWifiSettingChildActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners.
     */
    private View unableNetworkClickView;
    private View editPasswordClickView;

    @UiThread
    public ObdWifiSettingChildActivity_ViewBinding(final ObdWifiSettingChildActivity target, View source) {
        this.target = target;

        target.wifiName = Utils.findRequiredViewAsType(source, R.id.activity_sets_obd_setting_wifi_name, "field 'wifiName'", TextView.class);
        target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.activity_sets_obd_setting_wifi_password, "field 'wifiPassword'", TextView.class);

        // The query view is bound twice over: as the unableNetworkTv field and as a click source.
        View unableNetworkView = Utils.findRequiredView(source, R.id.activity_sets_obd_setting_wifi_query, "field 'unableNetworkTv' and method 'onItemClick'");
        target.unableNetworkTv = Utils.castView(unableNetworkView, R.id.activity_sets_obd_setting_wifi_query, "field 'unableNetworkTv'", TextView.class);
        unableNetworkClickView = unableNetworkView;
        // DebouncingOnClickListener filters rapid repeat clicks before calling onItemClick.
        unableNetworkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick(view);
            }
        });

        // The edit-password view has no field in the activity and is bound only for its click.
        View editView = Utils.findRequiredView(source, R.id.activity_sets_obd_setting_wifi_edit_password, "method 'onItemClick'");
        editPasswordClickView = editView;
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ObdWifiSettingChildActivity target = this.target;
        // A second unbind throws, because the target was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.wifiName = null;
        target.wifiPassword = null;
        target.unableNetworkTv = null;
        // Listeners are removed before the view references are dropped, so the views no longer
        // call into the activity.
        unableNetworkClickView.setOnClickListener(null);
        unableNetworkClickView = null;
        editPasswordClickView.setOnClickListener(null);
        editPasswordClickView = null;
    }
}

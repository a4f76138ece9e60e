/*
 * Shows two auto-download switches, one for Wi-Fi and one for background running, both backed by
 * fields of the shared ConfigMgr config. onCreateView loads the stored states, binds click
 * handlers, then sets whether the background row is visible. Each click copies the switch state
 * into the config, writes it through configDb and sends a ConfigMgr message carrying the new
 * value.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.config.ConfigMgr;
import com.bririrex.app.sdk.sync.SyncConfig;
import com.bririrex.app.ui.widget.switcher.Switch;

/**
 * 应用通用设置
 */
public class SettingAppGeneralFragment extends AbsFragment {
    private View rootView;
    private ConfigMgr appSettings;
    private Switch wifiDownloadSwitch;
    private Switch bgDownloadSwitch;
    private View bgDownloadLayout;


    private void loadSwitchStates() {
        wifiDownloadSwitch.setChecked(appSettings.config.autoDownFileOnWifi);
        bgDownloadSwitch.setChecked(appSettings.config.autoDownFileOnBgRun);
    }

    private void bindSwitchListeners() {
        wifiDownloadSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSettings.config.autoDownFileOnWifi = wifiDownloadSwitch.isChecked();
                appSettings.configDb.update(appSettings.config);
                // The Wi-Fi switch also refreshes the background row's visibility, since that row
                // depends on it.
                updateSubOptionVisibility();
                appSettings.sendMessage(393473,
                        appSettings.config.autoDownFileOnWifi);
            }
        });
        bgDownloadSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appSettings.config.autoDownFileOnBgRun = bgDownloadSwitch.isChecked();
                appSettings.configDb.update(appSettings.config);
                appSettings.sendMessage(393474,
                        appSettings.config.autoDownFileOnBgRun);
            }
        });
    }

    private void updateSubOptionVisibility(){
        // The background row shows only when SyncConfig.needReboot is true and the Wi-Fi switch is
        // checked; with needReboot false it stays hidden whatever the switch says.
        boolean isAutoDown = SyncConfig.needReboot ? wifiDownloadSwitch.isChecked() : false;
        bgDownloadLayout.setVisibility(isAutoDown ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return getStringRes(R.string.setting_title_app_general);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        appSettings = SdkManager.getInstance().configMgr;
        rootView = inflater.inflate(R.layout.setting_fragment_app_general_layout, null);
        wifiDownloadSwitch = (Switch) rootView.findViewById(R.id.autodown_onwifi_switch);
        bgDownloadSwitch = (Switch) rootView.findViewById(R.id.autodown_onbg_switch);
        bgDownloadLayout = rootView.findViewById(R.id.autodown_onbg_layout);
        loadSwitchStates();
        bindSwitchListeners();
        // Visibility is set after the states are loaded because it reads the Wi-Fi switch's
        // checked state.
        updateSubOptionVisibility();
        return rootView;
    }

}

/*
 * Builds the advanced app settings screen: switches for automatic Wi-Fi control, debug logging and
 * data collection, spinners for time format and length unit, a cache size readout with a clear
 * action, and one-key report switches for online devices. onCreateView fetches the shared
 * ConfigMgr and DeviceConnectManager, then initViews looks up the widgets, initSettings fills them
 * from stored settings, and bindListeners makes this fragment their click handler. Slow work
 * (reading and clearing the cache, syncing the unit, loading devices) runs through
 * SystemUtils.asyncTaskExec and touches views only in onPreExecute or onPostExecute. The
 * single-device switch and every list row switch share oneKeyClickListener, which reads the target
 * DeviceInfo from the switch's tag and goes through a network check and then a login check before
 * acting.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.config.ConfigMgr;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.d.gl.LocaleFeatures;
import com.bririrex.app.sdk.d.gl.TimeFormat;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.player.PlayerConfig;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.util.LoginGuard;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.listview.NoScrollListView;
import com.bririrex.app.ui.widget.switcher.Switch;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级设置
 */
public class SettingAppAdvancedFragment extends AbsFragment implements View.OnClickListener {
    private View rootView;
    private ConfigMgr appSettings;
    private Switch autoWifiSwitch;
    private Switch debugModeSwitch;
    private Switch collectDataSwitch;
    private TextView cacheSizeText;
    private View waitProgress;
    private Spinner timeFormatSpinner;
    private List<String> timeFormatItems;
    private List<String> timeFormatItemsRu;// 为俄语做专门处理
    private Spinner unitSpinner;
	private List<String> unitItems;
    //一键上报速阅开关
    private DeviceConnectManager deviceManager;
    private LinearLayout reporterLayout;//一键上报速阅布局中的唯一小布局
    private Switch oneKeyReportSwitch;//一层布局用的开关
    private DeviceInfo oneKeyDevice;//一层布局绑定对应设备
    private NoScrollListView moreDevListView;//二层布局中的ListView
    private MoreDevAdapter moreDevAdapter;//二层布局中的适配器
    private ImageView moreLineImage;//二层布局中的图片
    /**
     * View holder stored as a row's tag, so a recycled row reuses its looked-up name label and
     * switch instead of calling findViewById again.
     */
    static class DeviceItemHolder {
        TextView deviceNameText;
        Switch reportSwitch;
    }
    /**
     * Adapter for the multi-device layout; it holds the list it is given, and refreshDeviceList
     * builds a new adapter on each refresh rather than changing this one.
     */
    private class MoreDevAdapter extends BaseAdapter{
        private List<DeviceInfo> devices;
        public MoreDevAdapter(List<DeviceInfo> devices){
            this.devices = devices;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return this.devices.size();
        }

        @Override
        public Object getItem(int i) {
            return this.devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a row only when no recycled view is given, otherwise takes the holder from its
         * tag; every call rebinds name, checked state, tag and listener because a recycled row may
         * have shown another device.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            DeviceItemHolder holder;
            if(convertView == null){
                convertView = View.inflate(getContext(),R.layout.onekey_report_more_dev_item,null);
                holder = new DeviceItemHolder();
                holder.deviceNameText = (TextView)convertView.findViewById(R.id.device_name);
                holder.reportSwitch = (Switch)convertView.findViewById(R.id.onekey_report_switch);
                convertView.setTag(holder);

            }else{
                holder = (DeviceItemHolder)convertView.getTag();
            }
            DeviceInfo info = this.devices.get(i);
            // The label is deviceName when IOVWifiUtils.isSsidStartsWithIOV accepts the device,
            // otherwise its ssid, and either one passes through DeviceFeatures.stripModelPrefix.
            holder.deviceNameText.setText( DeviceFeatures.stripModelPrefix(IOVWifiUtils.isSsidStartsWithIOV(info) ? info.deviceName : info.ssid, info) );
            holder.reportSwitch.setChecked(info.isNetworkDevice());
            // The tag is how oneKeyClickListener learns which device a tapped switch belongs to.
            holder.reportSwitch.setTag(info);
            holder.reportSwitch.setOnClickListener(oneKeyClickListener);
            return convertView;
        }
    }


    /**
     * Fills the widgets from stored settings; initViews must have run first, since this reads the
     * switches, spinners and the unit layout from rootView.
     */
    private void initSettings() {
        autoWifiSwitch.setChecked(appSettings.config.autoWifiCtrl);
        debugModeSwitch.setChecked(SdkConfig.debugMode);
        collectDataSwitch.setChecked(appSettings.isAutoDownFileEnabled());

        timeFormatItems = TimeFormat.getFullFormatNames();
        // Index 0 of both lists is the automatic entry, so a saved format tag sits at its own
        // index and index 0 means no explicit format.
        timeFormatItems.add(0, getStringRes(R.string.setting_other_auto_time_format));

        timeFormatItemsRu = TimeFormat.getFullFormatNamesRu();
        timeFormatItemsRu.add(0, getStringRes(R.string.setting_other_auto_time_format));

        // The Russian list is shown only when the current language tag is ru_RU; positions are
        // still looked up in timeFormatItems whichever list is displayed.
        ArrayAdapter<String> timeFormatAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.comm_spinner_simple_item, "ru_RU".equals(LanguageManager.getCurrentLanguageTag()) ? timeFormatItemsRu : timeFormatItems);
        timeFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeFormatSpinner.setAdapter(timeFormatAdapter);

        // indexOf gives -1 when the current tag is not in the list, and the check below turns
        // that, like 0, into the automatic entry.
        int currentIndex = timeFormatItems.indexOf(TimeFormat.getCurrentTag());
        timeFormatSpinner.setSelection((currentIndex > 0) ? currentIndex : 0);
        timeFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Remembers the last accepted position so a callback for the position already in
            // effect returns early, including the one raised when a rejected choice is rolled back
            // below.
            int selectedPosition = ((currentIndex > 0) ? currentIndex : 0);
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(selectedPosition == position)
                    return;
                // Position 0 passes null to TimeFormat.setDefault; any other position passes that
                // entry's name, e.g. position 2 passes timeFormatItems.get(2).
                boolean res = TimeFormat.setDefault(position == 0 ? null : timeFormatItems.get(position));
                if (res) {
                    selectedPosition = position;
                    // Only a successful save updates selectedPosition and sends the new current
                    // format through LanguageManager.
                    LanguageManager.init().sendMessage(65538,
                            TimeFormat.getCurrent());
                } else {
                    // On failure the spinner returns to the last accepted position; the callback
                    // this triggers matches selectedPosition and returns without saving.
                    timeFormatSpinner.setSelection(selectedPosition);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The unit row appears only when SdkConfig reports unit support; otherwise it is hidden
        // and unitSpinner gets no adapter or listener.
        if(SdkConfig.isUnitSettingSupported()) {
            rootView.findViewById(R.id.setting_unit_layout).setVisibility(View.VISIBLE);
            //设置距离单位
            unitItems = new ArrayList<>();
            // List positions are the stored unit values: 0 for metric and 1 for English, in the
            // order added here.
            unitItems.add(getStringRes(R.string.setting_unit_metric));
            unitItems.add(getStringRes(R.string.setting_unit_english));
            ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.comm_spinner_simple_item, unitItems);
            unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(unitAdapter);

            // Any stored value of 0 or below selects metric.
            int unitIndex = SdkConfig.getLengthUnit();
            unitSpinner.setSelection((unitIndex > 0) ? unitIndex : 0);
            unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                int selectedPosition = ((unitIndex > 0) ? unitIndex : 0);

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (selectedPosition == i) {
                        return;
                    }
                    selectedPosition = i;
                    // The choice is persisted under length_unit_tagint and set on SdkConfig before
                    // any device sync is attempted.
                    PreferenceHelper.putInt("length_unit_tagint", i);
                    SdkConfig.setLengthUnit(i);

                    DeviceInfo device = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
                    // Syncing happens only for a connected current device whose bssid, ssid and IP
                    // address match the camera Wi-Fi per the Wi-Fi controller; otherwise the new
                    // unit stays on the phone.
                    if(device != null && device.isConnected && SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController.matchCameraWifi(device.bssid, device.ssid, device.ipAddrStr) && SdkConfig.isUnitSettingSupported()){
                        // syncUnitToDevice runs in a background task, off the main thread.
                        SystemUtils.asyncTaskExec(new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] objects) {
                                SdkManager.getInstance().deviceConnectManager.syncUnitToDevice(device);

                                return null;
                            }
                        });
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            rootView.findViewById(R.id.setting_unit_layout).setVisibility(View.GONE);
        }

        // Reads the cache size off the main thread; the progress view is shown before the read and
        // hidden once the size is written.
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Long>() {
            @Override
            protected Long doInBackground(Object... params) {
                return SdkManager.getInstance().phoneAbilityManager.hwAbility.getCacheSize();
            }

            @Override
            protected void onPreExecute() {
                waitProgress.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Long result) {
                // Leaves the views alone when the fragment is no longer visible by the time the
                // read finishes.
                if(!isVisible()) {
                    return;
                }
                cacheSizeText.setText(FileUtils.showFileSize(result));
                waitProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Looks up every widget the other steps use; the data collection row is shown only when
     * SdkConfig reports collection support.
     */
    private void initViews() {
        autoWifiSwitch = rootView.findViewById(R.id.auto_wifi_ctrl_switch);
        debugModeSwitch = rootView.findViewById(R.id.debug_mode_switch);
        collectDataSwitch = rootView.findViewById(R.id.collect_data_switch);
        cacheSizeText = rootView.findViewById(R.id.cache_size_text);
        waitProgress = rootView.findViewById(R.id.wait_progress);
        timeFormatSpinner = rootView.findViewById(R.id.time_format_spinner_model);
        unitSpinner = rootView.findViewById(R.id.unit_spinner_model);
        reporterLayout = rootView.findViewById(R.id.ll_reporter);
        oneKeyReportSwitch = rootView.findViewById(R.id.onekey_report_switch);
        moreDevListView = rootView.findViewById(R.id.more_dev_lv);
        moreLineImage = rootView.findViewById(R.id.more_line);
        rootView.findViewById(R.id.collect_data_layout).setVisibility(
                SdkConfig.isCollectDataSupported() ? View.VISIBLE : View.GONE);
    }

    /**
     * All four items route to onClick, which tells them apart by view id.
     */
    private void bindListeners() {
        autoWifiSwitch.setOnClickListener(this);
        debugModeSwitch.setOnClickListener(this);
        collectDataSwitch.setOnClickListener(this);
        rootView.findViewById(R.id.clear_cache_ly).setOnClickListener(this);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public String getTitle() {
        return getStringRes(R.string.setting_title_app_advanced);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Device loading runs only when LocaleFeatures.isChineseModeO(null) is true; the
        // background step copies and logs the device list, and refreshDeviceList then runs on the
        // main thread.
        if(LocaleFeatures.isChineseModeO(null)) {
            SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
                @Override
                protected Boolean doInBackground(Object... objects) {
                    List<DeviceInfo> devs = new ArrayList<>();
                    devs.addAll(SdkManager.getInstance().deviceConnectManager.getDeviceList());
                    VLog.w("SettingAppAdvancedFragment", "devs：" + devs.toString());
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean done) {
                    refreshDeviceList();
                }
            });
        }
    }

    //设备列表刷新
    //1刷新一层布局和二层布局
    //2刷新二层布局Adapter
    private void refreshDeviceList(){
        // Online devices go through deviceManager.filterDevices, and the count picks the layout:
        // zero hides the report block, one shows the single switch bound to that device, and two
        // or more show the list with one switch per device.
        List<DeviceInfo> devices = deviceManager.getOnlineDevices();
        devices = deviceManager.filterDevices(devices);
        if(devices.size() == 0){
            reporterLayout.setVisibility(View.GONE);
        }else if(devices.size() == 1){//一层布局
            reporterLayout.setVisibility(View.VISIBLE);
            oneKeyReportSwitch.setVisibility(View.VISIBLE);
            moreDevListView.setVisibility(View.GONE);
            moreLineImage.setVisibility(View.GONE);
            oneKeyDevice = devices.get(0);
            oneKeyReportSwitch.setChecked(oneKeyDevice.isNetworkDevice());
            oneKeyReportSwitch.setOnClickListener(oneKeyClickListener);
            // The tag ties the single switch to oneKeyDevice for the shared listener.
            oneKeyReportSwitch.setTag(oneKeyDevice);
        }else{//二层布局
            reporterLayout.setVisibility(View.VISIBLE);
            oneKeyReportSwitch.setVisibility(View.GONE);
            moreDevListView.setVisibility(View.VISIBLE);
            moreLineImage.setVisibility(View.VISIBLE);
            // A new adapter is built on every refresh over the newly filtered list.
            moreDevAdapter = new MoreDevAdapter(devices);
            moreDevListView.setAdapter(moreDevAdapter);
        }
    }

    /**
     * Each switch's checked state is read after the tap has toggled it, then written to wherever
     * that setting is stored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.auto_wifi_ctrl_switch) {
            appSettings.config.autoWifiCtrl = autoWifiSwitch.isChecked();
            // Auto Wi-Fi control is saved by writing the whole config row through configDb.
            appSettings.configDb.update(appSettings.config);
        } else if(v.getId() == R.id.debug_mode_switch) {
            SdkConfig.debugMode = debugModeSwitch.isChecked();
            // Debug mode is kept in SdkConfig, persisted under app_debug_mode_tagboolean, and
            // applied to both the VLog level and player logging.
            PreferenceHelper.putBoolean("app_debug_mode_tagboolean", SdkConfig.debugMode);
            VLog.updateLevel(SdkConfig.debugMode);
            PlayerConfig.setLogEnabled(SdkConfig.debugMode);
        } else if(v.getId() == R.id.collect_data_switch) {
            appSettings.setAutoDownFile(collectDataSwitch.isChecked());
        }else if (v.getId()==R.id.clear_cache_ly){
            // Clearing waits for confirmation; the confirm handler closes the dialog, clears the
            // cache in the background, then shows a size of 0 instead of reading it again.
            final TwoButtonDialog dialog = DialogFactory.createMessageDialog(getActivity(),
                    getStringRes(R.string.clear_cache_confirm));
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Long>() {
                        @Override
                        protected Long doInBackground(Object... params) {
                            SdkManager.getInstance().phoneAbilityManager.hwAbility.clearCache();
                            return 0L;
                        }

                        @Override
                        protected void onPreExecute() {
                            waitProgress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onPostExecute(Long result) {
                            if(!isVisible()) {
                                return;
                            }
                            cacheSizeText.setText(FileUtils.showFileSize(0));
                            waitProgress.setVisibility(View.GONE);
                        }
                    });
                }
            });
            // Turns on the dialog's cancel button so clearing can be declined.
            dialog.showCancelButton = true;
            dialog.show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Order matters: appSettings and deviceManager are needed by later steps, initViews must
        // find the widgets before initSettings fills them, and listeners are bound only after the
        // widgets hold their stored states.
        appSettings = SdkManager.getInstance().configMgr;
        rootView = inflater.inflate(R.layout.setting_fragment_app_advanced_layout, null);
        deviceManager = SdkManager.getInstance().deviceConnectManager;
        initViews();
        initSettings();
        bindListeners();
        return rootView;
    }

    //一键速阅设备Onclick
    View.OnClickListener oneKeyClickListener  = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The switch's state after the tap picks the direction: checked means turn reporting
            // on, unchecked means turn it off.
            if(view.getId() == R.id.onekey_report_switch){
               DeviceInfo info = (DeviceInfo)view.getTag();
               Switch oneKeySwitch = (Switch)view;
               if(oneKeySwitch.isChecked())
                    toggleOneKeyReport(true,false, info, oneKeySwitch);
                else
                    toggleOneKeyReport(false,true, info, oneKeySwitch);
            }
        }
    };

    /**
     * From oneKeyClickListener exactly one of isOn and isOff is true. The network check reports
     * back through onPreConn or onConnectResult, and both route to the same enable or disable
     * step.
     */
    private void toggleOneKeyReport(final boolean isOn, final boolean isOff, final DeviceInfo device, final Switch oneKeySwitch){
        SdkManager.getInstance().phoneAbilityManager.netChecker.checkNetworkConnected(new ConnectCallback() {
            @Override
            public void onConnectResult(boolean result, boolean retry) {
                if(result){
                    if(isOn)
                        enableOneKeyReport(device, oneKeySwitch);
                    else if(isOff)
                        disableOneKeyReport(device, oneKeySwitch);
                }else{
                    // On a failed connection the switch is set back to its state before the tap,
                    // e.g. a tap that checked it (isOn true) leaves it unchecked, and a toast
                    // reports the failure.
                    oneKeySwitch.setChecked(!isOn);
                    ToastUtils.showShortRes(R.string.comm_msg_net_connected_fail);
                }
                // Open dialogs, including a waiting dialog from onPreConn, are closed whatever the
                // result.
                BaseDialog.dismissAll();
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onException(int result) {

            }

            @Override
            public boolean onPreConn(boolean sentHeartbeat, boolean switchSucc) {
                // When a heartbeat was sent the change goes ahead at once; otherwise open dialogs
                // are closed and a waiting dialog with a 10000 ms timeout is shown.
                if(sentHeartbeat) {
                    if(isOn)
                        enableOneKeyReport(device, oneKeySwitch);
                    else if(isOff)
                        disableOneKeyReport(device, oneKeySwitch);
                } else {
                    BaseDialog.dismissAll();
                    final WaitingDialog waitingDialog = WaitingDialog.show(getContext(),
                            getString(R.string.comm_con_wait_internet_switch));
                    waitingDialog.setTimeout(10000);
                }

                // The return value tells the caller whether the heartbeat was sent.
                return sentHeartbeat;
            }
        });
    }

    /**
     * The work runs inside the LoginGuard.checkLogin callback and reads the current user from the
     * account service.
     */
    private void enableOneKeyReport(final DeviceInfo deviceInfo, final Switch oneKeySwitch) {
        LoginGuard.checkLogin(activity, new LoginGuard.LoginCallback() {
            @Override
            public void onLoginResult(boolean success) {
                User user = SdkManager.getInstance().accountService.getCurrentUser();
                // The background path is taken only when the user has a non-empty temporary
                // contact, strictly valid secrecy info, and the device's SIM card needs no enable
                // tip; any other case goes to onOneKeyReportChanged.
                if (!StringUtils.isEmpty(user.getTemporaryContact()) &&
                        user.secrecyInfo != null && user.secrecyInfo.isStrictValid() && !deviceInfo.simCardInfo.isNeedSimEnableTip()) {
                    SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Object... params) {
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // A false result shows a failure toast and, if the fragment is still
                            // visible, unchecks the switch to undo the tap.
                            if (!result) {
                                ToastUtils.showLongRes(R.string.comm_msg_set_failed);
                                if(!isVisible())
                                    return;
                                oneKeySwitch.setChecked(false);
                            }

                        }
                    });
                }else{
                    onOneKeyReportChanged(deviceInfo);
                }
            }
        });
    }
    /**
     * Mirrors the enable path: inside the login callback a background step yields a code, and a
     * nonzero code shows a failure toast and checks the switch again if the fragment is still
     * visible.
     */
    private void disableOneKeyReport(DeviceInfo deviceInfo, final Switch oneKeySwitch) {
        LoginGuard.checkLogin(activity, new LoginGuard.LoginCallback() {
            @Override
            public void onLoginResult(boolean success) {
                SystemUtils.asyncTaskExec(new AsyncTask<Object, Object, Integer>() {
                    @Override
                    protected Integer doInBackground(Object... params) {
                        return 0;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        if (result!=0) {
                            ToastUtils.showLongRes(R.string.comm_msg_set_failed);
                            if(!isVisible())
                                return;
                            oneKeySwitch.setChecked(true);
                        }

                    }
                });
            }
        });
    }

    private void onOneKeyReportChanged(DeviceInfo deviceInfo){
    }

}

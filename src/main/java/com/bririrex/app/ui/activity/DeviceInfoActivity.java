/*
 * Shows information about one device, found by the launching intent's uuid and bssid: a logo
 * scaled to the screen, software versions, running time, and the list of logged-on clients.
 * onCreate picks one of two layouts by build type, wires the views and fills the version area.
 * Each onResume then reloads the logon list and running time on a background task, but only when
 * displayState is 0. The logon list can be expanded and collapsed. A warning row appears when the
 * first logon entry's imei differs from the device's own page info.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.LogonInfo;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;

import java.util.List;

/**
 * 功能：设备信息
 */
public class DeviceInfoActivity extends AbsActionbarActivity {
    private ImageView logoImage;
    private View sysinfoLayout;
    private TextView runningTimeText;
    private ListView logonListView;
    private View logonDivider; // 登录信息分割logo
    private View logonArea; // 当前账户登录状态显示
    private TextView loginInfoText; // 登录账户的显示名称
    private View horLine;
    /**
     * Replaced by the background query result in loadLogonList and read by LogonAdapter. Null
     * means there are no rows.
     */
    private List<LogonInfo> logonList;
    private LogonAdapter logonAdapter;
    private DeviceInfo device;
    /**
     * The same object as this activity, kept for inflating views inside the inner classes.
     */
    private Context context;
    private DeviceConnectManager connectManager;
    private View warnArea; // 登录冲突提醒
    private LinearLayout versionLayout;
    private TextView mainCameraNameText; // 主相机的设备名称
    private TextView mainCameraVersionText; // 主相机的软件版本号
    private TextView subCameraNameText; // 副相机的设备名称
    private TextView subCameraVersionText; // 副相机的软件版本号
    private ImageView subCameraStatusIcon; // 副相机的选择状态图标
    private ImageView logonDetailIcon; // 登录信息flod/expand图标

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SdkConfig.isCustomBuild()) {
            setContentView(R.layout.devinfo_activity_volvo_layout);
        } else {
            setContentView(R.layout.devinfo_activity_layout);
        }

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getSupportActionBar().setTitle(R.string.setting_title_device_info);
        this.setGestureEnable(true);
        context = this;
        connectManager = SdkManager.getInstance().deviceConnectManager;
        // The rest of onCreate uses the result without a null check, so the extras are expected to
        // name a known device.
        device = connectManager.getDeviceByUuidAndBssid(getIntent().getStringExtra("extra_uuid"),
                getIntent().getStringExtra("extra_bssid"));
        sysinfoLayout = findViewById(R.id.sysinfo_layout);
        // A nonzero displayState hides the system info block, and onResume then also skips loading
        // logon data.
        if (device.displayState != 0) {
            sysinfoLayout.setVisibility(View.GONE);
        }
        logoImage = (ImageView) findViewById(R.id.devinfo_logo_img);
        runningTimeText = (TextView) findViewById(R.id.system_runing_time);
        logonDivider = findViewById(R.id.time_logon_arae_divider_img);
        logonArea = findViewById(R.id.logon_area);
        loginInfoText = (TextView) findViewById(R.id.login_info);
        horLine = findViewById(R.id.hor_line);
        warnArea = findViewById(R.id.warn_area);
        logonListView = (ListView) findViewById(R.id.logon_list);
        logonListView.setVerticalScrollBarEnabled(false);
        // The logon list starts collapsed; the expand row below toggles it.
        logonListView.setVisibility(View.GONE);
        versionLayout = (LinearLayout) findViewById(R.id.ll_x2p_version);
        mainCameraNameText = (TextView) findViewById(R.id.main_camera_name);
        mainCameraVersionText = (TextView) findViewById(R.id.main_camera_version);
        subCameraNameText = (TextView) findViewById(R.id.sub_camera_name);
        subCameraVersionText = (TextView) findViewById(R.id.sub_camera_version);
        subCameraStatusIcon = (ImageView) findViewById(R.id.sub_camera_status);
        logonDetailIcon = (ImageView) findViewById(R.id.logon_detail);
        findViewById(R.id.logon_detail_expand).setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Switches between VISIBLE and GONE and sets the matching icon: the close icon
                // when expanded, the open icon when collapsed.
                int state = logonListView.getVisibility() == View.VISIBLE ? View.GONE
                        : View.VISIBLE;
                logonListView.setVisibility(state);
                logonDetailIcon.setImageDrawable(getResources().getDrawable(state == View.VISIBLE
                        ? R.drawable.comm_expand_close1 : R.drawable.comm_expand_open1));
            }
        });
        logonAdapter = new LogonAdapter();
        // ListView places header rows ahead of adapter rows, so LogonAdapter still sees data
        // positions starting at 0.
        View headView = View.inflate(context, SdkConfig.isCustomBuild() ? R.layout.devinfo_listitem_logon_head_volvo : R.layout.devinfo_listitem_logon_head, null);
        logonListView.addHeaderView(headView);
        TextView deviceSoftwareVersionText = (TextView) findViewById(R.id.device_software_version_text);
        deviceSoftwareVersionText.setText(device.version);

        adjustLogoHeight();
        updateVersionArea();

        // 定制版本直接隐藏 热线电话 客服邮箱 公司网址
        if (SdkConfig.isCustomBuild()) {
            findViewById(R.id.version_hotline_line).setVisibility(View.GONE);
            findViewById(R.id.hotline_area_lay).setVisibility(View.GONE);
            findViewById(R.id.hotline_email_line).setVisibility(View.GONE);
            findViewById(R.id.email_area_lay).setVisibility(View.GONE);
            findViewById(R.id.email_website_line).setVisibility(View.GONE);
            findViewById(R.id.website_area_lay).setVisibility(View.GONE);
        }
    }

    // 自适应图片，美观~
    @SuppressWarnings("deprecation")
    private void adjustLogoHeight() {
        // Sizes the logo to the screen's shorter side, keeps the drawable's aspect ratio, and adds
        // 5 pixels. For a 720x300 drawable on a 1080x1920 screen: 1080 * 300 / 720 = 450, so the
        // height is 455. Multiplying before dividing keeps the integer result exact here.
        Drawable logoDrawable = getResources().getDrawable(R.drawable.device_info_logo);
        int height = logoDrawable.getIntrinsicHeight();
        int width = logoDrawable.getIntrinsicWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int minScreenlen = widthPixels > heightPixels ? heightPixels : widthPixels;
        ViewGroup.LayoutParams lp = logoImage.getLayoutParams();
        lp.height = minScreenlen * height / width + 5;
    }

    private void updateVersionArea() {
        // Devices that are offline or inactive get the single version area. Active online devices
        // get the main and sub camera table, where the main name is the ssid with its model prefix
        // stripped.
        if (!device.isOnlineAndActive()) {
            findViewById(R.id.version_area_lay).setVisibility(View.VISIBLE);
            versionLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.version_area_lay).setVisibility(View.GONE);
            versionLayout.setVisibility(View.VISIBLE);
            mainCameraNameText.setText(DeviceFeatures.stripModelPrefix(device.ssid, device));
            mainCameraVersionText.setText(device.version);

            // Only the first child device is shown. With no child, the sub camera row keeps its
            // layout defaults. The sub camera name falls back to model2 when deviceName is empty.
            DeviceInfo subDevice = device.getFirstChildDevice();
            if (subDevice != null) {
                if (StringUtils.isEmpty(subDevice.deviceName)) {
                    subCameraNameText.setText(subDevice.model2);
                } else {
                    subCameraNameText.setText(subDevice.deviceName);
                }
                subCameraVersionText.setText(subDevice.version);
                // 根据 selected 的值切换 选择按钮 的显示状态
                subCameraStatusIcon.setImageResource(subDevice.selected ? R.drawable.comm_select_btn
                        : R.drawable.comm_checkbox);
            }
        }
    }

    private void loadLogonList() {

        // onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it, so
        // the device queries do not block the screen. The queried field carries the result from
        // the background step to onPostExecute.
        SystemUtils.asyncTaskExec(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // A disconnected device leaves the logon area as it was.
                if (device.isConnected) {
                    loginInfoText.setText(buildDeviceTitle());
                    logonDivider.setVisibility(View.VISIBLE);
                    logonArea.setVisibility(View.VISIBLE);
                }
            }

            private List<LogonInfo> queried;

            @Override
            protected Void doInBackground(Void... params) {
                if (device.isConnected) {
                    queried = connectManager.getLogonInfoList(device);
                    // Its return value is not used; onPostExecute formats device.params.devRunTime
                    // afterwards.
                    connectManager.queryRunTime(device);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // An empty or failed query keeps the previous list and warning state.
                if (queried != null && queried.size() > 0) {
                    logonList = queried;
                    ViewGroup.LayoutParams lp = logonListView.getLayoutParams();
                    // 每行高度乘以行数(含表头)，再加上每行 1px 的分割线
                    lp.height = getResources().getDimensionPixelSize(
                            R.dimen.devinfo_logon_info_listitem_height)
                            * (logonList.size() + 1) + logonList.size() + 7;
                    // For example, a row height of 48px with 3 entries gives 48 * 4 + 3 + 7 = 202
                    // pixels.
                    logonListView.setLayoutParams(lp);
                    LogonInfo loginInfo = logonList.get(0);
                    logonListView.setAdapter(logonAdapter);
                    logonAdapter.notifyDataSetChanged();

                    // Compares the first entry with the device's own page info by imei. A mismatch
                    // shows the conflict warning and its divider.
                    if (!loginInfo.imei.equals(device.pageInfo.imei)) {
                        horLine.setVisibility(View.VISIBLE);
                        warnArea.setVisibility(View.VISIBLE);
                    } else {
                        horLine.setVisibility(View.GONE);
                        warnArea.setVisibility(View.GONE);
                    }
                }

                if (device.isConnected) {
                    String runningTime =
                            TimeUtils.formatDurationTime(device.params.devRunTime * 1000);
                    runningTimeText.setText(runningTime);
                } else {
                    runningTimeText.setText(getString(R.string.comm_other_decice_not_connected1));
                }
            }
        });
    }

    private String buildDeviceTitle() {
        LogonInfo pageInfo = device.pageInfo;
        // Two lines: the device name, then the logon time.
        return pageInfo.deviceName + "\n" + pageInfo.logonTime;
    }

    /**
     * Caches the two text views of a recycled row, so getView skips findViewById.
     */
    static class LogonViewHolder {
        TextView nameText;
        TextView dateText;
    }

    /**
     * Binds logonList entries to rows and reuses convertView when ListView offers one.
     */
    private class LogonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With no list there are zero rows, so getItem is not called for a position while
            // logonList is null.
            return logonList == null ? 0 : logonList.size();
        }

        @Override
        public Object getItem(int position) {
            return logonList == null ? null : logonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogonViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.devinfo_listitem_logon_normal, null);
                holder = new LogonViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.logon_name_text);
                holder.dateText = (TextView) convertView.findViewById(R.id.dev_date_text);
                convertView.setTag(holder);
            } else {
                holder = (LogonViewHolder) convertView.getTag();
            }
            LogonInfo mLogonInfo = (LogonInfo) getItem(position);
            holder.nameText.setText(mLogonInfo.deviceName);
            holder.dateText.setText(mLogonInfo.logonTime);
            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home (up) item closes the screen.
            case android.R.id.home:
                DeviceInfoActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the data refreshes when the user returns to the screen.
        if (device.displayState == 0) {
            loadLogonList();
        }
    }
}

/*
 * Lets the user pick a nearby device Wi-Fi network from a scan, type its password and connect to
 * it, then opens the live player on success. onCreate fills the list from the Wi-Fi controller's
 * held scan results, builds views and listeners, then checks location permissions and starts a
 * fresh background scan whose filtered result replaces the devices field. The adapter, selectItem,
 * refreshListState and the confirm button all share devices and selectedIndex. Confirm checks the
 * password and, unless a VPN is active, runs connectToDevice, guarded by the connecting flag and a
 * cancellable progress dialog. Car mode swaps layouts and adds on-screen back, refresh and paging
 * buttons.
 */
package com.bririrex.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingCancelDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceSearchActivity extends AbsActionbarActivity {
    private ActionBar actionBar = null;
    private Button confirmButton;
    private View connectHelpLayout;
    /**
     * Holds the SSID of the chosen entry, since selectItem stores device.ssid here; after a rescan
     * it is matched against the new entries, ignoring case, to keep the same network selected.
     */
    private String selectedBssid = "";
    /**
     * Index into devices shared by the adapter, selectItem, refreshListState and the confirm
     * button; it starts at 0 and is clamped or bounds-checked because devices can shrink after a
     * rescan.
     */
    private int selectedIndex = 0;
    private TextView currDevText;
    private TextView devsListErrorText;
    private ListView devsListView;
    private EditText pwdInput;
    private List<WifiNetwork> devices;
    private InputMethodManager inputMethodManager;
    private LayoutInflater inflater;
    private DeviceListAdapter adapter;
    /**
     * Read from the "isjumpHome" extra in onCreate, defaulting to true when the extra is absent.
     */
    private boolean isJumpHome = true;
    /**
     * Location permissions that checkPermissionsThenScan requests together before a Wi-Fi scan is
     * started.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Created anew for each connect attempt; its cancelled state is polled from the background
     * thread and checked again in showResult.
     */
    private WaitingCancelDialog progressDialog;
    /**
     * Set when a connect attempt starts and cleared by the dialog's dismiss listener or by
     * showResult, so repeated taps on confirm cannot launch a second attempt while one runs.
     */
    private boolean connecting = false;
    private View backButton;
    private View refreshButton;
    private View preButton;
    private View nextButton;
    /**
     * Page size for the car-mode previous and next buttons, computed on first use from the visible
     * rows and kept after that.
     */
    private int visibleItemNum;
    /**
     * Caches the two child views of a list row so getView does not look them up again when a row
     * view is recycled.
     */
    static class ViewHolder {
        ImageView checkbox;
        TextView lineText;
    }

    /**
     * Adapter over the devices field; it reads the field on every call, so replacing or changing
     * devices must be followed by a notify call.
     */
    public class DeviceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, as rows have no stable identifier of their own.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the list offers no recycled view; car mode uses its own
            // row layout, so both layouts must contain dev_choice_cb and dev_line_text.
            if (convertView == null) {
                convertView = inflater
                        .inflate(SdkConfig.isCarMode() ? R.layout.device_listitem_search_line_4car : R.layout.device_listitem_search_line, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.checkbox = (ImageView) convertView
                        .findViewById(R.id.dev_choice_cb);
                holder.lineText = (TextView) convertView
                        .findViewById(R.id.dev_line_text);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            WifiNetwork device = devices.get(position);
            // Shows the SSID with its model prefix stripped by DeviceFeatures rather than the raw
            // name.
            holder.lineText.setText(DeviceFeatures.stripModelPrefix(device.ssid, null));
            // Only the row at selectedIndex gets the filled checkbox; every other row is set back
            // to the empty image, which matters because a recycled view keeps the image of its
            // last use.
            if (selectedIndex == position) {
                holder.checkbox.setImageDrawable(getResources().getDrawable(SdkConfig.isCarMode() ? R.drawable.comm_img_checkbox_full_car : R.drawable.comm_img_checkbox_full));
            } else {
                holder.checkbox.setImageDrawable(getResources().getDrawable(SdkConfig.isCarMode() ? R.drawable.comm_img_checkbox_empty_gray_car : R.drawable.comm_img_checkbox_empty_gray));
            }
            return convertView;
        }
    }

    /**
     * Makes the entry at selpos current: updates the header text, selectedBssid and selectedIndex,
     * then redraws the list so the checkbox moves. Callers must pass an index inside devices.
     */
    private void selectItem(int selpos) {
        WifiNetwork device = devices.get(selpos);
        // The inline password error is cleared only when switching to a different network; picking
        // the same one again keeps it.
        if (!selectedBssid.equals(device.ssid)) {
            pwdInput.setError(null);
        }
        currDevText.setText(DeviceFeatures.stripModelPrefix(device.ssid, null));
        // In this mode the password field is filled from the entry's security field, which the
        // confirm button overwrites with the typed password, so a password typed earlier
        // reappears.
        if (DeviceFeatures.isVyApiDevApp()) {
            pwdInput.setText(device.security);//默认设置当前连接wifi密码
        }
        selectedBssid = device.ssid;
        selectedIndex = selpos;
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs one connect attempt on a background task: join the network, poll until it is up, search
     * for the device on it, register the device, then report on the UI thread. Returns at once
     * while an earlier attempt is still running.
     */
    private void connectToDevice(final WifiNetwork network) {
        if (connecting) {
            return;
        }
        connecting = true;

        SystemUtils.asyncTaskExec(new AsyncTask() {
            DeviceInfo deviceInfo;

            @Override
            protected void onPreExecute() {
                progressDialog = new WaitingCancelDialog(DeviceSearchActivity.this, DeviceSearchActivity.this.getString(R.string.device_con_network_init));
                progressDialog.showWithTimeout(35);
                // The dismiss listener resets connecting, so closing this dialog in any way frees
                // the guard for another attempt.
                if (progressDialog != null)
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            connecting = false;
                        }
                    });
            }

            @Override
            protected Integer doInBackground(Object[] params) {
                return connectInBackground(params);
            }

            protected Integer connectInBackground(Object[] params) {
                try {
                    // The channel key is set from the network's BSSID and SSID before the network
                    // is joined.
                    phoneMgr.setChannelKey(network.bssid, network.ssid);
                    // Only the join request is made here; whether it worked is decided by the
                    // polling loop below.
                    netMgr.wifiController.connectToWifi(network.ssid, network.security, 3);
                    long time = System.currentTimeMillis();
                    boolean result = false;
                    // Polls every 300 ms for up to 20000 ms, returning 65801 as soon as the dialog
                    // reports a cancel; a network that never comes up ends the loop after 20000 ms
                    // with result still false.
                    while ((System.currentTimeMillis() - time) < 20000L) {
                        if (progressDialog.isCancelled()) {
                            return 65801;
                        }
                        if (netMgr.wifiController.waitForCameraWifi(network.ssid, 0L, Constants.cameraHost())) {
                            VLog.v("DeviceSearchActivity", "connect to ap " + network.ssid + " success.");
                            result = true;
                            break;
                        }
                        TimeUtils.sleep(300);
                    }
                    if (progressDialog.isCancelled()) {
                        return 65801;
                    }
                    // When the network never came up, the failure code is chosen from the current
                    // detailed network state; a network the controller no longer lists gets 65797,
                    // the same code as an empty device search below.
                    if (!result) {
                        NetworkInfo.DetailedState networkState = netMgr.getDetailedState();
                        if (networkState == NetworkInfo.DetailedState.AUTHENTICATING) {
                            return 65793;
                        } else if (networkState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                            return 65795;
                        } else if (!netMgr.wifiController.containsSsid(network.ssid)) {
                            return 65797;
                        } else {
                            return 65796;
                        }
                    }
                    TimeUtils.sleep(300);

                    // The dialog text switches to the device-connection stage before the search on
                    // the joined network.
                    progressDialog.setMessage(DeviceSearchActivity.this.getString(R.string.device_con_connect_device));
                    List<DeviceInfo> devices = netMgr.searchDevice(false, network);
                    if (progressDialog.isCancelled()) {
                        return 65801;
                    }
                    if (devices.isEmpty()) {
                        return 65797;
                    }
                    // From here the user can no longer cancel, so registration finishes once
                    // begun; the first device the search returned is the one used.
                    progressDialog.setCancelEnabled(false);
                    deviceInfo = devices.get(0);
                    SdkManager.getInstance().deviceConnectManager.setCurConnectDev(SdkManager.getInstance().deviceConnectManager.getCurConnectDev());
                    // The found device takes the scanned network's BSSID as both its MAC and
                    // BSSID, plus its SSID and the typed password, before it is added to the
                    // connect manager.
                    deviceInfo.macAddr = deviceInfo.bssid = network.bssid;
                    deviceInfo.wifiPwd = network.security;
                    deviceInfo.ssid = network.ssid;
                    IOVWifiUtils.getThirdPartyWifi(deviceInfo, true);
                    SdkManager.getInstance().deviceConnectManager.addDevice(deviceInfo);
                    // The device's connectError becomes the result code, and showResult treats 0
                    // as success.
                    return deviceInfo.connectError;
                } catch (Exception exp) {
                    VLog.e("DeviceSearchActivity", exp);
                    // Any exception becomes code 131585, which showResult shows with the generic
                    // failure message.
                    return 131585;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // onPostExecute runs on the UI thread, so showResult may touch views and start
                // activities.
                showResult((Integer) result);
            }

            protected void showResult(Integer result) {
                VLog.v("DeviceSearchActivity", "rstCode: " + result + "   isCancel: " + progressDialog.isCancelled());
                connecting = false;
                // A cancelled attempt ends without a message; connecting was already cleared just
                // above.
                if (progressDialog.isCancelled()) {
                    return;
                }
                progressDialog.dismiss();
                if (result == 0) {
                    ToastUtils.showLongRes(R.string.device_add_success);
                    // On success the live player opens for the device's root online device, and
                    // this screen finishes so it is not left behind.
                    Intent intent = new Intent(DeviceSearchActivity.this.getContext(), LivePlayerActivity.class);
                    intent.putExtra("extra_uuid", deviceInfo.getRootOnlineDevice().devUuid);
                    intent.putExtra("extra_bssid", deviceInfo.getRootOnlineDevice().bssid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("is_from_device_search", true);
                    startActivity(intent);
                    DeviceSearchActivity.this.finish();
                } else {
                    String showMsg = getString(R.string.device_add_fail);
                    // Known codes pick a specific message; any other non-zero code keeps the
                    // generic failure text.
                    if (result == 131842) {
                        showMsg = getString(R.string.device_add_unsupport);
                    } else if (result == 65794) {
                        showMsg = getString(R.string.wifi_pwd_error);
                        showPwdError(showMsg);
                        return;
                    } else if(result == 131332){
                        showMsg = getString(R.string.device_msg_login_rejectee);
                    } else if (result == 131841) {
                        showMsg = getString(R.string.device_msg_login_illegal);
                    }
                    // In debug mode the code is appended in hex, so a code of 255 adds "(0xff)" to
                    // the message.
                    ToastUtils.showLong(SdkConfig.debugMode ? showMsg + "(0x" + Integer.toHexString(result) + ")" : showMsg);
                }
            }
        });
    }

    /**
     * Sets or clears the inline error; focus moves to the field only when there is error text.
     */
    private void showPwdError(String error) {
        pwdInput.setError(error);
        if (!StringUtils.isEmpty(error)) {
            pwdInput.requestFocus();
        }
    }

    /**
     * Binds views and the adapter, then sets the list state from the devices field, which onCreate
     * must fill before calling this.
     */
    private void initViews() {
        confirmButton = (Button) findViewById(R.id.confirm_button);
        connectHelpLayout = findViewById(R.id.device_connect_help_layout);
        currDevText = (TextView) findViewById(R.id.curr_dev_text);
        pwdInput = (EditText) findViewById(R.id.pwd_input);
        // Passwords are capped at 32 characters while typing; the confirm button separately
        // requires at least 8.
        pwdInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(32)
        });

        devsListView = (ListView) findViewById(R.id.devs_list);
        devsListView.setVerticalScrollBarEnabled(false);
        // A transparent selector hides the default press highlight, as the selection is shown by
        // the checkbox image instead.
        devsListView.setSelector(new ColorDrawable(0));
        if (SdkConfig.isCarMode()) {
            devsListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray_4a4f61)));
            devsListView.setDividerHeight(1);
        }
        adapter = new DeviceListAdapter();
        devsListView.setAdapter(adapter);
        devsListErrorText = (TextView) findViewById(R.id.devs_list_error_text);
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen extract editor,
        // so the field itself stays in view.
        pwdInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // These four buttons exist only in the car-mode layout, so they are looked up here and
        // wired in bindListeners only in car mode.
        if (SdkConfig.isCarMode()) {
            backButton = findViewById(R.id.back_btn);
            refreshButton = findViewById(R.id.reflesh_btn);
            refreshButton.setVisibility(View.VISIBLE);
            preButton = findViewById(R.id.pre_btn);
            nextButton = findViewById(R.id.next_btn);
        }
        refreshListState();
    }

    /**
     * Syncs the list with devices: with no entries it hides the list and shows the no-device text,
     * otherwise it clamps selectedIndex, scrolls to it and selects it. For example, selectedIndex
     * 4 with three entries becomes 2.
     */
    private void refreshListState() {
        if (devices.size() > 0) {
            if (devices.size() == 1 && devices.get(0).bssid.equals("00:00:00:00:00:00")) {
                // a single entry with a zero BSSID means no device was found
                devsListView.setVisibility(View.GONE);
                currDevText.setText(getString(R.string.device_title_nearby_nofound_device));
                devices.clear();
                adapter.notifyDataSetChanged();
                devsListErrorText.setVisibility(View.VISIBLE);
            } else {
                if (selectedIndex >= devices.size()) {
                    selectedIndex = devices.size() - 1;
                }
                devsListView.setVisibility(View.VISIBLE);
                devsListView.setSelection(selectedIndex);
                selectItem(selectedIndex);
                devsListErrorText.setVisibility(View.GONE);
            }
        } else {
            devsListView.setVisibility(View.GONE);
            currDevText.setText(getString(R.string.device_title_nearby_nofound_device));
        }
    }

    private void bindListeners() {
        // Both registrations route their messages to msgArrival and are undone in onDestroy.
        phoneMgr.registerListener(132353, this);
        SdkManager.getInstance().vodService.registerListener(201730, this);
        devsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        connectHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceSearchActivity.this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("web_url", getString(R.string.device_connect_url));
                intent.putExtra("title", "");
                intent.putExtra("islocal", true);
                startActivity(intent);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Guards against an empty list or an index left out of range by a rescan.
                if (selectedIndex < 0 || selectedIndex >= devices.size()) {
                    ToastUtils.showShortRes(R.string.device_msg_noselect);
                    return;
                }
                WifiNetwork wifi = devices.get(selectedIndex);
                // The typed password is stored on the list entry itself, so it stays with that
                // network and reaches connectToDevice as network.security.
                wifi.security = pwdInput.getText().toString();
                // Fewer than 8 characters is rejected, with 8 filled into the message by
                // MessageFormat.
                if (StringUtils.isEmpty(wifi.security) || wifi.security.length() < 8) {
                    showPwdError(MessageFormat.format(getString(R.string.wifi_pwd_noblank), 8));
                    return;
                }
                hideKeyboard();
                // With a VPN in use the connect is not started; a dialog offers to open the VPN
                // settings instead.
                if (!NetworkMgr.isVpnUsed2()) {
                    connectToDevice(wifi);
                } else {
                    TwoButtonDialog dialog = DialogFactory.createMessageDialog(getContext(), getString(R.string.device_connect_vpn_tip));
                    dialog.setConfirmText(getString(R.string.h265_warn_setting));
                    dialog.setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.VPN_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                VLog.e("DeviceSearchActivity", e.toString());
                                // When no activity handles the VPN settings action, the general
                                // settings screen is tried next; the dialog is dismissed either
                                // way.
                                intent.setAction("android.settings.SETTINGS");
                                try {
                                    startActivity(intent);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } finally {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        // One listener serves all four car-mode buttons and dispatches on the view id.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.back_btn) {
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    DeviceSearchActivity.this.finish();
                } else if (v.getId() == R.id.reflesh_btn) {
                    checkPermissionsThenScan();
                } else if (v.getId() == R.id.pre_btn) {
                    // The page size is set once from the rows visible at the first press, less one
                    // when above 1 so one row carries over between pages. For example, first 0 and
                    // last 5 give 5, stored as 4.
                    if (visibleItemNum <= 0) {
                        visibleItemNum = devsListView.getLastVisiblePosition() - devsListView.getFirstVisiblePosition();
                        visibleItemNum = visibleItemNum > 1 ? (visibleItemNum - 1) : visibleItemNum;
                        VLog.v("DeviceSearchActivity", "devsListView.getLastVisiblePosition() = " + devsListView.getLastVisiblePosition() + ", devsListView.getFirstVisiblePosition() = "
                                + devsListView.getFirstVisiblePosition() + ", visibleItemNum = " + visibleItemNum);
                    }
                    // Scrolls back one page and never before position 0; with page 4 and first
                    // visible 10 it goes to 6, with first visible 3 it goes to 0.
                    int position = devsListView.getFirstVisiblePosition() - visibleItemNum <= 0 ? 0 : devsListView.getFirstVisiblePosition() - visibleItemNum;
                    devsListView.smoothScrollToPosition(position);
                } else if (v.getId() == R.id.next_btn) {
                    if (visibleItemNum <= 0) {
                        visibleItemNum = devsListView.getLastVisiblePosition() - devsListView.getFirstVisiblePosition();
                        visibleItemNum = visibleItemNum > 1 ? (visibleItemNum - 1) : visibleItemNum;
                        VLog.v("DeviceSearchActivity", "devsListView.getLastVisiblePosition() = " + devsListView.getLastVisiblePosition() + ", devsListView.getFirstVisiblePosition() = "
                                + devsListView.getFirstVisiblePosition() + ", visibleItemNum = " + visibleItemNum);
                    }
                    // Scrolls one page past the last visible row, clamped to the final position;
                    // with last visible 5, page 4 and 8 rows it goes to 7, not 9.
                    int position = devsListView.getLastVisiblePosition() + visibleItemNum > devsListView.getCount() - 1 ? devsListView.getCount() - 1
                            : devsListView.getLastVisiblePosition() + visibleItemNum;
                    devsListView.smoothScrollToPosition(position);
                }
            }
        };
        if (SdkConfig.isCarMode()) {
            backButton.setOnClickListener(backListener);
            refreshButton.setOnClickListener(backListener);
            preButton.setOnClickListener(backListener);
            nextButton.setOnClickListener(backListener);
        }
    }

    /**
     * Scans on a background task under a waiting dialog with a timeout of 25, then replaces
     * devices with the sorted, filtered result and restores the selection.
     */
    private void startWifiScan() {
        SystemUtils.asyncTaskExec(new AsyncTask() {
            WaitingCancelDialog dialog = null;

            @Override
            protected void onPreExecute() {
                hideKeyboard();
                dialog = new WaitingCancelDialog(DeviceSearchActivity.this, DeviceSearchActivity.this.getString(R.string.device_con_devcice_searching));
                dialog.showWithTimeout(25);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return scanInBackground(params);
            }

            @SuppressWarnings("unchecked")
            protected List<WifiNetwork> scanInBackground(Object[] params) {
                // scanWifi is given 15000, and its result is sorted by WifiNetwork's natural order
                // before filtering.
                List<WifiNetwork> result = netMgr.wifiController.scanWifi(15000);
                Collections.sort(result);
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                showScanResult((List<WifiNetwork>) result);
            }

            protected void showScanResult(List<WifiNetwork> wifiList) {
                // If the dialog is no longer showing, for example because it was dismissed, the
                // scan result is dropped and the list stays as it was.
                if (!dialog.isShowing()) {
                    return;
                }
                dialog.dismiss();
                VLog.v("DeviceSearchActivity", "wifiList size:" + wifiList.size());
                if (wifiList.size() == 1 && wifiList.get(0).bssid.equals("00:00:00:00:00:00") && Locale.SIMPLIFIED_CHINESE.equals(SdkConfig.currentLocale)) {
                    wifiList.clear();
                    devsListErrorText.setVisibility(View.VISIBLE);
                } else {
                    devsListErrorText.setVisibility(View.GONE);
                }
                // The list is invalidated before devices is replaced, because the adapter reads
                // the field directly.
                adapter.notifyDataSetInvalidated();
                devices = filterDevices(wifiList, SdkManager.getInstance().deviceConnectManager.getDeviceList());

                // The selection is restored by SSID: the last entry whose SSID matches
                // selectedBssid, ignoring case, wins, and with no match it falls back to 0.
                selectedIndex = 0;
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).ssid.equalsIgnoreCase(selectedBssid)) {
                        selectedIndex = i;
                    }
                }
                adapter.notifyDataSetChanged();
                refreshListState();
            }
        });
    }

    /**
     * Also clears the password error along with hiding the soft keyboard.
     */
    private void hideKeyboard() {
        pwdInput.setError(null);
        inputMethodManager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
    }

    /**
     * Keeps scanned networks that have a non-empty SSID and for which
     * DeviceFeatures.stripModelPrefixStrict returns a value, in scan order. The result is a new
     * list, and scanedList is only read.
     */
    public List<WifiNetwork> filterDevices(List<WifiNetwork> scanedList, List<DeviceInfo> savedDevList) {
        List<WifiNetwork> list = new ArrayList<WifiNetwork>();
        for (WifiNetwork wifi : scanedList) {
            if (DeviceFeatures.stripModelPrefixStrict(wifi.ssid, null) == null) {
                continue;
            }
            if (StringUtils.isEmpty(wifi.ssid)) {
                continue;
            }
            list.add(wifi);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard stays hidden on entry until the user taps the password field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(SdkConfig.isCarMode() ? R.layout.device_activity_search_layout_4car : R.layout.device_activity_search_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getSupportActionBar().setTitle(R.string.activity_title_nearby_device);
        setTitleCenter(getSupportActionBar(), getString(R.string.activity_title_nearby_device));
        if (SdkConfig.isCarMode()) {
            getSupportActionBar().hide();
        }

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The list is first filled from scan results the Wi-Fi controller already holds, so the
        // screen has entries before the fresh scan ends; this must come before initViews, which
        // reads devices.
        List<WifiNetwork> scanedWifiList = netMgr.wifiController.getScanResultList();
        Collections.sort(scanedWifiList);
        devices = filterDevices(scanedWifiList, SdkManager.getInstance().deviceConnectManager.getDeviceList());
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = this.getIntent();
        isJumpHome = intent.getBooleanExtra("isjumpHome", true);
        actionBar = getSupportActionBar();
        initViews();
        bindListeners();
        // A fresh scan starts on every launch once location permission is held.
        checkPermissionsThenScan();
    }
    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners registered in bindListeners.
        phoneMgr.unregisterListener(this);
        SdkManager.getInstance().vodService.unregisterListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item reruns the permission check and scan; home returns RESULT_CANCELED and
        // closes the screen.
        if (item.getItemId() == R.id.refresh_menu) {
            checkPermissionsThenScan();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On Android 6.0 and later, requests any location permission not yet granted and scans at once
     * only when both are held; otherwise the scan starts from onRequestPermissionsResult. Earlier
     * versions grant at install, so the scan starts directly.
     */
    public void checkPermissionsThenScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> mPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }
            if (!mPermissionList.isEmpty()) {
                String[] mPermissionStrings = mPermissionList.toArray(new String[mPermissionList.size()]);
                requestPermissions(mPermissionStrings, 1);
            } else {
                startWifiScan();
            }
        } else {
            startWifiScan();
        }
    }

    @Override
    public boolean msgArrival(int msgType, Object msgData) {
        switch (msgType) {
            // While a connect is running, this message cancels the waiting dialog of that attempt.
            case 132353: {
                if (connecting && progressDialog != null) {
                    progressDialog.cancelWaiting();
                }
                break;
            }
            // This case shows a toast and is the last case, so no break is needed.
            case 201730: {
                ToastUtils.showLongRes(R.string.camera_carnum_null);
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean perm = false;
        // Any one granted location permission is enough to scan; denial of both, or another
        // request code, shows the permission tip instead.
        if (requestCode == 1 && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    perm = true;
                }
            }
            if (perm) {
                startWifiScan();
                return;
            }
        }
        Toast.makeText(this, R.string.request_permissions_result_tip, Toast.LENGTH_LONG).show();
    }
}

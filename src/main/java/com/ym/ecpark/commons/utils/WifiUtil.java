package com.ym.ecpark.commons.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi 扫描与连接。扫描到匹配前缀的网络后向 handler 发 {@link #MSG_SCAN_RESULT}（obj 为 List&lt;ScanResult&gt;），
 * 连接结束发 {@link #MSG_CONNECT_RESULT}（obj 为 Pair&lt;SSID, 是否成功&gt;）。
 */
public class WifiUtil {

    public static final int MSG_SCAN_RESULT = 100;
    public static final int MSG_CONNECT_RESULT = 101;

    private final Context mContext;
    private final Handler mHandler;
    private final WifiManager mWifiManager;
    private final List<ScanResult> mWifiList = new ArrayList<>();
    private String mPrefix;
    private boolean mRegistered;

    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            collect();
            if (!mWifiList.isEmpty() && mHandler != null) {
                mHandler.obtainMessage(MSG_SCAN_RESULT, new ArrayList<>(mWifiList)).sendToTarget();
            }
        }
    };

    public WifiUtil(Context context) {
        this(context, null);
    }

    public WifiUtil(Context context, Handler handler) {
        mContext = context.getApplicationContext();
        mHandler = handler;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getConnectedWifi() {
        return mWifiManager.getConnectionInfo();
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 当前已连接的 Wi-Fi 是否为 ssid（忽略两端引号）。 */
    public boolean isConnected(String ssid) {
        WifiInfo info = getConnectedWifi();
        return ssid != null && info != null && info.getNetworkId() != -1
                && unquote(ssid).equals(unquote(info.getSSID()));
    }

    /** 开始扫描，只保留 SSID 以 prefix 开头的网络（prefix 为空时全部保留）。 */
    public void startScan(String prefix) {
        mPrefix = prefix;
        if (!mRegistered) {
            mContext.registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            mRegistered = true;
        }
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        mWifiManager.startScan();
    }

    private void collect() {
        mWifiList.clear();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results == null) {
            return;
        }
        for (ScanResult r : results) {
            if (r.SSID != null && (StringUtil.isEmpty(mPrefix) || r.SSID.startsWith(mPrefix))) {
                mWifiList.add(r);
            }
        }
    }

    /** 目前为止扫描到的匹配网络。 */
    public List<ScanResult> getWifiList() {
        collect();
        return new ArrayList<>(mWifiList);
    }

    /** 按扫描结果的 capabilities 选择加密方式并连接。 */
    public void connect(String ssid, String capabilities, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        String caps = capabilities == null ? "" : capabilities;
        if (caps.contains("WPA")) {
            config.preSharedKey = "\"" + password + "\"";
        } else if (caps.contains("WEP")) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int netId = mWifiManager.addNetwork(config);
        boolean ok = netId != -1 && mWifiManager.enableNetwork(netId, true);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(MSG_CONNECT_RESULT, new Pair<>(ssid, ok));
            msg.sendToTarget();
        }
    }

    public void destroy() {
        if (mRegistered) {
            try {
                mContext.unregisterReceiver(mScanReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRegistered = false;
        }
    }
}

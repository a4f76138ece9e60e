package com.bririrex.app.sdk.utils.iovudp;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.List;

/**
 * 记录仪连到车机(IOV)热点时的辅助: 记录仪的ssid以"IOV"开头时, 手机通过车机热点访问记录仪
 */
public class IOVWifiUtils {

    private static final String TAG = "IOVWifiUtils";
    private static final String IOV_PREFIX = "IOV";

    /** 最近一次 getThirdPartyWifi 是否在车机热点上联系到了记录仪 */
    public static volatile boolean isReceiveIp = false;

    public static boolean isSsidStartsWithIOV(DeviceInfo device) {
        return device != null && device.ssid != null && device.ssid.startsWith(IOV_PREFIX);
    }

    /** 交换记录仪自身的热点与车机热点 */
    public static void swap(DeviceInfo device) {
        String ssid = device.ssid;
        device.ssid = device.thirdDeviceSsid;
        device.thirdDeviceSsid = ssid;
        String bssid = device.bssid;
        device.bssid = device.thirdDeviceBssid;
        device.thirdDeviceBssid = bssid;
        String password = device.wifiPwd;
        device.wifiPwd = device.thirdDevicePassword;
        device.thirdDevicePassword = password;
    }

    /** 扫描结果中有记录仪或车机的热点 */
    public static boolean wifiIsNearby(DeviceInfo device) {
        WifiManager wm = (WifiManager) VApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wm == null || device == null) {
            return false;
        }
        List<ScanResult> results = wm.getScanResults();
        if (results == null) {
            return false;
        }
        for (ScanResult r : results) {
            if (r.SSID != null && (r.SSID.equals(device.ssid) || r.SSID.equals(device.thirdDeviceSsid))) {
                VLog.v(TAG, "nearby: " + r.SSID);
                return true;
            }
        }
        return false;
    }

    /**
     * 在车机热点上联系记录仪(心跳命令), 结果记在 isReceiveIp
     * @param async true 时在后台进行
     */
    public static void getThirdPartyWifi(final DeviceInfo device, boolean async) {
        if (async) {
            new VRunnable("iov_third_party_wifi") {
                @Override
                public void vrun() {
                    checkThirdParty(device);
                }
            }.start();
        } else {
            checkThirdParty(device);
        }
    }

    private static void checkThirdParty(DeviceInfo device) {
        if (device == null || StringUtils.isEmpty(device.ipAddrStr)) {
            isReceiveIp = false;
            return;
        }
        Result r = RemoteOperator.sendCommand(device, CommandType.DEV_HEARTBEAT, null);
        isReceiveIp = r != null && r.faultNo == 0;
        VLog.v(TAG, "third party wifi " + device.ipAddrStr + " reachable=" + isReceiveIp);
    }

    /** 全角字符转为半角 */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}

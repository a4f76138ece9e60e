/*
 * Drives the phone's Wi-Fi through WifiManager and ConnectivityManager to find, join and check the
 * networks that belong to the SDK's devices. A scan (scanWifi or scanWithTimeout) calls startScan,
 * then polls getScanResultList, which merges results by BSSID, keeps only SSIDs accepted by
 * DeviceFeatures.stripModelPrefix and overwrites the shared networks list. connectToWifi builds a
 * WifiConfiguration with createConfig, adds it and enables it. waitForCameraWifi, isCameraWifiOk
 * and matchCameraWifi then check the link by SSID and BSSID, falling back to a ping through
 * NetworkMgr. Several methods block with Thread.sleep for seconds at a time, so callers should run
 * them off the main thread.
 */
package com.bririrex.app.sdk.wifi;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * wifi操作辅助对象
 */
@SuppressWarnings("deprecation")
public class WifiHandler {
    /**
     * wifi网络
     */
    public static class WifiNetwork implements Comparable {
        /**
         * ssid
         */
        public String            ssid        = "";
        /**
         * Filled from ScanResult.BSSID; getScanResultList uses it as the merge key, so one entry
         * exists per access point.
         */
        public String            bssid       = "";
        public String            security    = SdkConfig.DEFAULT_SECURITY;
        /**
         * Null until a second scan result with the same BSSID arrives; it then holds the first
         * SSID followed by each later one, in scan order.
         */
        public ArrayList<String> ssidHistory;

        /**
         * 按名字比较
         */
        public int compareBySsid(WifiNetwork another) {
            // A null argument sorts this entry after it. Both SSIDs are compared with the model
            // prefix stripped when stripModelPrefix accepts them, and as-is when it returns null.
            if (null == another) {
                return 1;
            }
            String thisSsid = DeviceFeatures.stripModelPrefix(ssid, null);
            String anotherSsid = DeviceFeatures.stripModelPrefix(another.ssid, null);
            thisSsid = null == thisSsid ? ssid : thisSsid;
            anotherSsid = null == anotherSsid ? another.ssid : anotherSsid;
            int ret = thisSsid.compareToIgnoreCase(anotherSsid);
            // Reduces compareToIgnoreCase's distance to -1, 0 or 1; for example "a" against "B"
            // gives a negative value and so returns -1.
            ret = ret > 0 ? 1 : ret == 0 ? ret : -1;
            return ret;
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        @Override
        public int compareTo(Object another) {
            // Throws ClassCastException for anything that is not a WifiNetwork, and
            // NullPointerException if this entry's ssid is null.
            return compareBySsid((WifiNetwork) another);
        }

        /**
         * Prints only SSID and BSSID; security and ssidHistory are left out.
         */
        @Override
        public String toString() {
            return "VWifi{" +
                        "SSID='" + ssid + '\'' +
                        ", BSSID='" + bssid + '\'' +
                        '}';
        }
    }

    private ConnectivityManager    connectivityManager;
    private WifiManager            wifiManager;
    /**
     * Used for pingHostByQueryInfo when the link state is unclear, and for removeDeviceWifis
     * before a new configuration is added.
     */
    private NetworkMgr             stateManager;

    /**
     * Result of the most recent scan; getScanResultList, scanWifi and scanWithTimeout each replace
     * it, and getNetworks returns the same instance.
     */
    private List<WifiNetwork>      networks;

    /**
     * Holds the expected SSID, MAC and IP of the device network, which matchCameraWifi compares
     * against the current connection.
     */
    private NetworkInfo2           cameraWifiInfo;

    /**
     * 构造函数
     */
    public WifiHandler(NetworkMgr manager, WifiManager wifiMgr, ConnectivityManager connectivityManager, NetworkInfo2 info) {
        this.stateManager = manager;
        wifiManager = wifiMgr;
        this.connectivityManager = connectivityManager;
        cameraWifiInfo = info;
        // Starts empty so getNetworks returns a list rather than null before any scan.
        networks = new ArrayList<>();
    }

    /**
     * 移除连接的ssid的前后"
     */
    public static String trimQuotes(String ssid) {
        if (StringUtils.isEmpty(ssid)) {
            return "";
        }
        // Strips the first and last character only when the value starts with a quote and is
        // longer than two characters: "\"Cam\"" becomes "Cam", while "\"\"" is returned unchanged.
        // Null or empty input gives "".
        if (ssid.startsWith("\"") && ssid.length() > 2) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 查找已保存的ssid配置
     */
    private WifiConfiguration findConfiguredNetwork(String ssid) {
        List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
        if (null == wifiConfigList || wifiConfigList.isEmpty()) {
            VLog.v("WifiHandler", "isExsitsConfig 111 return null.");
            return null;
        }

        // Takes the first saved configuration whose unquoted SSID equals the argument exactly
        // (case-sensitive); the SSID passed in must already be unquoted.
        for (WifiConfiguration existingConfig : wifiConfigList) {
            if (trimQuotes(existingConfig.SSID).equals(ssid)) {
                VLog.v("WifiHandler", "isExsitsConfig return existingConfig = " + existingConfig);
                return existingConfig;
            }
        }
        VLog.v("WifiHandler", "isExsitsConfig 222 return null.");
        return null;
    }

    /**
     * ssid连接配置
     */
    public WifiConfiguration createConfig(String ssid, String password, int type, boolean isTryAgain) {
        VLog.v("WifiHandler", "createConfig isTryAgain = " + isTryAgain);
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();

        final int currentAPILevel = Build.VERSION.SDK_INT;
        // By default quotes are stripped on every device except those whose manufacturer string
        // contains one specific name. isTryAgain inverts that choice, so connectToWifi can retry
        // with the other form when addNetwork rejects the first.
        boolean isNeedDeleteQuotes = !Build.MANUFACTURER.toLowerCase().contains("meizu");
        if (isTryAgain) {
            isNeedDeleteQuotes = !isNeedDeleteQuotes;
        }
        if (isNeedDeleteQuotes) {
            config.SSID = StringUtils.removeDoubleQue(ssid);
        } else {
            config.SSID = "\"" + ssid + "\"";
        }
        // Android 8.0及以上始终传带引号的SSID
        if (currentAPILevel >= Build.VERSION_CODES.O) {
            if (!config.SSID.startsWith("\"") && !config.SSID.endsWith("\"")) {
                config.SSID = "\"" + ssid + "\"";
            }
            VLog.v("WifiHandler", "createConfig android 8.0 or newer, config.SSID = " + config.SSID);
        }

        // The lookup uses the raw SSID argument, not config.SSID, so it matches saved entries
        // whatever quoting was chosen above.
        WifiConfiguration tempConfig = findConfiguredNetwork(ssid);
        // An old entry for the same SSID is removed only when SdkConfig.removeExistingWifiConfig
        // is set; otherwise the later addNetwork may fail and connectToWifi falls back to that
        // existing entry.
        if (tempConfig != null && SdkConfig.removeExistingWifiConfig) {
            wifiManager.removeNetwork(tempConfig.networkId);
            VLog.v("WifiHandler",
                         "createConfig wifiMgr.removeNetwork(tempConfig.networkId) tempConfig.networkId = " + tempConfig.networkId);
        }

        List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
        if (null != wifiConfigList && !wifiConfigList.isEmpty()) {
            for (WifiConfiguration existingConfig : wifiConfigList) {
            }
        }
        // 无密码
        if (type == 1) {
            config.wepKeys[0] = null;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        // 有密码(WEP)
        if (type == 2) {
            config.hiddenSSID = true;
            // The WEP key goes in quoted, which WifiConfiguration reads as an ASCII key rather
            // than hex.
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }
        // 有密码(WPA)
        if (type == 3) {
            VLog.v("WifiHandler", "--------SSID:" + ssid + ", config.ssid : " + config.SSID);
            // The quoted form marks the pre-shared key as an ASCII passphrase; both TKIP and CCMP
            // with WPA and RSN are allowed so either WPA generation matches.
            config.preSharedKey = "\"" + password + "\"";
            config.hiddenSSID = true;
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.status = WifiConfiguration.Status.ENABLED;
            config.priority = 49577;
        }
        return config;
    }

    /**
     * Returns only device networks and leaves them in networks; the parameter is not read, and the
     * scan window is fixed.
     */
    public List<WifiNetwork> scanWifi(int sencond) {
        long beginTime = System.currentTimeMillis();
        ensureWifiEnabled();
        // Polls every 300 ms until Wi-Fi is on, giving up once more than 10 s have passed (after
        // 34 sleeps, about 10.2 s).
        int tip = 0;
        while (!wifiManager.isWifiEnabled()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {}
            tip += 300;
            if (tip > 10 * 1000) {
                break;
            }
        }
        List<WifiNetwork> ret = new ArrayList<WifiNetwork>();
        // If Wi-Fi never came on, the cached list is cleared and an empty result returned without
        // scanning.
        if (!wifiManager.isWifiEnabled()) {
            this.networks = ret;
            return ret;
        }
        startScan();
        List<ScanResult> scanResults = null;
        int seconds = 0;
        // Polls scan results every 3 s while the counter is below 22, which is at most eight polls
        // and about 24 s. It stops as soon as a device network appears, and restarts the scan when
        // results exist but none match.
        while (seconds < 22) {
            try {
                scanResults = wifiManager.getScanResults();
            } catch (Exception e) {
                VLog.e("WifiHandler", e);
            }

            if (null != scanResults && scanResults.size() > 0) {
                ret = getScanResultList();
                if (!ret.isEmpty()) {
                    break;
                } else {
                    if (!wifiManager.startScan()) {
                        startScan();
                    }
                }
            }
            try {
                Thread.sleep(3 * 1000);
            } catch (Exception e) {
                // An interrupt during the wait ends polling early with whatever has been found.
                break;
            }
            seconds += 3;
            VLog.v("WifiHandler", "Scanning network not found wifi, wait one second. time: " + seconds);
        }

        // 扫描至少耗时1秒
        long costTime = System.currentTimeMillis() - beginTime;
        // Pads a fast scan so the call takes at least one second in total.
        if (costTime < 1000) {
            try {
                Thread.sleep(1000 - costTime);
            } catch (InterruptedException e) {}
        }
        // getScanResultList already returned only device networks, so the cache ends up holding
        // the filtered list, and the loop below filters it again.
        this.networks = ret;
        List<WifiNetwork> wifiIsets = new ArrayList<>();
        // 过滤掉不是设备wifi的
        for (WifiNetwork network : this.networks) {
            if (DeviceFeatures.stripModelPrefix(network.ssid, null) != null) {
                wifiIsets.add(network);
            }
        }
        return wifiIsets;
    }

    /**
     * Only asks the system to turn Wi-Fi on and does not wait; scanWifi polls for the result
     * itself.
     */
    public void ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            VLog.v("WifiHandler", "[wifi]setWifiEnabled - true");
            wifiManager.setWifiEnabled(true);
        }
    }

    public void connectToSsid(String ssid) {
        if (null == ssid) {
            return;
        }
        WifiInfo wifi = wifiManager.getConnectionInfo();
        // If the phone is not already on this SSID with a valid network id, the first saved
        // configuration with that SSID is enabled. Without one, nothing happens.
        if (null == wifi || null == wifi.getSSID() || !ssid.equals(trimQuotes(wifi.getSSID())) ||
                wifi.getNetworkId() <= -1) {
            List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();

            if (null == wifiConfigList || wifiConfigList.isEmpty()) {
                return;
            }
            for (WifiConfiguration existingConfig : wifiConfigList) {
                if (ssid.equals(trimQuotes(existingConfig.SSID))) {
                    // Passing false leaves other saved networks enabled, so the system may still
                    // pick a different one.
                    wifiManager.enableNetwork(existingConfig.networkId, false);
                    break;
                }
            }
        } else {
            wifiManager.enableNetwork(wifi.getNetworkId(), false);
        }
    }

    /**
     * timeout is in milliseconds. The link is checked once per second, plus one final check after
     * the deadline; a null or empty SSID, or any exception, gives false.
     */
    public boolean waitForCameraWifi(String ssid, long timeout, String sdcardId) {
        if (StringUtils.isEmpty(ssid)) {
            return false;
        }
        // Clearing sdcardId on the main thread changes what pingHostByQueryInfo is given during
        // the checks below.
        if (SystemUtils.isInMainThread()) {
            // 主线程则传空
            sdcardId = null;
        }
        try {
            long startTime = System.currentTimeMillis();
            while (System.currentTimeMillis() - startTime < timeout) {
                if (isCameraWifiOk(ssid, sdcardId)) {
                    return true;
                }
                TimeUtils.sleep(1000);
            }

            return isCameraWifiOk(ssid, sdcardId);
        } catch (Exception e) {
            VLog.e("WifiHandler", e);
            return false;
        }
    }

    /**
     * Requires both SSID and BSSID to be reported and the unquoted SSID to equal the argument
     * exactly. Then either system Wi-Fi connectivity or a successful ping counts as success.
     */
    public boolean isCameraWifiOk(String ssid, String sdcardId) {
        WifiInfo wifi = wifiManager.getConnectionInfo();
        if (null == wifi) {
            return false;
        }
        String currSsid = wifi.getSSID();
        String currBssid = wifi.getBSSID();
        if (null == currSsid || null == currBssid || !trimQuotes(currSsid).equals(ssid)) {
            VLog.v("WifiHandler", "isCameraWifiOk false:" + currSsid + " " + trimQuotes(currSsid));
            return false;
        }
        // A BSSID of all zeros is accepted only when the ping also succeeds.
        if (trimQuotes(currBssid).equals("00:00:00:00:00:00") && stateManager.pingHostByQueryInfo(sdcardId)) {
            VLog.v("WifiHandler", "isCameraWifiOk true:" + currSsid + " " + trimQuotes(currSsid));
            return true;
        }

        // getNetworkInfo is dereferenced without a null check here.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()
                || stateManager.pingHostByQueryInfo(sdcardId);
    }

    /**
     * Does nothing but log when the current SSID already matches, ignoring case. Every path that
     * finishes returns true, so the real result has to be checked afterwards, for example with
     * waitForCameraWifi.
     */
    public boolean connectToWifi(String ssid, String pwd, int authType) {
        VLog.v("WifiHandler", "[wifi]start enableNetwork - " + ssid);

        WifiInfo wifi = wifiManager.getConnectionInfo();
        if (null == wifi || !trimQuotes(wifi.getSSID()).equalsIgnoreCase(ssid)) {
            WifiConfiguration config = createConfig(ssid, pwd, authType, false);

            if (SdkConfig.removeExistingWifiConfig) {
                stateManager.removeDeviceWifis();
            }
            // A negative id means the system refused the configuration. The second attempt flips
            // the SSID quoting through isTryAgain, and removes device networks again first when
            // the flag is set.
            int netId = wifiManager.addNetwork(config);
            VLog.v("WifiHandler", "connectToWifi netId = " + netId);
            if (netId < 0) {
                config = createConfig(ssid, pwd, authType, true);
                if (SdkConfig.removeExistingWifiConfig) {
                    stateManager.removeDeviceWifis();
                }
                netId = wifiManager.addNetwork(config);
            }
            // addNetwork失败时使用已有的配置
            if (netId < 0) {
                WifiConfiguration tmpConfig = findConfiguredNetwork(ssid);
                if (null != tmpConfig) {
                    VLog.v("WifiHandler", "connectToWifi existingConfig = " + tmpConfig);
                    netId = tmpConfig.networkId;
                    config = tmpConfig;
                }
            }
            WifiInfo tempWifi = wifiManager.getConnectionInfo();
            VLog.v("WifiHandler", "wifiMgr.getConnectionInfo = " + wifiManager.getConnectionInfo());
            if (null != tempWifi) {
                int tmpNetId = tempWifi.getNetworkId();
                // The network in use is disabled first, or the phone is disconnected if that
                // fails, so it does not stay on or fall back to the previous access point.
                if (tmpNetId != -1 && tmpNetId != netId) {
                    boolean ret = wifiManager.disableNetwork(tmpNetId);
                    if (!ret) {
                        VLog.v("WifiHandler", "disableNetwork wifi.getNetworkId() = " + tempWifi.getNetworkId() + " result = " + ret);
                        ret = wifiManager.disconnect();
                        VLog.v("WifiHandler", "disconnect  result = " + ret);
                    }
                }
            }
            // true disables every other saved network, so the system attempts only this one.
            boolean isEnable = wifiManager.enableNetwork(netId, true);
            VLog.v("WifiHandler", "[wifi]end enableNetwork - " + config.SSID + "  netID: " + netId + ",isEnable:" + isEnable);
        } else {
            VLog.v("WifiHandler", "[wifi] is connected - " + ssid);
        }
        return true;
    }

    /**
     * 判断当前wifi是否匹配.包含camera wifi改变bssid的情况
     */
    public boolean matchCameraWifi(String oldBssid, String ssid, String sdcardId) {
        // Returns false when there is no connection info or no SSID or BSSID. A BSSID equal to
        // oldBssid goes straight to the connectivity and ping check at the end.
        WifiInfo wifi = wifiManager.getConnectionInfo();

        boolean isOldBssidRemain = false;
        boolean isConnected = false;
        if (null == wifi) {
            VLog.v("WifiHandler", "@@@camera wifi not match.");
            return isConnected;
        }
        String currSsid = wifi.getSSID();
        String currBssid = wifi.getBSSID();
        if (null == currSsid || null == currBssid) {
            VLog.v("WifiHandler", ssid + " @@@camera wifi not match. bssid:-" + currBssid + " ssid:-" + currSsid);
            return isConnected;
        }

        // 在主线程则传空，避免调用ping方式去检测sdcard状态
        if (SystemUtils.isInMainThread()) {
            sdcardId = null;
        }
        if (!trimQuotes(currBssid).equals(oldBssid)) {
            if (trimQuotes(currSsid).equals(ssid)) {
                // This compares the raw SSID, which may still carry quotes, with
                // cameraWifiInfo.ssid. Only when they differ are the current BSSID and the stored
                // MAC or IP compared.
                if (!currSsid.equals(cameraWifiInfo.ssid)) {
                    // 判断bssid或IP是否匹配
                    isOldBssidRemain = trimQuotes(currBssid).equals(trimQuotes(cameraWifiInfo.macAddress)) ||
                            currBssid.equals(cameraWifiInfo.ipAddress);
                }
            }

            // When neither the BSSID nor the stored MAC or IP matches, only an all-zero BSSID plus
            // a successful ping returns true; every other case returns false.
            if (!isOldBssidRemain) {
                if (trimQuotes(currBssid).equals("00:00:00:00:00:00") && stateManager.pingHostByQueryInfo(sdcardId)) {
                    VLog.v("WifiHandler", ssid + " @@@camera wifi not match. bssid-:" + currBssid + " isOldBssidRemain:false and isConnected:true");
                    return true;
                }

                VLog.v("WifiHandler", ssid + " @@@camera wifi not match. bssid-:" + currBssid + " ssid:" + currSsid);
                return isConnected;
            }
        }

        // Reached when the BSSID equals oldBssid, or when the stored MAC or IP matched; success is
        // then either system connectivity or a ping.
        isConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()
                || stateManager.pingHostByQueryInfo(sdcardId);
        VLog.v("WifiHandler", ssid + " @@@camera wifi match. isConnected:" + isConnected + " isOldBssidRemain:" + isOldBssidRemain);
        return isConnected;
    }

    /**
     * Counterpart of ensureWifiEnabled: it only asks the system to turn Wi-Fi off and does not
     * wait.
     */
    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) {
            VLog.v("WifiHandler", "[wifi]setWifiEnabled - false");
            wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * Returns at once if Wi-Fi is off, and does not turn it on. The counter grows by 3000 each 3 s
     * wait, so timeout is compared in those units: 6000 allows two polls, at 0 and 3000.
     */
    public void scanWithTimeout(int timeout) {
        if (!isWifiEnabled()) {
            return;
        }
        List<WifiNetwork> ret = new ArrayList<>();
        startScan();
        List<ScanResult> scanResults = null;
        int seconds = 0;
        while (seconds < timeout) {
            try {
                scanResults = wifiManager.getScanResults();
            } catch (Exception e) {
                VLog.e("WifiHandler", e);
            }

            if (null != scanResults && scanResults.size() > 0) {
                ret = getScanResultList();
                if (!ret.isEmpty()) {
                    break;
                } else {
                    if (!wifiManager.startScan()) {
                        startScan();
                    }
                }
            }
            try {
                Thread.sleep(3 * 1000);
                seconds += 3 * 1000;
            } catch (Exception e) {
                break;
            }
        }
        // The cache ends up holding only device networks found in the window, or an empty list if
        // none appeared.
        networks = ret;
    }

    /**
     * 是否连接到指定ssid
     */
    public boolean isConnectedTo(String ssid) {
        WifiInfo currWifi = wifiManager.getConnectionInfo();
        if (null == currWifi) {
            return false;
        }
        String currentWifi = currWifi.getSSID();

        if (null == currentWifi) {
            return false;
        }
        // Exact, case-sensitive match against the unquoted current SSID; false if there is no
        // connection info.
        return trimQuotes(currentWifi).equals(ssid);
    }

    /**
     * 获取禁用网络的原因
     */
    public int getDisableReason(String ssid) {
        // 0 is returned for an empty SSID, for no saved networks, when no matching entry is
        // DISABLED, and when reading the field fails.
        if (StringUtils.isEmpty(ssid)) {
            return 0;
        }
        List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
        int disableReason = 0;
        if (wifiConfigList == null || wifiConfigList.isEmpty()) {
            return disableReason;
        }
        for (WifiConfiguration config : wifiConfigList) {
            if (config == null) {
                continue;
            }
            // Only the first saved entry with this SSID whose status is DISABLED is read.
            if (trimQuotes(config.SSID).equals(ssid) && WifiConfiguration.Status.DISABLED == config.status) {
                try {
                    Class<?> c = Class.forName("android.net.wifi.WifiConfiguration");
                    // disableReason is not public API, so it is read through reflection, and any
                    // failure is logged and leaves the result at 0.
                    Field field = c.getDeclaredField("disableReason");
                    field.setAccessible(true);
                    disableReason = field.getInt(config);
                } catch (Exception e) {
                    VLog.e("WifiHandler", e);
                }
                break;
            }
        }
        VLog.i("WifiHandler", "WI-FI Connect failed detail code: " + disableReason);
        return disableReason;
    }

    /**
     * 检测wifi设备是否开启
     */
    public boolean isWifiEnabled() {
        // Guards against a null WifiManager here, although most other methods use it without a
        // check.
        if (null == wifiManager)
            return false;
        return wifiManager.isWifiEnabled();
    }

    public void startScan() {
        int count = 0;
        VLog.v("WifiHandler", "startScan : " + count);
        try {
            // Calls startScan up to four times, sleeping 500 ms after each of the first three
            // failures (about 1.5 s at most). A refused fourth attempt is not reported to the
            // caller.
            while (!wifiManager.startScan()) {
                if (count++ < 3) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {}
                } else {
                    break;
                }
                VLog.v("WifiHandler", "startScan : " + count);
            }
        } catch (Exception e) {
            VLog.e("WifiHandler", e.toString());
        }
    }

    /**
     * 判断是否存在相同ssid
     */
    public boolean containsSsid(String ssid) {
        // Reads the latest system results (and so replaces networks) instead of using the cache.
        // Only device networks are searched, with an exact, case-sensitive SSID match.
        List<WifiNetwork> networks = getScanResultList();
        if (ssid != null && networks != null) {
            for (WifiNetwork nearby : networks) {
                if (ssid.equals(nearby.ssid)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 随机连接已经连接过带有密码的wifi
     */
    public void reconnectSavedNetworks() {
        List<WifiConfiguration> wifiConfigList = wifiManager.getConfiguredNetworks();
        if (null == wifiConfigList) {
            return;
        }

        for (WifiConfiguration config : wifiConfigList) {
            // Enables every saved network that has a pre-shared key and a valid id; because false
            // is passed, none are disabled and the system chooses among them.
            if (null != config.preSharedKey && config.networkId > -1) {
                wifiManager.enableNetwork(config.networkId, false);
                VLog.i("WifiHandler", "random connect wifi, try to connect: " + config.SSID);
            }
        }
    }

    /**
     * Copies the system list into a new one, so the caller always gets a non-null list that it can
     * change without affecting anything else.
     */
    public List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> networks = new ArrayList<WifiConfiguration>();
        List<WifiConfiguration> configNetworks = wifiManager.getConfiguredNetworks();
        if (configNetworks != null) {
            for (WifiConfiguration wifi : configNetworks) {
                networks.add(wifi);
            }
        }
        return networks;
    }

    /**
     * 查找wifi
     */
    public List<WifiNetwork> getScanResultList() {
        List<WifiNetwork> retSsidList = new ArrayList<>();
        try {
            // Reads whatever results the system already holds; it does not start a scan, so
            // freshness depends on an earlier startScan.
            List<ScanResult> scanList = wifiManager.getScanResults();
            if (scanList == null) {
                VLog.e("WifiHandler", "null == scanList");
            } else {
                for (final ScanResult nearby : scanList) {
                    if (null == nearby.BSSID) {
                        continue;
                    }
                    if (null == nearby.SSID) {
                        continue;
                    }

                    boolean needAdd = true;
                    // Results with a BSSID already in the list update that entry instead of adding
                    // one: if X is seen as "A" then "B", the entry's ssid becomes "B" and its
                    // ssidHistory [A, B].
                    for (WifiNetwork vWifi : retSsidList) {
                        if (vWifi.bssid.equals(nearby.BSSID)) {
                            if (null == vWifi.ssidHistory) {
                                vWifi.ssidHistory = new ArrayList<>();
                                vWifi.ssidHistory.add(vWifi.ssid);
                            }
                            vWifi.ssidHistory.add(nearby.SSID);
                            vWifi.ssid = nearby.SSID;
                            needAdd = false;
                            break;
                        }
                    }
                    if (!needAdd)
                        continue;

                    WifiNetwork cvWifi = new WifiNetwork();
                    cvWifi.ssid = nearby.SSID;
                    cvWifi.bssid = nearby.BSSID;

                    retSsidList.add(cvWifi);
                }
            }
        } catch (Exception e) {
            VLog.e("WifiHandler", e);
        }

        // The cache gets every merged network, but the caller gets only those that
        // stripModelPrefix accepts.
        this.networks = retSsidList;
        List<WifiNetwork> wifiIsets = new ArrayList<>();
        // 过滤掉不是设备wifi的
        for (WifiNetwork network : this.networks) {
            if (DeviceFeatures.stripModelPrefix(network.ssid, null) != null) {
                wifiIsets.add(network);
            }
        }
        return wifiIsets;
    }

    /**
     * [判断WIFI是否连上，单纯WIFI的连接状态(仅针对wifi连接不与设备配对)]
     */
    public boolean isWifiConnected() {
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Reports the plain Wi-Fi state but returns false whenever NetworkMgr says a device
        // network is connected, so it is true only for an ordinary network.
        if (null != netInfo && !stateManager.isDeviceWifiConnected()) {
            return netInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * [单纯WIFI的连接状态]
     */
    public boolean isConnectedToWifi() {
        // Unlike isWifiConnected, this counts any Wi-Fi connection, including one to a device
        // network.
        NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != netInfo) {
            return netInfo.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Returns the live cached list from the last scan; the next scan replaces the reference rather
     * than changing this list in place.
     */
    public List<WifiNetwork> getNetworks() {
        return networks;
    }
}

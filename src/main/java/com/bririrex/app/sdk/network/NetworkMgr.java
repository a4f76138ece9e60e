/*
 * Tracks the phone's Wi-Fi and mobile connectivity and keeps a snapshot of the current Wi-Fi in
 * originalNetwork. It moves the phone onto a device's Wi-Fi through WifiConnectTask, moves it back
 * through restoreOriginalNetwork, and passes state changes to registered ConnectListeners. init
 * must run first: it creates the system managers, originalNetwork and wifiController and registers
 * wifiReceiver; until then started is false, so notifications and restores do nothing.
 * wifiReceiver drives most updates. It refreshes detailedState, which WifiConnectTask reads,
 * records the network when the phone joins a non-device Wi-Fi with connectivity, and forwards
 * Wi-Fi events to phoneMgr as numbered messages.
 */
package com.bririrex.app.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.connect.ConnectListener;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.cache.ConnectionStateListener;
import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.wifi.WifiHandler;
import com.bririrex.app.sdk.bz.connect.wifi.WifiMonitor;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VAlbum;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.utils.LogcatUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.transport.config.Constants;

import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TimerTask;

public class NetworkMgr extends StatusBase {

    /**
     * Public so WifiConnectTask and InternetRecheckTask can poll it; null until init runs.
     */
    public WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    /**
     * Built in init around the same originalNetwork instance this class records into;
     * isConnectedToDevice guards against it being null before init.
     */
    public WifiHandler wifiController;
    private ArrayList<ConnectListener> listeners;
    /**
     * Filled by recordOriginalNetwork: the WifiInfo, ssid and the enabled/connected flags, plus
     * the BSSID stored in ipAddress and getMacAddress() stored in macAddress.
     */
    private NetworkInfo2 originalNetwork;
    /**
     * Counts restoreOriginalNetwork calls that pass its guards. Only every third one (count 0, 3,
     * 6...) may notify action 3.
     */
    private int switchCounter = 0;
    private PhoneAbilityManager phoneMgr;
    private SceneStatusManager config;
    private VTimer internetTimer;
    public WifiMonitor connectHelper;
    /**
     * Last action passed to notifyNetworkSwitchChange with a non-null object. When it is 2,
     * onDeviceConnected skips repeated device notifications.
     */
    private int lastSwitchAction = 1;
    private Context context;
    /**
     * Callback of the connection started by reconnectDevice. It is reset by restoreOriginalNetwork
     * and again before each new reconnect.
     */
    private ConnectionStateListener pendingConnect = new ConnectionStateListener(null);

    /**
     * Last detailed Wi-Fi state seen in NETWORK_STATE_CHANGED broadcasts, null until one arrives.
     * WifiConnectTask reads it to classify a timeout.
     */
    NetworkInfo.DetailedState detailedState;
    /**
     * Time of the last handled scan event, which onScanResultsAvailable uses for throttling.
     */
    private long lastScanTime;
    /**
     * Set only by init; gates notifyNetworkSwitchChange and restoreOriginalNetwork.
     */
    private boolean started;

    /**
     * Only stores dependencies; the system services and the receiver are set up later by init.
     */
    public NetworkMgr(PhoneAbilityManager phoneMgr, Context context) {
        this.started = false;
        this.phoneMgr = phoneMgr;
        this.context = context;
        config = phoneMgr.abilityReporter;
        listeners = new ArrayList<>();
    }

    /**
     * Schedules one delayed re-check after a CONNECTED broadcast, with 5000 as the delay. If the
     * joined network is still not a known device and connectivity is up, it records that network
     * and notifies action 3. Cancelling first means only the latest check stays pending.
     */
    private void scheduleInternetCheck(final String bssid, final String ssid) {
        cancelInternetTimer();
        internetTimer = new VTimer("check_internet");
        internetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                VLog.d("NetworkMgr", "phoneMgr.isDeviceWifiInfo(bssid, ssid)"
                        + phoneMgr.hasDevice(bssid, ssid));
                VLog.d("NetworkMgr", "isInternetConnected()" + isNetworkConnected());
                if (!phoneMgr.hasDevice(bssid, ssid) && isNetworkConnected()) {
                    recordOriginalNetwork();
                    notifyNetworkSwitchChange(3, originalNetwork);
                }
            }
        }, 5000);
    }

    /**
     * Static probe. It returns true if any interface that is up and has addresses is named tun0 or
     * ppp0. Errors while enumerating are printed and give false.
     */
    public static boolean isVpnUsed2() {
        try {
            Enumeration niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (Object intf : Collections.list(niList)) {
                    NetworkInterface ni = (NetworkInterface) intf;
                    if (ni.isUp() && ni.getInterfaceAddresses().size() != 0) {
                        VLog.d("NetworkMgr", "isVpnUsed() NetworkInterface Name: " + ni.getName());
                        if ("tun0".equals(ni.getName()) || "ppp0".equals(ni.getName())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private void cancelInternetTimer() {
        if (null != internetTimer) {
            internetTimer.cancel();
            internetTimer = null;
        }
    }

    /**
     * Throttled to one pass per 2000 ms. lastScanTime starts at 0, so the first event runs. After
     * one is handled at time T, an event at T+1500 is skipped and one at T+2500 runs.
     */
    private void onScanResultsAvailable() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastScanTime > 2000L) {
            lastScanTime = curTime;
            wifiController.getScanResultList();
            phoneMgr.sendMessage(131587, null);
        }
    }
    private void resetPendingConnect() {
        pendingConnect.reset();
    }

    /**
     * Returns the current connection's network id only when its BSSID, with quotes trimmed, equals
     * devCode. An empty devCode or any mismatch gives -1.
     */
    public int getNetworkId(String devCode) {
        if (StringUtils.isEmpty(devCode))
            return -1;
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && devCode.equals(WifiHandler.trimQuotes(info.getBSSID()))) {
            return info.getNetworkId();
        }
        return -1;
    }

    /**
     * Synchronized on this manager, so searches run one at a time. Air mode or a null config gives
     * an empty list; otherwise the list holds one DeviceInfo at the fixed camera host, whatever
     * config contains.
     */
    public synchronized List<DeviceInfo> searchDevice(boolean airMode, WifiHandler.WifiNetwork config) {
        List<DeviceInfo> connDeviceList = new ArrayList<DeviceInfo>();

        if (airMode)
            return connDeviceList;

        try {
            VLog.v("NetworkMgr", "---getDhcpInfo():" + wifiManager.getDhcpInfo());
            if (null != config) {
                // The camera's address on its own Wi-Fi (Constants.cameraHost).
                DeviceInfo dev1 = new DeviceInfo(Constants.cameraHost());
                connDeviceList.add(dev1);
                return connDeviceList;
            }
        } catch (Exception e) {
            VLog.e("NetworkMgr", "NetworkMgr.searchDevice", e);
        }
        return connDeviceList;
    }

    /**
     * Must run before any method that uses wifiManager, connectivityManager or wifiController.
     * Calling it again replaces originalNetwork and wifiController with new instances.
     */
    public void init() {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        originalNetwork = new NetworkInfo2();
        wifiController = new WifiHandler(this, wifiManager, connectivityManager, originalNetwork);
        connectHelper = new WifiMonitor(context, connectivityManager);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(wifiReceiver, filter);
        started = true;
    }

    /**
     * Removes the saved network only when the MiWifi adaptation flag is set and the id is valid
     * (>= 0).
     */
    public void removeNetwork(int netId) {
        if (SdkManager.getInstance().configMgr.config.isAdptMiWifi && netId >= 0) {
            wifiManager.removeNetwork(netId);
        }
    }

    /**
     * Action 1 passes a Boolean to onStateChanged, 2 a DeviceInfo to onDeviceInfo, and 3 a
     * NetworkInfo2 to onConnectInfo. A null obj is dropped before lastSwitchAction changes. Each
     * listener runs in its own try, so a listener that throws, or a wrong object type, does not
     * stop the rest.
     */
    public void notifyNetworkSwitchChange(int action, Object obj) {
        if (!started)
            return;
        synchronized (listeners) {
            LogcatUtils.printStack("NetworkMgr", "notifyNetworkSwitchChange action:" + action + " obj:"+ obj);
            if (null == obj)
                return;
            lastSwitchAction = action;
            for (ConnectListener l : listeners) {
                try {
                    VLog.v("NetworkMgr", "notifyNetworkSwitchChange listener:" + l.getClass().getName());
                    if (1 == action) {
                        l.onStateChanged((Boolean) obj);
                    } else if (2 == action) {
                        l.onDeviceInfo((DeviceInfo) obj);
                        // Sent once per listener, so with three listeners phoneMgr receives this
                        // message three times.
                        phoneMgr.sendMessage(131842, false);
                    } else if (3 == action) {
                        l.onConnectInfo((NetworkInfo2) obj);
                        phoneMgr.sendMessage(131841, null);
                    }
                } catch (Exception e) {
                    VLog.e("NetworkMgr", l.getClass().getName() + " " + action + " " + obj, e);
                }
            }
        }
    }

    /**
     * A null cb does nothing, and a null device reports 196865 through onException. If onPreConn
     * returns true the work ends here, and the device is announced when the phone is already on
     * it. Otherwise a WifiConnectTask performs the switch on its own thread.
     */
    public void connectDevice(DeviceInfo device, long timeout, ConnectCallback cb) {
        if (cb == null)
            return;
        if (device == null) {
            cb.onException(196865);
            return;
        }
        boolean isConnTarg = false;
        // Type 2 devices need only a working Wi-Fi or mobile link. Other devices are checked with
        // matchCameraWifi against their bssid, ssid and ipAddrStr.
        if (device.devType == 2) {
            if (wifiController.isWifiConnected() || isMobileNetworkConnected())
                isConnTarg = true;
        } else {
            isConnTarg = wifiController.matchCameraWifi(device.bssid, device.ssid, device.ipAddrStr);
        }
        boolean isInternet = wifiController.isConnectedToWifi();
        if (cb.onPreConn(isConnTarg, isInternet)) {
            if (isConnTarg)
                onDeviceConnected(false, device);
            return;
        }
        new WifiConnectTask(this, "NetworkConnectTask", cb, device, timeout).start();
    }

    /**
     * Same as connectDevice with a 20000 timeout, which WifiConnectTask measures in milliseconds.
     */
    public void connectDeviceDefault(DeviceInfo device, ConnectCallback cb) {
        connectDevice(device, 20000L, cb);
    }

    /**
     * Without a callback, nothing happens if the network is already up. With one, onPreConn may
     * end the check early. Every remaining case runs checkInternetAsync with an
     * InternetCheckCallback, which starts InternetRecheckTask on failure.
     */
    public void checkNetworkConnected(ConnectCallback cb) {
        if (SdkConfig.debugMode)
            LogcatUtils.printStack("NetworkMgr", null);

        if (null == cb && isNetworkConnected())
            return;
        if (cb != null && cb.onPreConn(isNetworkConnected(), isConnectedToDevice())) {
            VLog.v("NetworkMgr", "pre conn, internet ok, return.");
            return;
        }
        InternetCheckCallback icb = new InternetCheckCallback(this, cb);
        checkInternetAsync(icb);
    }

    /**
     * Duplicates are ignored. It uses the same lock as notification, so an add made during a
     * notification waits until that notification ends.
     */
    public void addListener(ConnectListener listener) {
        if (null == listener)
            return;
        synchronized (listeners) {
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    /**
     * The callback's compareTo receives the result. In the Custom_jac_app build, when the first
     * listed device's camera Wi-Fi is connected, true is delivered at once on the calling thread.
     * Otherwise a worker thread probes a URL and posts the result to a main-looper Handler, so
     * compareTo runs on the main thread.
     */
    public void checkInternetAsync(final Comparable<Boolean> callback) {
        if (SdkConfig.appType == SdkConfig.AppType.Custom_jac_app
                && !SdkManager.getInstance().deviceConnectManager.getDeviceList().isEmpty()
                && isCameraWifiConnected(SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0))) {
            if (null != callback) {
                callback.compareTo(true);
            }
        } else {
            final Handler handler = new Handler(context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (null != callback) {
                        callback.compareTo(msg.arg1 == 0);
                    }
                }
            };
            new Thread(new Runnable() {
                public void run() {
                    Message msg = new Message();
                    try {
                        // The probe URL can be overridden with the bririrex.internet.check system
                        // property.
                        PingTask task = new PingTask(System.getProperty("bririrex.internet.check", "https://www.baidu.com"));
                        Thread thread = new Thread(task);
                        thread.start();
                        // Waits at most 2000 ms. If the probe has not finished, responseCode is
                        // still 0, which is not HTTP_OK and counts as no internet (arg1 = -1).
                        thread.join(2000);
                        int code = task.getResponseCode();
                        msg.arg1 = (code == HttpURLConnection.HTTP_OK) ? 0 : -1;
                    } catch (Exception e) {
                        msg.arg1 = -1;
                        e.printStackTrace();
                    } finally {
                        // In finally so the handler gets a message even after an exception.
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Without force, it only acts while the app is visible. It clears the pending reconnect,
     * deletes device networks when the MiWifi flag is set, then returns the radio to its recorded
     * state: Wi-Fi off if it was off, otherwise the recorded network or the saved ones.
     */
    public void restoreOriginalNetwork(boolean force) {
        if (!started)
            return;
        if (!force && !config.isAppVisible())
            return;
        resetPendingConnect();
        boolean isAdptMiWifi = SdkManager.getInstance().configMgr.config.isAdptMiWifi;
        // 先清除Wi-Fi，再回复原Wi-Fi
        if (isAdptMiWifi)
            removeDeviceWifis();

        // Post-increment means calls 1, 4, 7... (counter 0, 3, 6) may notify action 3, and only
        // when the SDK is ready and the network is up.
        if (switchCounter++ % 3 == 0) {
            if (SdkManager.getInstance().isReady()
                    && isNetworkConnected()) {
                notifyNetworkSwitchChange(3, originalNetwork);
            }
        }
        if (!originalNetwork.isWifiEnabled) {
            wifiController.disableWifi();
        } else {
            boolean removed = false;
            if (originalNetwork.wifiInfo != null) {
                // If the phone is already on the recorded BSSID, the stored WifiInfo is refreshed
                // and the method stops without reconnecting.
                if (isConnectedToDevice()) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null
                            && !StringUtils.isEmpty(wifiInfo.getBSSID())
                            && wifiInfo.getBSSID().equals(originalNetwork.wifiInfo.getBSSID())) {
                        originalNetwork.wifiInfo = wifiInfo;
                        return;
                    }
                }
                // A recorded id of -1 is not re-enabled; it falls through to
                // reconnectSavedNetworks.
                if (originalNetwork.wifiInfo.getNetworkId() > -1) {
                    VLog.v("NetworkMgr", "restoreOriginalNetwork isForce:" + force);
                    wifiManager.enableNetwork(originalNetwork.wifiInfo.getNetworkId(), true);

                    WifiInfo curInfo = originalNetwork.wifiInfo;
                    if (curInfo != null) {
                        String name = curInfo.getSSID();
                        String code = curInfo.getBSSID();
                        // keep the restored network unless it belongs to a known device
                        removed = phoneMgr.findDeviceByName(name) == null
                                && phoneMgr.findDeviceByCode(code) == null;
                    }
                }
            }
            // Also reached when nothing was recorded, when the id was -1, or when the re-enabled
            // network belongs to a known device.
            if (!removed) {
                VLog.i("NetworkMgr", "normal wifi record exception.");
                wifiController.reconnectSavedNetworks();
            }
        }
    }

    /**
     * Unless refreshDevInfo is true, a device notification is skipped when the last action sent
     * was already 2. WifiConnectTask passes true after a successful switch.
     */
    public void onDeviceConnected(boolean refreshDevInfo, DeviceInfo device) {

        if (!refreshDevInfo && lastSwitchAction == 2)
            return;
        notifyNetworkSwitchChange(2, device);
    }

    /**
     * Returns true when the current BSSID equals dev's bssid or a child's. Failing that, the SSID
     * is compared with dev's and the children's ssid, but only if the BSSID equals the recorded
     * one (kept in ipAddress) or the recorded macAddress and the SSID differs from the recorded
     * ssid.
     */
    public boolean isCameraWifiConnected(DeviceInfo dev) {
        if (wifiManager == null) {
            VLog.v("NetworkMgr", "isCameraWifiConnected wifiMgr == null, return. ");
            return false;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        if (dev == null || info == null) {
            VLog.v("NetworkMgr", "null == dev || info == null, return dev = " + dev + ", info = " + info);
            return false;
        }

        String bssid = info.getBSSID();
        String ssid = info.getSSID();
        if (StringUtils.isEmpty(bssid) || StringUtils.isEmpty(ssid)) {
            VLog.v("NetworkMgr", "bssid = " + bssid + ", ssid = " + ssid + ", return false.");
            return false;
        }
        VLog.v("NetworkMgr", "isCameraWifiConnected wifi ssid = " + ssid + ", bssid = " + bssid +
                ", dev.ssid = " + dev.ssid + ", bssid = " + dev.bssid);
        // Only the live BSSID has its quotes trimmed; dev.bssid is compared exactly as stored.
        boolean match = WifiHandler.trimQuotes(bssid).equals(dev.bssid);
        if (match)
            return true;

        List<DeviceInfo> children = dev.childDevices;
        if (children != null)
            for (DeviceInfo child : children) {
                match = WifiHandler.trimQuotes(bssid).equals(child.bssid);
                if (match)
                    return true;
            }
        match = bssid.equals(originalNetwork.ipAddress)
                || WifiHandler.trimQuotes(bssid).equals(WifiHandler.trimQuotes(originalNetwork.macAddress));
        if (match && !ssid.equals(originalNetwork.ssid)) {
            match = WifiHandler.trimQuotes(ssid).equals(dev.ssid);
            if (match)
                return true;

            children = dev.childDevices;
            if (children != null)
                for (DeviceInfo child : children) {
                    match = WifiHandler.trimQuotes(ssid).equals(child.ssid);
                    if (match)
                        return true;
                }
        }
        return false;
    }

    /**
     * checkNetworkConnected(null) returns at once when the network is up. The current network is
     * recorded whatever the check finds.
     */
    public void recheckNetwork() {
        checkNetworkConnected(null);
        recordOriginalNetwork();
    }

    public void removeListener(ConnectListener listener) {
        if (null == listener)
            return;
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Pings the host by sending a device info query.
     */
    public boolean pingHostByQueryInfo(String hostAddr) {
        // Any error, including a malformed address, refused connection or timeout, gives false.
        try {
            if (TextUtils.isEmpty(hostAddr)) return false;
            URL url = new URL(String.format("http://%s/?query_devinfo", hostAddr));
            HttpURLConnection huc = (HttpURLConnection) url.openConnection();
            try {
                // 连接超时
                huc.setConnectTimeout(350);
                // 读数据超时
                huc.setReadTimeout(150);
                int responseCode = huc.getResponseCode();
                VLog.v("NetworkMgr", "pingHostByQueryInfo:" + responseCode);
                return responseCode == HttpURLConnection.HTTP_OK;
            } finally {
                huc.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works like isCameraWifiConnected, but checks against every device phoneMgr knows. A BSSID
     * match returns true; otherwise the same recorded-network fallback matches the SSID by device
     * name.
     */
    public boolean isDeviceWifiConnected() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (null == info) {
            return false;
        }
        String bssid = info.getBSSID();
        String ssid = info.getSSID();
        if (StringUtils.isEmpty(bssid) || StringUtils.isEmpty(ssid))
            return false;
        boolean isDevice = phoneMgr.findDeviceByCode(WifiHandler.trimQuotes(bssid)) != null;
        if (isDevice)
            return true;
        isDevice = bssid.equals(originalNetwork.ipAddress)
                || WifiHandler.trimQuotes(bssid).equals(
                WifiHandler.trimQuotes(originalNetwork.macAddress));
        if (isDevice && !ssid.equals(originalNetwork.ssid)) {
            isDevice = phoneMgr.findDeviceByName(WifiHandler.trimQuotes(ssid)) != null;
            if (isDevice)
                return true;
        }

        return false;
    }

    /**
     * True with mobile data or when wifiController reports Wi-Fi connected. No traffic is sent,
     * unlike checkInternetAsync.
     */
    public boolean isNetworkConnected() {
        return isMobileNetworkConnected() || isConnectedToDevice();
    }

    /** The active network is charged by traffic (mobile data, metered hotspot). */
    public boolean isMetered() {
        return connectivityManager.isActiveNetworkMetered();
    }

    /**
     * Reads the TYPE_MOBILE NetworkInfo; a null result gives false.
     */
    public boolean isMobileNetworkConnected() {
        android.net.NetworkInfo ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        VLog.v("NetworkMgr", "isMobileNetworkConnected netInfo = " + ni);
        return ni != null ? ni.isConnected() : false;
    }

    /**
     * Returns false before init instead of throwing.
     */
    public boolean isConnectedToDevice() {
        return wifiController == null ? false : wifiController.isWifiConnected();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isConnectIdle() {
        return !pendingConnect.isIdle();
    }

    /**
     * Does nothing without a current device, for type 2 devices, or when its camera Wi-Fi is
     * already connected. It records the current network first so restoreOriginalNetwork can return
     * to it. It then connects to the root online device with a 40000 ms timeout and keeps the
     * callback as pendingConnect.
     */
    public void reconnectDevice() {
        DeviceInfo cur = phoneMgr.currentDevice;
        if (cur == null || cur.devType == 2) {
            return;
        }
        if (isCameraWifiConnected(cur))
            return;
        recordOriginalNetwork();
        resetPendingConnect();
        DeviceInfo dev = cur.getRootOnlineDevice();
        ConnectionStateListener cb = new ConnectionStateListener(dev);
        pendingConnect = cb;
        connectDevice(dev, 40000L, cb);
    }

    public void restoreOriginalNetworkDefault() {
        restoreOriginalNetwork(false);
    }

    /**
     * When Wi-Fi is off or has no connection info, wifiInfo is cleared and isWifiConnected becomes
     * false, but ssid, ipAddress and macAddress keep their earlier values.
     */
    public void recordOriginalNetwork() {
        originalNetwork.isWifiEnabled = wifiManager.isWifiEnabled();
        if (originalNetwork.isWifiEnabled) {
            WifiInfo wfinfo = wifiManager.getConnectionInfo();
            if (wfinfo != null) {
                originalNetwork.wifiInfo = wfinfo;
                // The BSSID is stored in ipAddress; isCameraWifiConnected and
                // isDeviceWifiConnected compare live BSSIDs against it.
                originalNetwork.ipAddress = wfinfo.getBSSID();
                originalNetwork.ssid = wfinfo.getSSID();
                originalNetwork.macAddress = wfinfo.getMacAddress();
                android.net.NetworkInfo ni = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                originalNetwork.isWifiConnected = ni != null ? ni.isConnected() : false;
            } else {
                originalNetwork.wifiInfo = null;
                originalNetwork.isWifiConnected = false;
            }
        } else {
            originalNetwork.wifiInfo = null;
            originalNetwork.isWifiConnected = false;
        }
        VLog.i("NetworkMgr", "recordOriginalNetwork " + originalNetwork.toString());
    }

    public void recordNetworkState() {
        recordOriginalNetwork();
    }

    /**
     * Records only when pendingConnect.isIdle() is true and the phone is not on a known device's
     * Wi-Fi.
     */
    void recordOriginalNetworkIfLost() {
        if (!isConnectIdle() && !isDeviceWifiConnected()) {
            recordOriginalNetwork();
        }
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    /**
     * Runs on the main thread for the four actions registered in init.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.d("NetworkMgr", "BroadcastReceiver intent.getAction():" + intent.getAction());
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                VLog.v("NetworkMgr", "BroadcastReceiver wifiStateRecv action:SCAN_RESULTS_AVAILABLE_ACTION");
                onScanResultsAvailable();
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo netInfo = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netInfo == null)
                    return;

                // State changes also pass through the scan throttle, so the scan list is refreshed
                // at most every 2000 ms.
                onScanResultsAvailable();
                detailedState = netInfo.getDetailedState();
                VLog.v("NetworkMgr", "BroadcastReceiver wifiStateRecv action:NETWORK_STATE_CHANGED_ACTION: "
                        + detailedState + " isConnected():"
                        + netInfo.isConnected() + " name:"
                        + netInfo.getExtraInfo());
                switch (detailedState) {
                    case CONNECTED:
                        WifiInfo info = wifiManager.getConnectionInfo();
                        if (info != null) {
                            String devCode = WifiHandler.trimQuotes(info.getBSSID());
                            String devName = WifiHandler.trimQuotes(info.getSSID());
                            VLog.d("NetworkMgr", "phoneMgr.isDeviceWifiInfo(bssid, ssid)"
                                    + phoneMgr.hasDevice(devCode, devName)
                                    + " ssid:" + devName);
                            VLog.d("NetworkMgr", "isInternetConnected()" + isNetworkConnected());
                            // Joining a non-device network with connectivity makes it the new
                            // original network. The delayed re-check below catches connectivity
                            // that comes up later.
                            if (!phoneMgr.hasDevice(devCode, devName) && isNetworkConnected()) {
                                recordOriginalNetwork();
                                notifyNetworkSwitchChange(3, originalNetwork);
                            }
                            scheduleInternetCheck(devCode, devName);
                            // Skips empty names and placeholders that contain "unknown", such as
                            // the "<unknown ssid>" Android reports when the SSID is hidden from
                            // the app.
                            if (!StringUtils.isEmpty(devName) && !devName.contains("unknown")) {
                                phoneMgr.sendMessage(132097, devName);
                                phoneMgr.sendMessage(201729, null);
                            }
                        }
                        break;
                    case DISCONNECTED: // wifi disconnected
                        // Sending false on action 1 also sets lastSwitchAction to 1, so the next
                        // onDeviceConnected is not skipped.
                        notifyNetworkSwitchChange(1, false);
                        phoneMgr.sendMessage(131842, false);
                        break;
                    default:
                        break;
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                android.net.NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                android.net.NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                StringBuilder stb = new StringBuilder();
                stb.append("\n");
                stb.append("REASON:" + intent.getStringExtra("reason"));
                stb.append(" INFO:" + intent.getStringExtra("extraInfo"));
                stb.append("\n");
                if (gprs != null) {
                    stb.append("gprs-Network: isConnected:" + gprs.isConnected() + " isAvailable:" + gprs.isAvailable()
                            + " getExtraInfo:" + gprs.getExtraInfo()
                            + " getDetailedState:" + gprs.getDetailedState());
                    stb.append("\n");
                }
                if (wifi != null) {
                    stb.append("wifi-Network: isConnected:" + wifi.isConnected() + " isAvailable:" + wifi.isAvailable()
                            + " getExtraInfo:" + wifi.getExtraInfo()
                            + " getDetailedState:" + wifi.getDetailedState());
                    stb.append("\n");
                }
                VLog.v("NetworkMgr", "BroadcastReceiver wifiStateRecv action:CONNECTIVITY_ACTION " + stb.toString());

                // Signals phoneMgr only when both NetworkInfo objects exist, mobile is connected
                // and Wi-Fi is not.
                if (wifi != null && gprs != null && gprs.isConnected() && !wifi.isConnected()) {
                    phoneMgr.sendMessage(132098, false);
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Intermediate states such as enabling or disabling send nothing.
                int mWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                VLog.v("NetworkMgr", "mWifiState:" + mWifiState);
                switch (mWifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        phoneMgr.sendMessage(327681, null);
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        phoneMgr.sendMessage(327682, null);
                        break;
                }
            }
        }
    };

    /**
     * Notifies action 1 with true before deleting anything. The current network is removed if its
     * BSSID is a known album or device name. Each saved configuration is then removed if it has
     * priority 49577 and an excluded-prefix SSID, or if its SSID equals a known device's ssid.
     */
    public void removeDeviceWifis() {
        LogcatUtils.printStack("NetworkMgr", "removeDeviceWifis");

        notifyNetworkSwitchChange(1, true);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) {
            String devCode = WifiHandler.trimQuotes(info.getBSSID());
            String devName = WifiHandler.trimQuotes(info.getSSID());
            if (VAlbum.hasDevName(devCode) || phoneMgr.hasDevice(devCode, devName)) {
                wifiManager.removeNetwork(info.getNetworkId());
            }
        }
        List<WifiConfiguration> netlist = wifiController.getConfiguredNetworks();
        if (netlist == null || netlist.isEmpty())
            return;
        for (WifiConfiguration wifi : netlist) {
            boolean del = false;
            if (wifi.priority == 49577 &&
                DeviceFeatures.isInExcludedPrefixes(WifiHandler.trimQuotes(wifi.SSID)))
                del = true;
            if (!del) {
                if (phoneMgr.deviceList != null) {
                    for (DeviceInfo dev : phoneMgr.deviceList) {
                        if (StringUtils.isEmpty(dev.ssid))
                            continue;
                        if (dev.ssid.equals(WifiHandler.trimQuotes(wifi.SSID))) {
                            del = true;
                            break;
                        }
                    }
                }
            }
            if (del)
                wifiManager.removeNetwork(wifi.networkId);
        }
    }

    /**
     * Runs one HTTP request on its own thread. responseCode is synchronized because the checking
     * thread may read it after join times out. It stays 0 when the request fails or is still
     * running.
     */
    private class PingTask implements Runnable {
        private String url;
        private int responseCode;

        public PingTask(String url) {
            this.url = url;
        }

        public synchronized int getResponseCode() {
            return responseCode;
        }

        public synchronized void setResponseCode(int responseCode) {
            VLog.v("NetworkMgr", "responseCode = " + responseCode);
            this.responseCode = responseCode;
        }

        public void run() {
            String tag = "Connection";
            VLog.v("NetworkMgr", tag + " start");
            try {
                URL url = new URL(this.url);
                HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                try {
                    // 连接超时
                    huc.setConnectTimeout(500);
                    // 读数据超时
                    huc.setReadTimeout(500);
                    int code = huc.getResponseCode();
                    setResponseCode(code);
                } finally {
                    huc.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            VLog.v("NetworkMgr", tag + " end");
        }
    }
}

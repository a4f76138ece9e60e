/*
 * Switches the phone onto a device's network on its own thread and reports the outcome. vrun
 * stores the code from connectWifi in resultCode. onEnd posts handleConnectResult to SdkManager's
 * handler, so the callback runs on that handler and resultCode must be set before onEnd. 65792 is
 * the success code; each other return comes from a distinct exit point in connectWifi.
 */
package com.bririrex.app.sdk.network;

import android.net.NetworkInfo;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

class WifiConnectTask extends VRunnable {

    final NetworkMgr outer;
    final ConnectCallback callback;
    final DeviceInfo device;
    final long timeout;
    /**
     * Written by vrun and read by the end runnables; it stays 0 until connectWifi returns.
     */
    int resultCode;

    WifiConnectTask(NetworkMgr outer, String threadName, ConnectCallback callback,
                    DeviceInfo device, long timeout) {
        super(threadName);
        this.outer = outer;
        this.callback = callback;
        this.device = device;
        this.timeout = timeout;
    }

    /**
     * Every wait returns 65801 as soon as callback.onConnecting() returns true, so the callback
     * must not be null.
     */
    int connectWifi() {
        try {
            if (!outer.wifiManager.isWifiEnabled()) {
                long beginTime = System.currentTimeMillis();
                outer.wifiController.ensureWifiEnabled();
                // Polls every 500 ms for up to 10 seconds. If Wi-Fi is still off afterwards, the
                // check below falls through to 65799.
                while (true) {
                    if (this.callback.onConnecting()) {
                        return 65801;
                    }
                    if (outer.wifiManager.isWifiEnabled()) {
                        break;
                    }
                    TimeUtils.sleep(500);
                    if (System.currentTimeMillis() - beginTime >= 10000)
                        break;
                }
            }
            if (this.callback.onConnecting()) {
                return 65801;
            }
            if (outer.wifiManager.isWifiEnabled()) {
                // A type 2 device counts as reached when Wi-Fi is connected. Otherwise the phone
                // is sent back to the recorded original network instead of to a device SSID.
                if (device.devType == 2) {
                    if (outer.wifiController.isWifiConnected()) {
                        return 65792;
                    }
                    outer.restoreOriginalNetwork(true);
                } else {
                    if (outer.wifiController.matchCameraWifi(device.bssid, device.ssid, device.ipAddrStr)) {
                        return 65792;
                    }
                    outer.wifiController.connectToWifi(device.ssid, device.password, 3);
                }
                long beginTime = System.currentTimeMillis();
                int period = 500;
                int loopCounter = 0;
                int stopCheckSsid;
                boolean needReconnect;
                // Without skipScan, the SSID gets 40 rounds to appear and one extra connectToWifi
                // is allowed. With skipScan, the loop gives up after 12 rounds and makes no retry.
                if (!device.skipScan) {
                    outer.wifiController.startScan();
                    stopCheckSsid = 40;
                    needReconnect = true;
                } else {
                    stopCheckSsid = 12;
                    needReconnect = false;
                }
                while (System.currentTimeMillis() - beginTime < this.timeout) {
                    if (this.callback.onConnecting()) {
                        return 65801;
                    }
                    // When DeviceConnectManager.debugMode is set, the first round returns 65801.
                    if (DeviceConnectManager.debugMode) {
                        return 65801;
                    }
                    ++loopCounter;
                    VLog.v("NetworkMgr", "wifi don't connected, wait " + (System.currentTimeMillis() - beginTime));

                    if (device.devType == 2) {
                        if (outer.wifiController.isWifiConnected()) {
                            return 65792;
                        }
                    } else {
                        // Rounds 5, 10, 15 and so on repeat connectToSsid for the target SSID.
                        if (loopCounter % 5 == 0) {
                            outer.wifiController.connectToSsid(device.ssid);
                        }
                        boolean hasSsid = outer.wifiController.isConnectedTo(device.ssid);
                        // Example on the scan path: if the SSID is still not joined at round 21
                        // (more than 40/2), connectToWifi is issued once more. At round 41 the
                        // loop stops early, after about 20 s of 500 ms sleeps. With skipScan the
                        // early stop comes at round 13.
                        if (loopCounter > stopCheckSsid && !hasSsid) {
                            break;
                        }
                        if (outer.wifiController.matchCameraWifi(device.bssid, device.ssid, device.ipAddrStr)) {
                            return 65792;
                        } else if (needReconnect && !hasSsid && loopCounter > stopCheckSsid / 2) {
                            outer.wifiController.connectToWifi(device.ssid, device.password, 3);
                            needReconnect = false;
                        }
                    }
                    TimeUtils.sleep(period);
                }

                // After the loop, the failure is classified in this order: SSID unknown to the
                // controller, disable reason 3, stuck obtaining an IP, stuck authenticating,
                // otherwise a plain timeout. detailedState is the last value NetworkMgr's receiver
                // saw.
                if (!outer.wifiController.containsSsid(device.ssid)) {
                    return 65797;
                }
                if (3 == outer.wifiController
                        .getDisableReason(device.ssid)) {
                    return 65794;
                }
                if (NetworkInfo.DetailedState.OBTAINING_IPADDR == outer.detailedState) {
                    return 65795;
                }
                if (NetworkInfo.DetailedState.AUTHENTICATING == outer.detailedState) {
                    return 65793;
                }

                return 65796;
            }
            VLog.v("NetworkMgr", "wait wifi enable failed.");
            return 65799;
        } catch (Exception e) {
            VLog.e("NetworkMgr", "connect wifi exception.", e);
            return 65808;
        }
    }

    /**
     * Reports through setUCode first, then onException with the stored code on failure, then
     * onConnectResult(success, isInternet). Exceptions from the callback are caught and logged.
     */
    void handleConnectResult(int connRes) {
        boolean success = 65792 == connRes;
        try {
            this.callback.setUCode(connRes);
            if (!success) {
                this.callback.onException(this.callback.getUCode());
            }
            // A type 2 device also counts as success after an error code if Wi-Fi or mobile data
            // is connected at report time.
            if (!success && device.devType == 2) {
                boolean isConnDev = outer.wifiController.isWifiConnected()
                        || outer.isMobileNetworkConnected();
                if (isConnDev)
                    success = true;
            }
            VLog.i("NetworkMgr", device.ssid + " is connected?" + success + " errcode:" + connRes);
            boolean isInternet = success || outer.wifiController.isConnectedToWifi();
            this.callback.onConnectResult(success, isInternet);
        } catch (Exception e) {
            VLog.e("NetworkMgr", "");
        } finally {
            // In finally so listeners still hear about the device when a callback method throws.
            // Passing true gets past onDeviceConnected's duplicate check.
            if (success) {
                outer.onDeviceConnected(true, device);

            }
        }
    }

    @Override
    protected void onEnd() {
        // If posting throws, one retry is made after 100 ms. If that post also throws, the error
        // is swallowed and the callback receives no result.
        try {
            SdkManager.getInstance().handler.post(new ConnectEndRunnable(this));
        } catch (Exception e2) {
            TimeUtils.sleep(100);
            try {
                SdkManager.getInstance().handler.post(new ConnectEndRetryRunnable(this));
            } catch (Exception e3) {
            }
        }
    }

    @Override
    public void vrun() {
        this.resultCode = connectWifi();
    }
}

/*
 * Plain holder for Wi-Fi state: whether Wi-Fi is enabled and connected, the raw WifiInfo, and the
 * SSID, MAC and IP strings.
 */
package com.bririrex.app.sdk.cache;

import android.net.wifi.WifiInfo;

public class NetworkInfo2 {
    public boolean isWifiEnabled = false;
    public boolean isWifiConnected = false;
    public WifiInfo wifiInfo = null;
    public String ssid;
    public String macAddress;
    public String ipAddress;

    @Override
    public String toString() {
        return "VNetworkInfo [isWifiEnable=" + isWifiEnabled + ", isWifiConnected=" + isWifiConnected + ", wifiInfo="
                + wifiInfo + "]";
    }


}

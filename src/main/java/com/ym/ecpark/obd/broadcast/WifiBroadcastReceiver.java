/*
 * Forwards connectivity-change broadcasts to a listener given by HadBindObdActivity. Each time it
 * reports whether the Wi-Fi network is connected and gives the current SSID, then starts a Wi-Fi
 * scan. Broadcasts with any other action do nothing.
 */
package com.ym.ecpark.obd.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ym.ecpark.obd.activity.sets.HadBindObdActivity;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    private HadBindObdActivity.WifiListener mWifiListener;
    /**
     * onReceive calls the listener without a null check, so a non-null listener is required.
     */
    public WifiBroadcastReceiver (HadBindObdActivity.WifiListener mWifiListener) {
        this.mWifiListener=mWifiListener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //监听wifi情况
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo!=null ) {
                // The listener is called only when getConnectionInfo returns an object, while the
                // scan below starts on every connectivity change.
                mWifiListener.checkWifi(netInfo.isConnected(),wifiInfo.getSSID());

            }
			//搜索wifi列表
           wifiManager.startScan();
        }
    }
}

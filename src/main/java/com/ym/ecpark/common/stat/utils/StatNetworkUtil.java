/*
 * Turns the device's current connection into a small integer code. After confirming an available
 * active network, a connected or connecting Wi-Fi network returns 1. Otherwise
 * getSystemNetworkType reads the raw TelephonyManager data type, which depends on
 * READ_PHONE_STATE. getNetworkType then groups that raw type into 2 to 5, with 100 for any type
 * not listed.
 */
package com.ym.ecpark.common.stat.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 *  @Des: Network Util
 */
public abstract class StatNetworkUtil {

    /**
     * Returns 0 for no network, 1 for wifi, 2/3/4/5 for 2G/3G/4G/5G and 100 for an unknown mobile type
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager conn =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == conn) {
            return 0;
        }
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        // No active network, or one that is not available, gives 0.
        if (netInfo == null || !netInfo.isAvailable()) {
            return 0;
        }
        NetworkInfo wifiNetInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != wifiNetInfo) {
            NetworkInfo.State wifiState = wifiNetInfo.getState();
            if (null != wifiState) {
                // Wi-Fi is checked on its own, so a Wi-Fi network that is still connecting returns
                // 1 even while another network is active.
                if (NetworkInfo.State.CONNECTED == wifiState ||
                        NetworkInfo.State.CONNECTING == wifiState) {
                    return 1;
                }
            }
        }
        int systemNetType = 0;
        try {
            systemNetType = getSystemNetworkType(context);
        } catch (Exception e) {
            // An exception here returns 0 even though an active network was found above.
            return 0;
        }
        // Example: an active mobile network with READ_PHONE_STATE denied yields raw type 0, which
        // matches no case, so the method returns 100 rather than 0.
        switch (systemNetType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 2G
                return 2;
            case TelephonyManager.NETWORK_TYPE_NR:
                // 5G
                return 5;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                // 3G
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // 4G
                return 4;
            default:
                return 100;
        }
    }

    /**
     * Get the system mobile network type
     */
    private static int getSystemNetworkType(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            return 0;
        }
        int networkType = 0;
        try {
            // API 29 and later use getDataNetworkType and older releases use getNetworkType. Both
            // need READ_PHONE_STATE; without it networkType stays 0. Any exception inside this try
            // is swallowed and also leaves 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int status = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE);
                if (PackageManager.PERMISSION_GRANTED == status) {
                    networkType = telephonyManager.getDataNetworkType();
                }
            } else {
                int status = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE);
                if (PackageManager.PERMISSION_GRANTED == status) {
                    networkType = telephonyManager.getNetworkType();
                }
            }
        } catch (Exception e) {
        }
        return networkType;
    }

}

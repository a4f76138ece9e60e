package com.bririrex.app.sdk.bz.connect.wifi;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 网络连接监视: 持有 NetworkMgr 创建时的系统服务
 */
public class WifiMonitor {
    private final Context context;
    private final ConnectivityManager connectivityManager;

    public WifiMonitor(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }
}

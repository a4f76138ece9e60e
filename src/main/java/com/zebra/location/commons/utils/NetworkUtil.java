package com.zebra.location.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    public enum NetState {
        NET_NO,
        NET_WIFI,
        NET_CELLULAR,
        NET_OTHER
    }

    public static NetState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetState.NET_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetState.NET_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetState.NET_CELLULAR : NetState.NET_OTHER;
    }

    public static boolean isCellular(NetState state) {
        return state == NetState.NET_CELLULAR;
    }
}

package com.ym.ecpark.commons.utils;

import android.content.Context;

/**
 * 网络状态，与 {@link NetworkUtil} 同一判断。
 */
public abstract class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}

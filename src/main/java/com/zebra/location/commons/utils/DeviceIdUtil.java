package com.zebra.location.commons.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备id
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

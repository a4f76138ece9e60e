/*
 * Supplies device identifiers and build details, each computed once and then held in a static
 * field for the life of the process. The IMEI and the H5 device id first try a platform
 * identifier. When it is unavailable or empty, they fall back to a random UUID stored in shared
 * preferences under "self_udid", so the fallback stays the same across launches. Both methods
 * share that one key, so when both fall back they return the same value.
 */
package com.ym.ecpark.commons.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;

public abstract class PhoneInfoUtil {
    private static String cachedBrand;
    private static String cachedManufacturerName;
    private static String cachedAndroidVersion;
    private static String cachedIMEI;
    private static String cachedH5DeviceId;

    public static String getIMEI(Context context) {
        if (cachedIMEI == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            // The platform id is read only when READ_PHONE_STATE is granted. getDeviceId can still
            // throw, and that error is printed and ignored.
            if (context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                try {
                    imei = tm.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty id from the platform is treated like a missing one.
            if (TextUtils.isEmpty(imei)) {
                imei = CommSharePreferenceUtil.getInstance().getString("self_udid");
                if (TextUtils.isEmpty(imei)) {
                    // Created once and saved, so the same id comes back after a restart.
                    imei = StringUtil.createUUID();
                    CommSharePreferenceUtil.getInstance().putString("self_udid", imei);
                }
            }
            // Cached even when it came from the fallback, so a permission granted later does not
            // change it within this process.
            cachedIMEI = imei;
        }
        return cachedIMEI;
    }

    /**
     * 获取H5 DeviceId - ANDROID_ID 唯一标识
     *
     * @param context 上下文
     */
    public static String getH5DeviceId(Context context) {
        if (cachedH5DeviceId == null) {
            String ANDROID_ID = null;
            try {
                // ANDROID_ID is read through the application context. A failure leaves it null and
                // leads to the stored fallback.
                ANDROID_ID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(ANDROID_ID)) {
                ANDROID_ID = CommSharePreferenceUtil.getInstance().getString("self_udid");
                if (TextUtils.isEmpty(ANDROID_ID)) {
                    ANDROID_ID = StringUtil.createUUID();
                    CommSharePreferenceUtil.getInstance().putString("self_udid", ANDROID_ID);
                }
            }
            cachedH5DeviceId = ANDROID_ID;
        }
        return cachedH5DeviceId;
    }

    public static String getBrand() {
        if (cachedBrand == null) {
            // getBrand and getManufacturerName both read Build.MANUFACTURER, so they return the
            // same string.
            cachedBrand = Build.MANUFACTURER;
        }
        return cachedBrand;
    }

    public static String getManufacturerName() {
        if (cachedManufacturerName == null) {
            cachedManufacturerName = Build.MANUFACTURER;
        }
        return cachedManufacturerName;
    }

    public static String getAndroidVersion() {
        if (cachedAndroidVersion == null) {
            cachedAndroidVersion = Build.VERSION.RELEASE;
        }
        return cachedAndroidVersion;
    }
}

/*
 * Reports device details: brand, model, system versions and screen metrics. It is a lazily created
 * singleton. Build fields are read fresh on every call, while screen height and density dpi are
 * measured from the current activity the first time they are needed and then kept. getBrandName
 * maps the raw brand to a display name, ignoring case.
 */
package com.ym.ecpark.commons.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ym.ecpark.obd.manager.AppManager;

public class PhoneInfoUtils {

    private int mScreenHeight;
    private int mScreenWidth;
    private float mScreenDensity;
    private float mScreenDensityDpi;

    private PhoneInfoUtils() {
    }

    /**
     * The JVM initialises INSTANCE once, on the first getInstance call, and class initialisation
     * is thread-safe.
     */
    private static class LazyHolder {
        private static PhoneInfoUtils INSTANCE = new PhoneInfoUtils();
    }

    public static PhoneInfoUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    public int getScreenHeight() {
        // Zero means not yet measured or a failed measurement. In that case the metrics are read
        // again on each call until one succeeds.
        if (mScreenHeight == 0) {
            getDensityParam();
        }
        return mScreenHeight;
    }


    public float getScreenDensityDpi() {
        if (mScreenDensityDpi == 0) {
            getDensityParam();
        }
        return mScreenDensityDpi;
    }

    /**
     * 手机品牌
     *
     * @return
     */
    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * 手机品牌名称
     *
     * @return
     */
    public String getBrandName() {
        String brand = getBrand();
        if (TextUtils.isEmpty(brand)) {
            return "unknown";
        }
        // Matching ignores case, so "xiaomi" and "XIAOMI" map to the same name. Any brand not
        // listed, like an empty one, gives "unknown".
        if ("Xiaomi".equalsIgnoreCase(brand)) {
            return "小米/红米";
        } else if ("HUAWEI".equalsIgnoreCase(brand)) {
            return "华为/荣耀";
        } else if ("OPPO".equalsIgnoreCase(brand)) {
            return "OPPO";
        } else if ("vivo".equalsIgnoreCase(brand)) {
            return "VIVO";
        } else if ("Meizu".equalsIgnoreCase(brand)) {
            return "魅族";
        } else if ("GIONESS".equalsIgnoreCase(brand)) {
            return "金立";
        } else if ("OnePlus".equalsIgnoreCase(brand)) {
            return "一加";
        } else if ("nubia".equalsIgnoreCase(brand)) {
            return "努比亚";
        } else if ("samsung".equalsIgnoreCase(brand)) {
            return "三星";
        }
        return "unknown";
    }

    /**
     * 手机系统版本号
     */
    public String getDisplaySystemVersion() {
        return Build.DISPLAY;
    }

    /**
     * 手机系统Android版本
     */
    public String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     *
     * @return
     */
    public String getModel() {
        return Build.MODEL;
    }

    private void getDensityParam() {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // Needs a current activity from AppManager. If there is none, or the lookup throws,
            // the error is printed and all four fields keep their previous values.
            AppManager.getInstance().currentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mScreenHeight = dm.heightPixels;
            mScreenWidth = dm.widthPixels;
            mScreenDensity = dm.density;
            mScreenDensityDpi = dm.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

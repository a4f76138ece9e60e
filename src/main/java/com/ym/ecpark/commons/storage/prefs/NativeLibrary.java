package com.ym.ecpark.commons.storage.prefs;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;

/**
 * 应用级（与登录用户无关）的本地设置，存于 {@link CommSharePreferenceUtil} 的同一文件。
 */
public class NativeLibrary {

    private static final NativeLibrary sInstance = new NativeLibrary();

    private NativeLibrary() {
    }

    public static NativeLibrary getInstance() {
        return sInstance;
    }

    private static CommSharePreferenceUtil sp() {
        return CommSharePreferenceUtil.getInstance();
    }

    public void putString(String key, String value) {
        sp().putString(key, value);
    }

    public String getString(String key) {
        return sp().getString(key);
    }

    public void putInt(String key, int value) {
        sp().putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        sp().putBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key);
    }

    /** 是否已登录。 */
    public boolean isLogin() {
        return sp().getIsLogin();
    }

    /** 当前版本是否还没展示过首次启动引导。 */
    public boolean isFirstLaunch() {
        return sp().shouldShowSplashImg();
    }

    /** 记下当前版本已展示过首次启动引导。 */
    public void setLaunched() {
        sp().updateSplashVersionCode();
    }

    /** 启动时记录定位状态与时间（与 setLocation 同一组数据）。 */
    public void saveLaunchTime(boolean isLocation, long time) {
        sp().setLocation(isLocation, time);
    }
}

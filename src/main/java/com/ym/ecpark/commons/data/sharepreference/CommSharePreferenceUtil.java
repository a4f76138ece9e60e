/*
 * Wraps Android SharedPreferences behind one shared instance whose static sp and editor point at
 * whichever file the last getInstance call selected, by default "iauto". Typed put methods write
 * through the shared editor and commit at once, and get methods read with fixed defaults.
 * Lock-pattern, lock-flag and car-location entries are kept per user by appending the stored
 * "mobile_number" value to a key prefix. That number is read through getInstance(), which first
 * rebinds sp and editor to the default file.
 */
package com.ym.ecpark.commons.data.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于缓存当前系统中得一些参数
 * 
 * 
 */
public class CommSharePreferenceUtil {
    /**
     * sharedPreference 参数配置
     */
    public static String TTAD_LAST_SHOW_AD_TIME = "ttad_last_show_ad_time";
    public static String TTAD_PRE_DAY_SHOW_TIME = "ttad_pre_day_show_time";
    private static String ACCOUNT_TYPE = "account_type";
    private static String HAD_LOGIN_STATUS = "had_login_status";
    private static String CITY_NAME = "city_name";
    private static String CITY_CODE = "city_code";
    private static String IS_LOCATION = "is_location";
    private static String IS_LOCATION_TIME = "is_location_time";
    /**
     * Prefix only; the current mobile number is appended to form the real key.
     */
    private static String LOCK_PATTERN = "lock_pattern_";
    private static String IS_LOCK = "is_lock_";
    private static final String IAUTO_INFO_SHAREDPREFERENCE = "iauto";
    /**
     * Static and replaced on every getInstance call, so every holder of the instance reads and
     * writes the most recently selected file.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static CommSharePreferenceUtil builder = new CommSharePreferenceUtil();

    /**
     * 取出指定sharepreference对象
     * 
     * @return CommSharePreferenceUtil
     */
    public static CommSharePreferenceUtil getInstance() {
        return getInstance(AppContext.getInstance(), IAUTO_INFO_SHAREDPREFERENCE);
    }

    /**
     * 取出指定sharepreference对象
     * 
     * @param context
     * @param name
     * @return CommSharePreferenceUtil
     */
    public static CommSharePreferenceUtil getInstance(Context context, String name) {
        if (builder == null) {
            builder = new CommSharePreferenceUtil();
        }
        // Mode 0 is Context.MODE_PRIVATE; a name that StringUtil.isEmpty accepts falls back to the
        // default file.
        sp = context
                .getSharedPreferences(StringUtil.isEmpty(name) ? IAUTO_INFO_SHAREDPREFERENCE : name, 0);
        // A new editor is taken here, so edits staged but not committed on the previous editor are
        // left behind.
        editor = sp.edit();
        return builder;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread, and its boolean result is
        // ignored.
        editor.commit();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // A missing key and a stored -1 both return -1; use the two-argument overload when -1 is a
        // real value.
        return sp.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0.0f);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public long getLong(String key) {
        return sp.getLong(key, -1);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void removeKey(String key) {
        // Uses a fresh editor rather than the shared one, but it still targets the file sp
        // currently points at.
        sp.edit().remove(key).commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 保存城市名称和城市编码
     * 
     * @param cityName
     * @param cityCode
     */
    public void setCityNameAndCityCode(String cityName, String cityCode) {
        editor.putString(CITY_NAME, cityName);
        editor.putString(CITY_CODE, cityCode);
        editor.commit();
    }

    public void removeCityNameAndCityCode() {
        editor.remove(CITY_CODE);
        editor.remove(CITY_NAME);
        editor.commit();
    }

    public String getCityCode() {
        String cityCode = "";
        try {
            // SharedPreferences throws ClassCastException when the key holds a non-string value;
            // the catch turns that into the empty default.
            cityCode = sp.getString(CITY_CODE, "");
        } catch (Exception e) {
        }
        return cityCode;
    }

    public String getCityName() {
        String cityName = "";
        try {
            cityName = sp.getString(CITY_NAME, "");
        } catch (Exception e) {
        }
        return cityName;
    }

    public void setIsLogin(boolean login) {
        editor.putBoolean(HAD_LOGIN_STATUS, login);
        editor.commit();
    }

    public boolean getIsLogin() {
        boolean b = false;
        try {
            b = sp.getBoolean(HAD_LOGIN_STATUS, false);
        } catch (Exception e) {
        }
        return b;
    }

    public void setLocation(boolean isLocation, long time) {
        editor.putBoolean(IS_LOCATION, isLocation);
        editor.putLong(IS_LOCATION_TIME, time);
        editor.commit();
    }

    /**
     * 保存手势密码图案数据
     * 
     * @param pattern
     */
    public void setLockPattern(List pattern) {
        // 按手机号区分保存
        String keyName = LOCK_PATTERN + CommSharePreferenceUtil.getInstance().getString("mobile_number");
        // The key was built through getInstance(), which rebinds the shared editor to the default
        // file, so the pattern is written there even if this instance was opened on another file.
        String certifyData = LockPatternView.patternToString(pattern);
        editor.putString(keyName, certifyData);
        editor.commit();
    }

    /**
     * 获取手势密码图案数据
     * 
     * @return pattern
     */
    public List getLockPattern() {
        String keyName = LOCK_PATTERN + CommSharePreferenceUtil.getInstance().getString("mobile_number");
        String certifyData = sp.getString(keyName, "");

        // stringToPattern may return null; it is replaced by an empty list so callers never get
        // null.
        List list = LockPatternView.stringToPattern(certifyData);
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    public void clearLockPattern() {
        String keyName = LOCK_PATTERN + CommSharePreferenceUtil.getInstance().getString("mobile_number");
        editor.remove(keyName);
        editor.commit();
    }

    public void setLock(boolean isLock) {
        String keyName = IS_LOCK + CommSharePreferenceUtil.getInstance().getString("mobile_number");
        editor.putBoolean(keyName, isLock);
        editor.commit();
    }

    /**
     * 获取手势密码开启关闭状态
     * 
     * @return
     */
    public boolean isLock() {
        String keyName = IS_LOCK + CommSharePreferenceUtil.getInstance().getString("mobile_number");
        // With no stored flag for the current number, the lock reads as off.
        return sp.getBoolean(keyName, false);
    }

    public int getAccountType() {
        int type = 0;
        try {
            type = sp.getInt(ACCOUNT_TYPE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }


    public void setCarLocation(double latitude, double longitude) {
        String number = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        // Without a stored mobile number nothing is written, and the matching getters return 0.0.
        if (TextUtils.isEmpty(number)) return;
        // Doubles are stored as strings because SharedPreferences has no double type; for example,
        // 31.23 is kept as "31.23" and parsed back by NumberUtils.parseDouble.
        editor.putString("car_latitude_" + number, String.valueOf(latitude));
        editor.putString("car_longitude_" + number, String.valueOf(longitude));
        editor.commit();
    }

    public double getCarLatitude() {
        String number = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        if (TextUtils.isEmpty(number)) return 0.0d;
        String temp = sp.getString("car_latitude_" + number, "");
        if (TextUtils.isEmpty(temp)) return 0.0d;
        // A value that cannot be parsed yields the 0.0 fallback passed here.
        return NumberUtils.parseDouble(temp, 0.0d);
    }

    public double getCarLongitude() {
        String number = CommSharePreferenceUtil.getInstance().getString("mobile_number");
        if (TextUtils.isEmpty(number)) return 0.0d;
        String temp = sp.getString("car_longitude_" + number, "");
        if (TextUtils.isEmpty(temp)) return 0.0d;
        return NumberUtils.parseDouble(temp, 0.0d);
    }

    // 是否显示过开屏展示
    private final String SPLASH_IMG_VERSION_CODE = "should_show_version_code";

    public void updateSplashVersionCode() {
        // Fixed at 1, so once this is stored shouldShowSplashImg stays false.
        int versionCode = 1;
        editor.putInt(SPLASH_IMG_VERSION_CODE, versionCode);
        editor.commit();
    }

    public boolean shouldShowSplashImg() {
        int versionCode = 1;
        int lastVersionCode = sp.getInt(SPLASH_IMG_VERSION_CODE, 0);
        // With the key unset the stored value is 0, and 1 > 0 is true; after
        // updateSplashVersionCode stores 1, 1 > 1 is false.
        return versionCode > lastVersionCode;
    }

}

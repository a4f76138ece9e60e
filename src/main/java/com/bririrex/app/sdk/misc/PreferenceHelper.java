package com.bririrex.app.sdk.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririrex.app.VApplication;

/**
 * SDK的偏好设置存储. 键名以类型结尾(_tagboolean, _tagint, _taglong, _tagstring), 值按默认值的类型读写.
 */
public class PreferenceHelper {

    private static final String PREFS_NAME = "vyou_sdk_prefs";

    private static SharedPreferences prefs() {
        return VApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Object getValue(String key, Object defValue) {
        SharedPreferences sp = prefs();
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putInt(String key, int value) {
        putValue(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        putValue(key, value);
    }

    public static void putString(String key, String value) {
        putValue(key, value);
    }
}

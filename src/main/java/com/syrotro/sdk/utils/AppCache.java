/*
 * Stores string values in the app's <package>_preferences SharedPreferences file, with an optional
 * expiry per key. Each key uses two entries: key+"_data" holds the value and key+"_limit" holds an
 * absolute expiry time in epoch milliseconds. setCache writes them, getCache hides a value whose
 * expiry has passed, and removeCache deletes both. A single instance is created lazily and needs
 * WoYunSDK to have an application context first. Writes go through apply when it can be found and
 * through commit otherwise.
 */
package com.syrotro.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrotro.sdk.WoYunSDK;
import com.syrotro.sdk.log.KLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 *  说明：APP缓存存储
 */

public class AppCache {
    /** 1天 */
    public static final int DAY_TIMES = 1 * 24 * 3600 * 1000;
    /** 2小时减2分钟 */
    public static final int TOKEN_TIMES = 1 * 2 * 3600 * 1000 - 120000;

    /** 唯一实例 */
    private static volatile AppCache mInstance;
    private SharedPreferences cacheData;
    private final String LIMIT = "_limit";
    private final String DATA = "_data";

    private AppCache() {
        // WoYunSDK must be initialised first. If getAppContext() is null this only logs, and the
        // next call then throws NullPointerException.
        if(WoYunSDK.getAppContext() == null) KLog.e("WoYunSDK init fail: WoYunSDK.getAppContext() == null");
        if(cacheData == null){
            cacheData = WoYunSDK.getAppContext().getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        }
    }

 // ************************************************************************* \ 初始化
    /**
     * getInstance
     * @return AppCache
     */
    public static AppCache getInstance() {
        // This is double-checked locking; mInstance is volatile, so other threads see a fully
        // built instance.
        if (mInstance == null) {
            synchronized (AppCache.class) {
                if (mInstance == null) {
                    mInstance = new AppCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * <package>_preferences is the name Android uses for default shared preferences, so this cache
     * shares that file and clear() removes every entry in it, cache or not.
     */
    private static String getSpName(){
        String name = WoYunSDK.getAppContext().getPackageName();
        return name + "_preferences";
    }
 // ************************************************************************* \/

 // ************************************************************************* \ 基础操作
    /**
     * 清空
     * <p/>
     * void
     */
    public void clear() {
        SharedPreferences.Editor editor = cacheData.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取 cache
     * <p/>
     * String
     *
     * @param key
     */
    public String getCache(String key) {
        // The -1 default means no expiry is stored, and a stored limit of 0 or less is treated the
        // same way.
        long time = cacheData.getLong(key + LIMIT, -1);
        if (time <= 0) {
            return cacheData.getString(key + DATA, null);
        }
        // An expired entry reads as null but stays stored until it is removed or overwritten. For
        // example, a value set at time T with TOKEN_TIMES (7,080,000 ms) expires at T+7,080,000.
        if (time < System.currentTimeMillis()) {
            return null;
        }
        return cacheData.getString(key + DATA, null);
    }

    /**
     * 判断是否包含 key
     * <p/>
     * boolean
     *
     * @param key
     */
    public boolean isContains(String key) {
        // Only the value entry is checked, so an expired value still counts as contained.
        return cacheData.contains(key + DATA);
    }

    /**
     * 删除 cache
     * <p/>
     * void
     *
     * @param key
     */
    public void removeCache(String key) {
        SharedPreferences.Editor editor = cacheData.edit();
        editor.remove(key + DATA);
        editor.remove(key + LIMIT);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 设置 cache
     *
     * @param key
     * @param value
     */
    public void setCache(String key, String value) {
        // Any existing _limit is left untouched, so an earlier expiry still applies to the new
        // value.
        SharedPreferences.Editor editor = cacheData.edit();
        editor.putString(key + DATA, value);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 设置 cache
     *
     * @param key
     * @param value
     * @param LivingTime cache 存活时间 [-1:无限久]
     */
    public void setCache(String key, String value, int LivingTime) {
        // A positive lifetime stores now+LivingTime as a long sum, so the int cannot overflow it.
        // Zero or a negative value removes the limit, and the value then never expires. The limit
        // and the value are saved by two separate editor writes.
        if (LivingTime > 0) {
            long limit = System.currentTimeMillis() + LivingTime;
            SharedPreferences.Editor editor = cacheData.edit();
            editor.putLong(key + LIMIT, limit);
            SharedPreferencesCompat.apply(editor);
        } else {
            SharedPreferences.Editor editor = cacheData.edit();
            editor.remove(key + LIMIT);
            SharedPreferencesCompat.apply(editor);
        }
        setCache(key, value);
    }

 // ************************************************************************* \/ 基础操作



    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                // The method is found by reflection; a null result makes apply fall back to
                // commit.
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                // apply writes asynchronously, and any reflection failure falls through to the
                // synchronous commit below.
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }





}

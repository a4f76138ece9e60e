/*
 * Process-wide holder for the logged-in user, stored as JSON in AppCache under a fixed key and
 * loaded lazily on first read. getInstance reads storage again whenever the in-memory value is
 * null. save writes memory and storage; remove clears both, so isEmpty becomes true until the next
 * save.
 */
package com.syrotro.sdk.cache;

import android.text.TextUtils;

import com.syrotro.sdk.bean.WoYunUser;
import com.syrotro.sdk.utils.AppCache;
import com.syrotro.sdk.utils.GsonUtil;

/**
 * 登录凭证
 */
public class WoYunUserCache {

    private static final String TAG = "WO_YUN_USER_CACHE";
    private static WoYunUser instance;

    private WoYunUserCache() {

    }

    /**
     * 获取登录用户缓存
     */
    public static WoYunUser getInstance() {
        if (instance == null) {
            synchronized (WoYunUser.class) {
                if (instance == null) {
                    refresh();
                }
            }
        }
        return instance;
    }

    public static boolean isEmpty() {
        return getInstance() == null;
    }

    private static void refresh() {
        synchronized (WoYunUserCache.class) {
            String userCache = AppCache.getInstance().getCache(TAG);
            if (TextUtils.isEmpty(userCache)) {
                instance = null;
            } else {
                instance = GsonUtil.getInstance().fromJson(userCache, WoYunUser.class);
            }
        }
    }

    /**
     * Clears memory and storage, so a following getInstance finds nothing and returns null.
     */
    public static void remove() {
        instance = null;
        AppCache.getInstance().removeCache(TAG);
    }

    public static void save(WoYunUser woYunUser) {
        instance = woYunUser;
        String user = GsonUtil.getInstance().toJson(woYunUser);
        // Unlike the menu cache, the user entry is stored with an extra argument of 7080000, which
        // AppCache handles.
        AppCache.getInstance().setCache(TAG, user, 7080000);
    }
}

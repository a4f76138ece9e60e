/*
 * Process-wide holder for one menu, stored as JSON in AppCache under a fixed key. getInstance
 * reads storage whenever the in-memory value is null, so while storage is empty every call reads
 * it again. save updates memory and storage together, and isEmpty is true only when neither holds
 * a menu.
 */
package com.syrotro.sdk.cache;

import android.text.TextUtils;

import com.syrotro.sdk.bean.WoYunMenu;
import com.syrotro.sdk.utils.AppCache;
import com.syrotro.sdk.utils.GsonUtil;

/**
 * 菜单缓存
 */
public class WoYunMenuCache {

    private static final String TAG = "WO_YUN_MENU_CACHE";
    private static WoYunMenu instance;

    private WoYunMenuCache() {

    }

    /**
     * 获取菜单缓存
     */
    public static WoYunMenu getInstance() {
        if (instance == null) {
            synchronized (WoYunMenu.class) {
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
        synchronized (WoYunMenuCache.class) {
            String userCache = AppCache.getInstance().getCache(TAG);
            // A missing or empty cached string leaves the instance null rather than failing to
            // parse.
            if (TextUtils.isEmpty(userCache)) {
                instance = null;
            } else {
                instance = GsonUtil.getInstance().fromJson(userCache, WoYunMenu.class);
            }
        }
    }

    /**
     * Sets memory first, so readers in this process see the new menu even before the cache write.
     */
    public static void save(WoYunMenu woYunUser) {
        instance = woYunUser;
        String user = GsonUtil.getInstance().toJson(woYunUser);
        AppCache.getInstance().setCache(TAG, user);
    }
}

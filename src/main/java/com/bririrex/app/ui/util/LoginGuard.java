/*
 * Gates actions behind account login and keeps a static map of callbacks keyed per activity
 * instance, using the class name plus hashCode.
 */
package com.bririrex.app.ui.util;

import android.app.Activity;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;

import java.util.HashMap;

public class LoginGuard {

    private static final HashMap<String, LoginCallback> cache = new HashMap<>();

    public static void clearActivity(Activity activity) {
        String key = buildKey(activity);
        removeEntry(key);
    }

    /**
     * Null keys are ignored, and removing a key that is not present does nothing.
     */
    public static void removeEntry(String key) {
        if (key == null) return;
        cache.remove(key);
    }

    /**
     * Returns false for a null activity without touching the map. Otherwise it empties the whole
     * map. When the account is logged on, it calls the callback with false and returns true; when
     * not, it shows the user_need_logon toast and returns false.
     */
    public static boolean checkLogin(Activity activity, LoginCallback callback) {
        if (activity == null) return false;
        cache.clear();
        if (SdkManager.getInstance().accountService.isLogon()) {
            if (callback != null) {
                callback.onLoginResult(false);
            }
            return true;
        } else {
            ToastUtils.showShortRes(R.string.user_need_logon);
        }
        return false;
    }

    /**
     * 构建Activity的唯一标识
     *
     * @param activity 需要构建标识的Activity
     * @return Activity的唯一标识
     */
    private static String buildKey(Activity activity) {
        // 使用类名和hashCode作为key，确保唯一性
        return activity.getClass().getName() + "_" + activity.hashCode();
    }

    public static abstract class LoginCallback {
        public abstract void onLoginResult(boolean skip);
    }
}

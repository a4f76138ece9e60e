/*
 * Clears web content left by the app's WebViews: two WebView database files, X5 web storage, X5
 * cookies and platform cookies. Every method except clearNormalCookies catches and prints
 * exceptions rather than throwing them.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebStorage;

/**
 * X5内核WebView工具类
 */

public abstract class WebViewUtil {

    /**
     * 清楚Webview缓存数据
     */
    public static void clearX5WebViewCache(Context context) {
        if (context == null) {
            return;
        }
        try {
            //删除WebView数据库缓存
            context.deleteDatabase("webview.db");
            // deleteDatabase returns false when the file is absent, so a missing first database
            // does not stop the second deletion.
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearLocalStorage() {
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除用WebView 内核的本地cookies
     */
    @SuppressWarnings("deprecation")
    public static void clearX5WebViewCookies(Context context) {

        if (context == null) {
            return;
        }
        try {
            CookieManager x5CookieManager = CookieManager.getInstance();
            // Both removals run asynchronously, and the empty callbacks ignore whether anything
            // was removed.
            x5CookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {

                }
            });
            x5CookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {

                }
            });
            // flush writes the cookie store's current state to persistent storage.
            x5CookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚普通android WebView Cookies
     */
    @SuppressWarnings("deprecation")
    public static void clearNormalCookies(Context context) {
        // On older Android versions, CookieSyncManager must be created before the platform
        // CookieManager is used; removeAllCookie is the deprecated synchronous removal call.
        CookieSyncManager.createInstance(context);
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }
}

package com.ym.ecpark.obd.manager;

import android.app.Activity;
import android.content.Intent;

/**
 * 原生页面的 deeplink：路由打开原生页面时把 deeplink 放在 Intent 的 data 中
 */
public class DeepLinkManager {

    private DeepLinkManager() {
    }

    /**
     * 打开该页面的 deeplink，不是由 deeplink 打开时为空字符串
     */
    public static String getUrl(Activity activity) {
        if (activity == null) {
            return "";
        }
        Intent intent = activity.getIntent();
        if (intent == null || intent.getData() == null) {
            return "";
        }
        return intent.getData().toString();
    }

    /**
     * 栈中（自顶向下）由该 deeplink 打开的页面的类，没有时为 null
     */
    public static Class getActivityByUrl(String url) {
        if (url == null) {
            return null;
        }
        int count = AppManager.getInstance().activityCounts();
        for (int i = 0; i < count; i++) {
            Activity activity = AppManager.getInstance().getActivity(i);
            if (activity != null && url.equals(getUrl(activity))) {
                return activity.getClass();
            }
        }
        return null;
    }
}

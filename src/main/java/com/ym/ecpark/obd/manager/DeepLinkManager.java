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
}

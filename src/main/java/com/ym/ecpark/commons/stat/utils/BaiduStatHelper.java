/*
 * Forwards app analytics calls to Baidu's StatService through one lazily created shared instance.
 * For custom events, the event id is passed to YmStatConstant.getLabel to get a label, and then
 * StatService.onEvent is called. For page tracking, an Activity's resume and pause are forwarded
 * to StatService.
 */
package com.ym.ecpark.commons.stat.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;

import java.util.Map;

public class BaiduStatHelper {

    private static BaiduStatHelper sInstance;

    private BaiduStatHelper() {
        init();
    }

    /**
     * Creates the instance on the first call. It locks on the class, so two threads racing past
     * the outer null check still build only one instance.
     */
    public static BaiduStatHelper getInstance() {
        if(sInstance == null) {
            synchronized (BaiduStatHelper.class) {
                if (sInstance == null) {
                    sInstance = new BaiduStatHelper();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        StatService.setDebugOn(false);
    }

    /********************************************** 通用统计 ****************************************************/
    public void addCommonEvent(Context context, String eventId, int duration, Map attributes) {
        if(context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        // An id with no entry in YmStatConstant yields a null label, which the overload below
        // rejects, so the event is silently dropped.
        addCommonEvent(context, eventId, YmStatConstant.getLabel(eventId), duration, attributes);
    }

    private void addCommonEvent(Context context, String eventId, String label, int duration, Map attributes) {
        if(context == null || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label)) {
            return;
        }

        StatService.onEvent(context, eventId, label, duration, attributes);
    }

    /********************************************** Activity List ****************************************************/

    /**
     * 统计页面进入
     * @param activity
     */
    public void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        StatService.onResume(activity);
    }

    /**
     * 统计页面离开
     * @param activity
     */
    public void onPause(Activity activity) {
        StatService.onPause(activity);
    }
}

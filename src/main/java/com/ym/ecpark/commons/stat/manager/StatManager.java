package com.ym.ecpark.commons.stat.manager;

import android.app.Activity;

import com.ym.ecpark.commons.stat.utils.BaiduStatHelper;
import com.ym.ecpark.obd.AppContext;

import java.util.Map;

/**
 * 通用事件与页面统计，交给 {@link BaiduStatHelper}。
 */
public class StatManager {

    private static StatManager sInstance;

    private StatManager() {
    }

    public static synchronized StatManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatManager();
        }
        return sInstance;
    }

    public void addCommonEvent(String eventId) {
        addCommonEvent(eventId, 0, null);
    }

    public void addCommonEvent(String eventId, Map attributes) {
        addCommonEvent(eventId, 0, attributes);
    }

    public void addCommonEvent(String eventId, int duration, Map attributes) {
        BaiduStatHelper.getInstance().addCommonEvent(AppContext.getInstance(), eventId, duration, attributes);
    }

    public void onResume(Activity activity) {
        BaiduStatHelper.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        BaiduStatHelper.getInstance().onPause(activity);
    }
}

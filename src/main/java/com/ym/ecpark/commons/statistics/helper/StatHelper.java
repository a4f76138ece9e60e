package com.ym.ecpark.commons.statistics.helper;

import com.ym.ecpark.commons.stat.manager.StatManager;

/**
 * 通用事件统计，见 {@link StatManager}。
 */
public class StatHelper {

    private static final StatHelper sInstance = new StatHelper();

    private StatHelper() {
    }

    public static StatHelper getInstance() {
        return sInstance;
    }

    public void recordEvent(String eventId) {
        StatManager.getInstance().addCommonEvent(eventId);
    }
}

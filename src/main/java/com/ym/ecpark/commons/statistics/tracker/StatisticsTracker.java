package com.ym.ecpark.commons.statistics.tracker;

import com.ym.ecpark.commons.stat.manager.StatManager;

/**
 * 通用事件统计，见 {@link StatManager}。
 */
public class StatisticsTracker {

    private static final StatisticsTracker sInstance = new StatisticsTracker();

    private StatisticsTracker() {
    }

    public static StatisticsTracker getInstance() {
        return sInstance;
    }

    public void trackEvent(String eventId) {
        StatManager.getInstance().addCommonEvent(eventId);
    }
}

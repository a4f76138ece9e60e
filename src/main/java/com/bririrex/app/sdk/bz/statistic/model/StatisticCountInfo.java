package com.bririrex.app.sdk.bz.statistic.model;

import com.bririrex.app.sdk.utils.TimeUtils;

/**
 * 次数统计: 按天累计
 */
public class StatisticCountInfo extends AbsStatisticInfo {
    public int count;
    /** 统计日(当天零点, 毫秒) */
    public long date;

    public StatisticCountInfo() {
    }

    public StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO info) {
        this(info, 1);
    }

    public StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO info, long count) {
        this.name = info.name;
        this.code = info.code;
        this.count = (int) count;
        this.date = TimeUtils.getBeginDay(0);
    }
}

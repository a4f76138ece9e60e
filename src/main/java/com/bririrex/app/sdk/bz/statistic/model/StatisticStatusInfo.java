package com.bririrex.app.sdk.bz.statistic.model;

/**
 * 设置状态统计: 每个设备(uuid)一条
 */
public class StatisticStatusInfo extends AbsStatisticInfo {
    public String uuid;
    public String configValue;
    public int type;

    public StatisticStatusInfo() {
    }

    public StatisticStatusInfo(StatisticConstant.STATISTIC_STATUS_INFO info, String uuid, String configValue) {
        this.name = info.name;
        this.code = info.code;
        this.uuid = uuid;
        this.configValue = configValue;
    }
}

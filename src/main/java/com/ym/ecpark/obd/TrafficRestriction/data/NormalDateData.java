/*
 * Holds one calendar day for cities other than Guangzhou, adding the user's restriction status for
 * that day to BaseDateData.
 */
package com.ym.ecpark.obd.TrafficRestriction.data;

/**
 *说明: 非广州限行地区的日历点对应数据
 */
public class NormalDateData extends BaseDateData {
    /**
     * Stays null until setUserLimitStatusData is called.
     */
    private UserLimitStatusData userLimitStatusData;

    public UserLimitStatusData getUserLimitStatusData() {
        return userLimitStatusData;
    }

    public void setUserLimitStatusData(UserLimitStatusData userLimitStatusData) {
        this.userLimitStatusData = userLimitStatusData;
    }
}

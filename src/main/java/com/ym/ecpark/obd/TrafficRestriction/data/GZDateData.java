/*
 * Holds one Guangzhou calendar day on top of BaseDateData. It records whether the plate rules ban
 * driving that day, whether cloud data marks it as allowed and was fetched, whether the user
 * tapped it, and an optional event.
 */
package com.ym.ecpark.obd.TrafficRestriction.data;

/**
 *说明: 广州日历点对应数据
 */
public class GZDateData extends BaseDateData {
    public int offsetToToday;
    public boolean isBanDriving      = false;// 是否有搁置日（根据限号规则获得）
    public boolean isCanDriving  = false;// 是否可搁置日（根据云端规则导入接口获得，用于判断是否可搁置）
    public boolean hasSyncDrivingData = false;// 是否获取了此天的云端数据
    /**
     * This has no initializer, but a Java boolean field still starts as false.
     */
    public boolean hasUserAction;// 是否被用户点击了
    /**
     * Null when the day has no event.
     */
    public GZEventData eventData;
    public boolean isDiscardDay = false;// 用于限行规则预览
    public boolean isBeforeSevenDay = false;// 今天起算向后7天范围内

    public GZDateData() {
    }

    @Override
    public String toString() {
        // Uses hashCode as an id so separate instances can be told apart in logs. offsetToToday
        // and isBeforeSevenDay are not printed.
        return "GZDateData{" +
                " id=" + this.hashCode() +
                " isBanDriving=" + isBanDriving +
                ", isCanDriving=" + isCanDriving +
                ", hasSyncDrivingData=" + hasSyncDrivingData +
                ", hasUserAction=" + hasUserAction +
                ", eventData=" + eventData +
                ", isDiscardDay=" + isDiscardDay +
                '}';
    }
}

/*
 * Holds one traffic restriction event as two strings: when it starts and what it says.
 */
package com.ym.ecpark.obd.TrafficRestriction.data;

public class CityLimitEventData {
    public String eventTime;// 限行开始时间
    public String eventDesc;// 限行说明
}

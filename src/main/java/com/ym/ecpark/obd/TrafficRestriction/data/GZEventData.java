/*
 * A serializable record of one Guangzhou restriction event: its name, its date as a string and an
 * integer type.
 */
package com.ym.ecpark.obd.TrafficRestriction.data;

import java.io.Serializable;

/**
 *说明: 广州限行事件数据
 */
public class GZEventData implements Serializable {
    public String eventName;
    public String eventDate;
    public int eventType;
}

package com.ym.ecpark.httprequest.httpresponse.dlife;

import java.io.Serializable;

/**
 * 驾驶人生气泡
 */
public class DLBubble implements Serializable {
    public String bubbleId;
    public int bubbleType;
    public String bubbleName;
    public int bubbleValue;
    public int updateTime;
    public long systemTime;
    public long remainTime;
}

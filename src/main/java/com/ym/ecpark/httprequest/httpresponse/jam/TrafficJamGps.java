package com.ym.ecpark.httprequest.httpresponse.jam;

import java.io.Serializable;

/**
 * 一段拥堵
 */
public class TrafficJamGps implements Serializable {
    private long startTime;
    private long endTime;
    private int tjTime;
    private String roadName;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTjTime() {
        return tjTime;
    }

    public String getRoadName() {
        return roadName;
    }
}

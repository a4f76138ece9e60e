package com.ym.ecpark.httprequest.httpresponse.coclean;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 净化器首页数据
 */
public class BindIndexRespone extends BaseResponse {
    private int onlineStatus;
    private long dateTime;
    private int pm25;
    private float temperature;
    private float humidity;
    private float freshair;
    private float duration;

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public long getDateTime() {
        return dateTime;
    }

    public int getPm25() {
        return pm25;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getFreshair() {
        return freshair;
    }

    public float getDuration() {
        return duration;
    }
}

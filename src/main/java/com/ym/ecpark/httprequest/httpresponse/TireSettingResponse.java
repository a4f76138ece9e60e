/*
 * Groups tyre alert settings into one public object per alert kind. Every group has an app switch,
 * and three of them also carry sms, buzzing and buzzingStatus ints.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

/**
 * 车辆胎压设置解析
 */

public class TireSettingResponse extends BaseResponse {

    /**
     * 胎压过低
     */
    public TirePressLowRemind tirePressLowRemind;
    /**
     * 胎压过高
     */
    public TirePressOverLowRemind tirePressOverLowRemind;
    /**
     * 胎压超高预警
     */
    public TirePressOverHighRemind tirePressOverHighRemind;
    /**
     * 胎温超高预警
     */
    public TireTempOverHighRemind tireTempOverHighRemind;

    /**
     * Only this group is created up front, so it is non-null on a new instance. The four groups
     * above stay null unless they are assigned.
     */
    public SensorLowPower sensorLowPower = new SensorLowPower();

    /**
     * Like SensorLowPower, this group has only the app switch.
     */
    public static class TirePressLowRemind implements Serializable {
        public int app;
    }

    /**
     * This group and the two after it share the same four int switches, each starting at 0.
     */
    public static class TirePressOverLowRemind implements Serializable {
        public int app;
        public int sms;
        public int buzzing;
        public int buzzingStatus;
    }

    public static class TirePressOverHighRemind implements Serializable {
        public int app;
        public int sms;
        public int buzzing;
        public int buzzingStatus;
    }

    public static class TireTempOverHighRemind implements Serializable {
        public int app;
        public int sms;
        public int buzzing;
        public int buzzingStatus;
    }

    public static class SensorLowPower implements Serializable {
        public int app;
    }

}

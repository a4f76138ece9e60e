/*
 * Carries the app alarm settings as one AppAlarm object that starts filled with defaults, so
 * reading it before any server data still gives values. The four settings are strings: the three
 * switches default to "0" and the sensitivity to "1". Both toString methods print the same four
 * values, the outer one by wrapping the inner.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

public class SafeStatusResponse extends BaseResponse {
    public AppAlarm appAlarm = new AppAlarm();

    public static class AppAlarm implements Serializable {
        //车辆点火状态
        public String carStartAlarmStatus = "0";
        //震动语音播报
        public String voiceBroadcastStatus = "0";
        //震动监控
        public String vibrationMonitoringStatus = "0";
        //震动监控灵敏度
        public String vibrationSensitivity = "1";

        @Override
        public String toString() {
            return "SafeStatusResponse{" +
                    "carStartAlarmStatus=" + carStartAlarmStatus +
                    ", voiceBroadcastStatus=" + voiceBroadcastStatus +
                    ", vibrationMonitoringStatus=" + vibrationMonitoringStatus +
                    ", vibrationSensitivity=" + vibrationSensitivity +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SafeStatusResponse{" +
                "appAlarm=" + appAlarm.toString() +
                '}';
    }
}

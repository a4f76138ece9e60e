/*
 * Holds one public AlarmStatus with four int flags, each starting at 0, and three plate-number
 * strings that the comments pair with the csa, ta and ca flags. Nothing here parses the reply.
 */
package com.ym.ecpark.httprequest.httpresponse;

/**
 * App预警信息状态解析
 */

public class StatusAlarmResponse extends BaseResponse {

    public AlarmStatus appAlarm;

    public static class AlarmStatus {
        public int csaStatus = 0;
        public int taStatus = 0;
        public int caStatus = 0;
        public int vbStatus = 0;
        /**
         * csa预警车牌
         */
        public String ecNumber;
        /**
         * ta预警车牌
         */
        public String ecNumber2;
        /**
         * ca预警车牌
         */
        public String ecNumber3;
    }

}

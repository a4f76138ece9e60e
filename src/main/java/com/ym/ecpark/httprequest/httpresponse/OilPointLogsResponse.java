package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 油点记录
 */
public class OilPointLogsResponse extends BaseResponse {
    private List<Log> logs;

    public List<Log> getLogs() {
        return logs;
    }

    public static class Log implements Serializable {
        private String imgUrl;
        private String time;
        private String desc;
        private String value;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }

        public String getValue() {
            return value;
        }
    }
}

package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 油币记录
 */
public class OilCoinLogsResponse extends BaseResponse {
    private List<coinLog> logs;

    public List<coinLog> getLogs() {
        return logs;
    }

    public static class coinLog implements Serializable {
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

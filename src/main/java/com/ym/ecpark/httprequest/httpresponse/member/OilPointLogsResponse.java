package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 油点余额与记录
 */
public class OilPointLogsResponse extends BaseResponse {
    private String creditCount;
    private List<Log> creditLogs;

    public String getCreditCount() {
        return creditCount;
    }

    public List<Log> getCreditLogs() {
        return creditLogs;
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

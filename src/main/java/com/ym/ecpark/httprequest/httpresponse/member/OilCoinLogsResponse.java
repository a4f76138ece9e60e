package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 油币余额与记录
 */
public class OilCoinLogsResponse extends BaseResponse {
    private String coinCount;
    private List<Log> coinLogs;

    public String getCoinCount() {
        return coinCount;
    }

    public List<Log> getCoinLogs() {
        return coinLogs;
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

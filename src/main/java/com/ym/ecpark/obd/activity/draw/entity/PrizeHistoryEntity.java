package com.ym.ecpark.obd.activity.draw.entity;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 往期抽奖详情；url（规则地址）和 startTime（请求时间，秒）由客户端填入
 */
public class PrizeHistoryEntity extends BaseResponse {

    private PrizeBean detail;
    private String url;
    private long startTime;

    public PrizeBean getDetail() {
        return detail;
    }

    public void setDetail(PrizeBean detail) {
        this.detail = detail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

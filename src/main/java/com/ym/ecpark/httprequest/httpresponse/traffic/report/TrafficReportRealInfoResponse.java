package com.ym.ecpark.httprequest.httpresponse.traffic.report;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 举报人实名信息
 */
public class TrafficReportRealInfoResponse extends BaseResponse {
    private String userName;
    private String userMobile;
    private String userIdCard;

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserIdCard() {
        return userIdCard;
    }
}

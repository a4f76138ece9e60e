/*
 * Wraps a single TrafficReportInfo detail; toString embeds it through string concatenation, which
 * prints null when the detail is unset.
 */
package com.ym.ecpark.httprequest.httpresponse.traffic.report;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 交通信息上报
 */
public class TrafficReportDetailResponse extends BaseResponse {

    private TrafficReportInfo detail;

    public TrafficReportInfo getDetail() {
        return detail;
    }

    public void setDetail(TrafficReportInfo detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "TrafficReportDetailResponse{" +
                "detail=" + detail +
                '}';
    }
}

package com.ym.ecpark.httprequest.httpresponse.traffic.report;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的举报
 */
public class TrafficReportMineResponse extends BaseResponse {
    private TrafficReportStatics reportStatics;
    private List<TrafficReportInfo> reportList;

    public TrafficReportStatics getReportStatics() {
        return reportStatics;
    }

    public List<TrafficReportInfo> getReportList() {
        return reportList;
    }

    public static class TrafficReportStatics implements Serializable {
        private int all;
        private int week;
        private int month;

        public int getAll() {
            return all;
        }

        public int getWeek() {
            return week;
        }

        public int getMonth() {
            return month;
        }
    }
}

/*
 * Holds monthly data-usage records. Each month has cost totals, a date range and a list of daily
 * cost entries.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.List;

public class FlowDetailResponse extends BaseResponse {

    private List<DataMoth> dataMonthList;

    public List<DataMoth> getDataMonthList() {
        return dataMonthList;
    }

    public void setDataMonthList(List<DataMoth> dataMonthList) {
        this.dataMonthList = dataMonthList;
    }

    /**
     * Every value is a string, dataDailyInfoList included, which may be null if absent.
     */
    public static class DataMoth {
        public String dayCostMax;
        public String monthCost;
        public String yearMonth;
        public String endDate;
        public String fromDate;
        public List<DataDailyInfo> dataDailyInfoList;
        public String endDateL;
    }

    /**
     * Pairs a day number with that day's cost, both as strings.
     */
    public static class DataDailyInfo {
        public String dateNum;
        public String dailyCost;
    }
}

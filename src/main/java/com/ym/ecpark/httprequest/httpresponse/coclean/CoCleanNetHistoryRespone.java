/*
 * List of past PM2.5 readings, each paired with a long dateTime value, as returned by the history
 * query.
 */
package com.ym.ecpark.httprequest.httpresponse.coclean;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class CoCleanNetHistoryRespone extends BaseResponse {
    public List<CoCleanNetHistoryData> historyDetails;// 历史的记录集合

    public static class CoCleanNetHistoryData {
        public int pm25;// 实时pm2.5
        public long dateTime;
    }
}

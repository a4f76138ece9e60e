/*
 * Builds a Statistics object from the JSON object in the reply by copying five text fields into
 * it.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.Statistics;

import org.json.JSONObject;

public class StatisticsResponse extends BaseResponse {

    private Statistics statistics;

    public Statistics getStatistics() {
        return statistics;
    }



    /*
     * 返回数据
     */
    @Override
    public void setResponseResult(String response) throws Exception {
        // An empty reply skips parsing and leaves statistics unchanged, which is null on a new
        // instance. Malformed text makes the JSONObject constructor throw to the caller.
        if (StringUtil.isNotEmpty(response)) {
            JSONObject jsonObject = new JSONObject(response);

            statistics = new Statistics();

            // optString gives an empty string for a missing key, so absent fields become "" rather
            // than null. Array values such as dateList are copied as their JSON text.
            statistics.setAvg(jsonObject.optString("avg"));
            statistics.setContent(jsonObject.optString("content"));
            statistics.setDateList(jsonObject.optString("dateList"));
            statistics.setDateRange(jsonObject.optString("dateRange"));
            statistics.setValueList(jsonObject.optString("valueList"));
        }
    }
}

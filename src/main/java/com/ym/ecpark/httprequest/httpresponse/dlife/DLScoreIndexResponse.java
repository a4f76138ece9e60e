/*
 * Parses the whole result as a DLScoreInfo with Gson after the base class has handled it;
 * modelDetail is not filled by this parsing.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLScoreIndexResponse extends BaseResponse {
    public DLScoreInfo scoreInfo;
    public List<DLGraphData> modelDetail;

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        scoreInfo = new Gson().fromJson(result, DLScoreInfo.class);
    }
}

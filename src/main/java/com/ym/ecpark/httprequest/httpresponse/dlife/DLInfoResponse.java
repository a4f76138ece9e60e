/*
 * Reads the whole result as a DLInfo with Gson after the base class has processed it; bubbleList
 * is not filled by this parsing.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.google.gson.Gson;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLInfoResponse extends BaseResponse {
    public DLInfo info;

    public List<DLBubble> bubbleList;// 成就气泡展示

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        info = new Gson().fromJson(result, DLInfo.class);
    }
}

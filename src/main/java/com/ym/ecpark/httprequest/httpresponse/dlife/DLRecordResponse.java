/*
 * Parses the whole result string with Gson as a JSON array of DLRecord items after the base class
 * has handled it. A result that is not an array makes Gson throw out of setResponseResult.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLRecordResponse extends BaseResponse {
    public List<DLRecord> list;

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        list = new Gson().fromJson(result, new TypeToken<List<DLRecord>>() {
        }.getType());
    }
}

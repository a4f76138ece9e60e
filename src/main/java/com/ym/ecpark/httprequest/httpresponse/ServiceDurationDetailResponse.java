/*
 * Parses the list value of a result string into ServiceDurationResponse.ServiceInfo items after
 * the base handling has run.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ServiceDurationDetailResponse extends BaseResponse {

    public List<ServiceDurationResponse.ServiceInfo> listData;
    @Override
    public void setResponseResult(String result) throws Exception {
        // The base class runs first, then the same string is parsed again here; invalid JSON
        // throws to the caller, since nothing is caught.
        super.setResponseResult(result);
        JSONObject jsonObject = new JSONObject(result);
        String resultList = jsonObject.optString("list");
        // optString returns a JSON array as its text, which JsonUtil then converts through the
        // Gson type token.
        listData = JsonUtil.fromJson(resultList, new TypeToken<List<ServiceDurationResponse.ServiceInfo>>() {}.getType());
    }
}

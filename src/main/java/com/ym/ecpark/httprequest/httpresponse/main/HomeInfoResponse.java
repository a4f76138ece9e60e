/*
 * Reads a home-page body that is a JSON array of id/title/url items.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeInfoResponse extends BaseResponse {

    public List<Info> list;

    @Override
    public void setResponseResult(String response) throws Exception {
        super.setResponseResult(response);
        // Runs after the base handling. If the body is not a JSON array, Gson throws, list stays
        // unset and the exception propagates.
        list = new Gson().fromJson(response, new TypeToken<List<Info>>() {}.getType());
    }

    public static class Info implements Serializable {

        public String id;
        public String title;
        public String url;
    }
}

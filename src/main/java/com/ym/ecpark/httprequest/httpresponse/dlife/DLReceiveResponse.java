/*
 * Coin change records. The whole result string is parsed with Gson as a JSON array of items, each
 * holding a description, an int timestamp and a change value.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class DLReceiveResponse extends BaseResponse {
    /**
     * Starts at 1 and is not set by the parsing below.
     */
    public int page = 1;
    public List<DlReceiveItem> list;

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        list = new Gson().fromJson(result, new TypeToken<List<DlReceiveItem>>() {
        }.getType());
    }

    public static class DlReceiveItem {
        public String description; // 记录描述
        public int createTime; // 时间戳
        public int change; // 值
    }

}

package com.ym.ecpark.httprequest.httpresponse;

import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

public class MineAdResponse extends BaseResponse {
    public List<AdBean> msgData;

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        // Runs after the base parsing, which has read the list of a result object into msgData;
        // only a bare list result leaves it null and is read here from the whole result string. The
        // anonymous TypeToken subclass keeps List<AdBean> past erasure, so each element becomes an AdBean.
        msgData = msgData != null ? msgData : JsonUtil.fromJson(result, new TypeToken<List<AdBean>>() {
        }.getType());
    }

    /**
     * The getter and setter act on msgData under the name banners.
     */
    public List<AdBean> getBanners() {
        return msgData;
    }

    public void setBanners(List<AdBean> msgData) {
        this.msgData = msgData;
    }

    public static class AdBean implements Serializable {
        public String imgUrl;
        public String deeplinkUrld;
        public String popName;
        public String adId;
    }
}

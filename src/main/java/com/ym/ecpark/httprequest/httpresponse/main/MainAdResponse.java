package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位
 */
public class MainAdResponse extends BaseResponse {
    private List<AdResponse> ads;

    public List<AdResponse> getAds() {
        return ads;
    }

    public static class AdResponse implements Serializable {
        private String adImg;
        private String adUrl;

        public String getAdImg() {
            return adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }
    }
}

package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 商城特卖
 */
public class MainGoodsResponse extends BaseResponse {
    private List<AdResponse> ads;

    public List<AdResponse> getAds() {
        return ads;
    }

    public static class AdResponse implements Serializable {
        private String adId;
        private String title;
        private String summary;
        private String adImg;
        private String adUrl;
        private String adsPrice;
        private String adsMark;

        public String getAdId() {
            return adId;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getAdImg() {
            return adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public String getAdsPrice() {
            return adsPrice;
        }

        public String getAdsMark() {
            return adsMark;
        }
    }
}

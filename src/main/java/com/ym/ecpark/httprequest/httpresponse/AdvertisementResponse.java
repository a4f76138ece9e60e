package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播广告
 */
public class AdvertisementResponse extends BaseResponse {
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public static class Banner implements Serializable {
        private String adId;
        private String adImg;
        private String adUrl;
        private List<String> clickUrl;

        public String getAdId() {
            return adId;
        }

        public String getAdImg() {
            return adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public List<String> getClickUrl() {
            return clickUrl;
        }
    }
}

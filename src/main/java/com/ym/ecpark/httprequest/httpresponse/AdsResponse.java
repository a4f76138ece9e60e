package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 弹窗广告
 */
public class AdsResponse extends BaseResponse {
    private List<PopAdsBean> popAds;

    public List<PopAdsBean> getPopAds() {
        return popAds;
    }

    public static class PopAdsBean implements Serializable {
        private String adId;
        private String adImg;
        private String adUrl;

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdImg() {
            return adImg;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }
    }
}

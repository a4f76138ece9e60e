package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换中心广告
 */
public class ConversionAdResponse extends BaseResponse {
    private List<ConversionAd> advertisementList;

    public List<ConversionAd> getAdvertisementList() {
        return advertisementList;
    }

    public static class ConversionAd implements Serializable {
        private String id;
        private String img;
        private String link;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}

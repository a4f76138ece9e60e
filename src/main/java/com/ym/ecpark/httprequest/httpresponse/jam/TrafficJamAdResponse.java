package com.ym.ecpark.httprequest.httpresponse.jam;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 拥堵页广告
 */
public class TrafficJamAdResponse extends BaseResponse {
    private List<AdBanner> list;

    public List<AdBanner> getList() {
        return list;
    }

    public static class AdBanner implements Serializable {
        private String pic;
        private String link;

        public String getPic() {
            return pic;
        }

        public String getLink() {
            return link;
        }
    }
}

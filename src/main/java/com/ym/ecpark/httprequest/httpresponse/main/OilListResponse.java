package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 附近油站
 */
public class OilListResponse extends BaseResponse {
    public String url;
    public String link;
    public String title;
    public List<Oil> stationList;
    private int obdShowStatus;
    private String obdExpireCountDown;
    private String deepLinkUrl;

    public int getObdShowStatus() {
        return obdShowStatus;
    }

    public String getObdExpireCountDown() {
        return obdExpireCountDown;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public static class Oil implements Serializable {
        private String stationId;
        private String oilCode;
        private String sourceId;
        private String logo;
        private String stationName;
        private double distance;
        private double discountPrice;
        private double officialPrice;
        private String tag;
        private String mark;

        public String getStationId() {
            return stationId;
        }

        public String getOilCode() {
            return oilCode;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getLogo() {
            return logo;
        }

        public String getStationName() {
            return stationName;
        }

        public double getDistance() {
            return distance;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public double getOfficialPrice() {
            return officialPrice;
        }

        public String getTag() {
            return tag;
        }

        public String getMark() {
            return mark;
        }
    }
}

package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐门店
 */
public class CarWashResponse extends BaseResponse {
    private String title;
    private String link;
    private List<Store> list;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public List<Store> getList() {
        return list;
    }

    public static class Store implements Serializable {
        private int type;
        private String content;
        private float score;
        private String photoUrl;
        private String name;
        private String distance;
        private String serviceTime;
        private String serviceNames;
        private String sid;
        private String toShopDetailUrl;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public float getScore() {
            return score;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getServiceNames() {
            return serviceNames;
        }

        public String getSid() {
            return sid;
        }

        public String getToShopDetailUrl() {
            return toShopDetailUrl;
        }
    }
}

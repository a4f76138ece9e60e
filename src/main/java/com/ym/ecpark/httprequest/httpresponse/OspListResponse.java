package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 4S 店列表
 */
public class OspListResponse extends BaseResponse {
    private ArrayList<Osp> osplist;

    public ArrayList<Osp> getOsplist() {
        return osplist;
    }

    public static class Osp implements Serializable {
        private String ospId;
        private String shopName;
        private String address;
        private String distance;
        private String introduction;
        private String icon;
        private String star;
        private String starService;
        private String starEnv;
        private String starQuality;
        private HotPlan hotPlan;
        private boolean checked;

        public String getOspId() {
            return ospId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getIcon() {
            return icon;
        }

        public String getStar() {
            return star;
        }

        public String getStarService() {
            return starService;
        }

        public String getStarEnv() {
            return starEnv;
        }

        public String getStarQuality() {
            return starQuality;
        }

        public HotPlan getHotPlan() {
            return hotPlan;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class HotPlan implements Serializable {
        private String planName;
        private String mileage;
        private String memo;
        private String itemNames;

        public String getPlanName() {
            return planName;
        }

        public String getMileage() {
            return mileage;
        }

        public String getMemo() {
            return memo;
        }

        public String getItemNames() {
            return itemNames;
        }
    }
}

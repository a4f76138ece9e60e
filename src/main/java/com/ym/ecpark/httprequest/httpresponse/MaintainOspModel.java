package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;

/**
 * 我的 4S 店
 */
public class MaintainOspModel implements Serializable {
    private String ospId;
    private String shopName;
    private String address;
    private String phone;
    private String distance;
    private String latitude;
    private String longitude;

    public String getOspId() {
        return ospId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

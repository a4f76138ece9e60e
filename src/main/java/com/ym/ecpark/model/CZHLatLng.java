package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 经纬度点。
 */
public class CZHLatLng implements Serializable {

    private double latitude;
    private double longitude;

    public CZHLatLng() {
    }

    public CZHLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

package com.syrotro.sdk.location;

/**
 * 用处：经纬度
 */
public class LocationBean {
    private double longitude;
    private double latitude;

    public LocationBean(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}

/*
 * Location source whose lifecycle methods do nothing; each getLocation call ignores its argument
 * and returns a fresh LocationInfo with default fields.
 */
package com.bririrex.app.sdk.bz.location.service;

import android.content.Context;

import com.bririrex.app.sdk.bz.gps.LocationInfo;

/**
 * 定位信息提供类
 *
 */
public class LocationProvider {


    public LocationProvider(Context context) {

    }

    public void start() {

    }


    public void stop() {

    }

    public LocationInfo getLocation(int wgsId) {
        return createLocationInfo();
    }

    public LocationInfo createLocationInfo() {
        return new LocationInfo();
    }

}

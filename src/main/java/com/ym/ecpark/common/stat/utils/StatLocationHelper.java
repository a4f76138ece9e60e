/*
 * Keeps the most recent coarse location for the stats module. A lazily created singleton takes its
 * Context from the YmStatHelper config. requestLocation checks permission and enabled providers,
 * registers a listener on the best provider and also stores the last known fix right away. The
 * listener and requestLocation both write the same latitude and longitude fields that the getters
 * return.
 */
package com.ym.ecpark.common.stat.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ym.ecpark.common.stat.helper.YmStatConfig;
import com.ym.ecpark.common.stat.helper.YmStatHelper;

/**
 *  @Des: 定位帮助类
 */
public class StatLocationHelper {
    private                   Context         mContext;
    private                   LocationManager mLocationManager;
    /**
     * 360 lies outside both valid ranges (latitude ±90, longitude ±180), so it shows that no fix
     * has been stored yet.
     */
    private                   double          mLatitude  = 360;
    private                   double          mLongitude = 360;

    /**
     * 位置回调
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates are removed on the first callback, so each registration yields at most one
            // fresh fix.
            mLocationManager.removeUpdates(this);
            if (location == null) {
                return;
            }
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // A provider status change also cancels updates, so a pending fix may never arrive.
            mLocationManager.removeUpdates(this);
        }

        @Override
        public void onProviderEnabled(String provider) {
            try {
                // A provider that becomes enabled gets a new registration with a 10 ms minimum
                // interval and a 100 m minimum distance.
                mLocationManager.requestLocationUpdates(provider, 10, 100, mLocationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            mLocationManager.removeUpdates(this);
        }
    };


    /**
     * The instance is built once, so if the config is missing at that moment, mContext and
     * mLocationManager stay null for the rest of the process.
     */
    private StatLocationHelper() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        mContext = config.getContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static StatLocationHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Class initialization of Holder creates INSTANCE on the first getInstance call, and the JVM
     * guarantees a single construction even if several threads call first at once.
     */
    private static abstract class Holder {
        private static final StatLocationHelper INSTANCE = new StatLocationHelper();
    }

    private boolean canLocation(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // True when either the GPS or the network provider is enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean checkLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        // Either the coarse or the fine location permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求定位
     */
    public void requestLocation() {
        YmStatConfig config = YmStatHelper.getInstance().getConfig();
        if (config == null) {
            return;
        }
        Context context = config.getContext();
        if (context == null) {
            return;
        }
        if (!checkLocationPermission(context)) {
            return;
        }
        if (!canLocation(context)) {
            return;
        }

        // Asks for a coarse provider that may cost money and needs no altitude or bearing; with
        // enabledOnly true, getBestProvider returns only an enabled provider, or null.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        String locationProvider = mLocationManager.getBestProvider(criteria, true);
        if (TextUtils.isEmpty(locationProvider)) {
            return;
        }
        try {
            // A failed registration is logged, and the method still falls through to read the
            // cached fix.
            mLocationManager.requestLocationUpdates(locationProvider, 10, 100, mLocationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The last known fix gives a value at once, possibly stale, while the listener waits for a
        // fresh one.
        Location location = mLocationManager.getLastKnownLocation(locationProvider);
        if (location == null) {
            return;
        }
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}

/*
 * Gets the device's longitude and latitude for an Activity and passes each non-null fix to a
 * caller's OnGetLocation callback. request first checks that a GPS or network provider is on,
 * opening location settings if not, and that both location permissions are granted. It then
 * reports the last known GPS fix at once and registers one GPS listener for later updates. The
 * activity, callback and listener are kept in static fields, so each request replaces the previous
 * one's state, and the listener clears that state once its activity is finishing.
 */
package com.syrotro.sdk.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class LocationUtils {

    static Activity scontext;              //上下文
    static OnGetLocation sOnGetLocation;    //获取地理位置的接口
    static LocationListener sListener;      //当前注册的位置监听


    /**
     * 检查gps和network provider 是否可用
     */
    public static boolean isGpsAble(LocationManager lm) {
        // Either provider counts: this returns true when GPS or network location is on, even
        // though request listens to GPS only.
        boolean gpsAble = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkAble = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsAble || networkAble;
    }

    /**
     * 打开GPS设置选项
     */
    public static void openGPS2(Activity activity) {
        // Opens the system location-source settings with request code 0; request does not wait for
        // the user, so it has to be called again afterwards.
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
    }


    /**
     * 获取坐标
     */
    public static void request(Activity context, OnGetLocation onGetLocation) {
        // Stored before the checks, so later listener callbacks and updateShow use this activity
        // and callback.
        scontext = context;
        sOnGetLocation = onGetLocation;

        //1.获取位置管理
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //2.判断当前GPS是否可用
        if (!isGpsAble(lm)) {
            // No provider is enabled, so the user is prompted, settings are opened, and no
            // listener is registered.
            Toast.makeText(context, "请打开GPS~", Toast.LENGTH_SHORT).show();
            openGPS2(context);
            return;
        }
        //3.判断是否有获取定位权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // If either permission is missing, the method returns with no callback and no
            // listener, so permissions must be granted before calling.
            return;
        }
        //4.更新显示
        updateShow(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        // Unregisters the previous request's listener so that only one GPS listener is active at a
        // time.
        if (sListener != null) {
            lm.removeUpdates(sListener);
        }
        sListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // context is this call's activity. Once it is finishing, the listener
                        // unregisters itself and clears the shared static state only if it is
                        // still the current listener, so a newer request's state survives.
                        if (context.isFinishing()) {
                            lm.removeUpdates(this);
                            if (sListener == this) {
                                sListener = null;
                                scontext = null;
                                sOnGetLocation = null;
                            }
                            return;
                        }
                        updateShow(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onProviderEnabled(String provider) {
                        // When a provider is switched back on, its last known fix is reported
                        // right away.
                        updateShow(lm.getLastKnownLocation(provider));
                    }

                    @Override
                    public void onProviderDisabled(String provider) {

                    }
                };
        // Updates come from GPS alone, at most every 2000 ms and only after a move of at least 8
        // metres.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 8, sListener);
    }


    /**
     * 获取经纬度
     *
     * @param location
     */
    private static void updateShow(Location location) {
        // Null fixes, such as when there is no last known GPS location yet, are dropped without
        // calling back.
        if (location != null) {
            LocationBean locationBean = new LocationBean(location.getLongitude(), location.getLatitude());
            // The callback can be null after a finishing activity's listener has cleared the
            // static state.
            if (sOnGetLocation != null) {
                sOnGetLocation.get(locationBean);
            }
        }
    }
}

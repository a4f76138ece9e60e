/*
 * Reports GPS provider state to a shared set of listeners. startListenGpsStatus subscribes the one
 * LocationListener to GPS updates from the system LocationManager, but only when location
 * permission is granted, and then adds the caller's listener. The LocationListener turns provider
 * callbacks into codes 100, 200 or 300 and passes them to each registered listener. removeResource
 * unsubscribes from the system, while stopListenGpsStatus only removes a listener from the list.
 * isGPSOpen is a separate static check of the GPS and network providers.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;
import java.util.List;

public class GpsUtil {
    /**
     * Created on the first getInstance call. All callers share one listener list and one system
     * subscription.
     */
    private static GpsUtil instance = null;

    private GpsUtil() {
    }

    public static GpsUtil getInstance() {
        if (instance == null) {
            instance = new GpsUtil();
        }
        return instance;
    }

    // gps状态监听器容器
    private final List mListenerList = new ArrayList();

    public interface GpsStatusListener {
        void onGpsStatus(int onOrOff);
    }

    // 添加GPS状态监听器
    public void startListenGpsStatus(GpsStatusListener listener) {
        // Without location permission nothing is subscribed and the listener is not added.
        if (!EasyPermission.isPermissionGrant(AppContext.getInstance().getApplicationContext(), Permission.Group.LOCATION)) {
            return;
        }
        try {
            mLocationManager = (LocationManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Asks for updates at most every 1000 ms and only after 1 m of movement. Repeat calls
            // pass the same listener object, and LocationManager replaces an earlier registration
            // for that listener instead of adding a second one.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
            if (listener != null) {
                // A listener already in the list is not added again, so it is not notified twice
                // per event.
                if (!mListenerList.contains(listener)) {
                    mListenerList.add(listener);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The toast shows after any failure. Because the add comes after
            // requestLocationUpdates, the listener is not added when the request throws.
            ToastUtil.toastShow(AppContext.getInstance().getResources().getString(R.string.gps_access_error));
        }

    }

    // 移除GPS状态监听器
    public void stopListenGpsStatus(GpsStatusListener listener) {
        if (listener != null) {
            // Only removes the listener from the list; the system subscription stays until
            // removeResource is called.
            mListenerList.remove(listener);
        }
    }

    private LocationManager mLocationManager;

    public void removeResource() {
        if (mLocationManager != null && locationListener != null) {
            mLocationManager.removeUpdates(locationListener);
        }
    }

    private LocationListener locationListener = new LocationListener() {

        // Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (mListenerList == null || mListenerList.isEmpty()) {
                return;
            }
            int size = mListenerList.size();
            for (int i = 0; i < size; i++) {
                // An exception from one listener is swallowed, so the loop still reaches the
                // remaining listeners.
                try {
                    // Status 0 (out of service) and 1 (temporarily unavailable) both map to 200,
                    // and 2 (available) maps to 100. Any other status notifies nothing.
                    switch (status) {//gps状态 0 1 2
                        case 0:
                            ((GpsStatusListener) mListenerList.get(i)).onGpsStatus(200);
                            break;
                        case 1:
                            ((GpsStatusListener) mListenerList.get(i)).onGpsStatus(200);
                            break;
                        case 2:
                            ((GpsStatusListener) mListenerList.get(i)).onGpsStatus(100);
                            break;
                    }
                } catch (Exception e) {
                }

            }
        }

        /**      * 定位Provider可用的时候出发此函数      */
        @Override
        public void onProviderEnabled(String provider) {
            int size;
            if (mListenerList == null || mListenerList.isEmpty()) {
                return;
            }
            size = mListenerList.size();
            for (int i = 0; i < size; i++) {
                // Enabling the provider reports 100, the same code as the available status.
                try {
                    ((GpsStatusListener) mListenerList.get(i)).onGpsStatus(100);
                } catch (Exception e) {
                }
            }
        }

        /**      * 定位Provider不可用的时候触发此函数      */
        @Override
        public void onProviderDisabled(String provider) {
            int size;
            if (mListenerList == null || mListenerList.isEmpty()) {
                return;
            }
            size = mListenerList.size();
            for (int i = 0; i < size; i++) {
                // Disabling the provider reports 300.
                try {
                    ((GpsStatusListener) mListenerList.get(i)).onGpsStatus(300);
                } catch (Exception e) {
                }
            }
        }

        /**      * 位置改变的时候触发此函数      */
        @Override
        public void onLocationChanged(Location location) {
        }

    };


    /*
     * 判断GPS，网络定位是否开启
     */
    public static boolean isGPSOpen(Context context) {

        try {
            LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsOpen = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkOpen = alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Returns true when either provider is enabled. It returns false when neither is, or
            // when the lookup throws.
            if (gpsOpen || networkOpen) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * Lazily creates a single instance that initialises the Baidu map SDK with the application
 * context. It then serves bitmap descriptors and geocoders, and returns null from each of them if
 * initialisation never succeeded. A failed initialisation is cached along with the instance and
 * never retried.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.ym.ecpark.obd.AppContext;

public class BaiduMapHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile BaiduMapHelper sInstance;
    private Context mContext;

    private BaiduMapHelper() {
        // With no application context, mContext stays null, isInit stays false, and every factory
        // method returns null.
        Context context = AppContext.getInstance();
        if (context == null) {
            return;
        }
        this.mContext = context.getApplicationContext();
        if (this.mContext == null) {
            return;
        }
        try {
            // The privacy agreement is set before initialize. Any exception is swallowed, and
            // isInit then reports false.
            SDKInitializer.setAgreePrivacy(this.mContext, true);
            SDKInitializer.initialize(mContext);
        } catch (Exception e) {
            this.mContext = null;
        }
    }

    /**
     * This tells whether a context was obtained and the SDK initialised without an exception.
     */
    private boolean isInit() {
        return mContext != null;
    }

    /**
     * Double-checked locking: the unsynchronised check avoids the lock once the instance exists,
     * and the second check stops two threads from both constructing it.
     */
    public static BaiduMapHelper getInstance() {
        if (sInstance == null) {
            synchronized (BaiduMapHelper.class) {
                if (sInstance == null) {
                    sInstance = new BaiduMapHelper();
                }
            }
        }
        return sInstance;
    }

    public BitmapDescriptor fromResource(int resID) {
        if (!isInit()) {
            return null;
        }
        return BitmapDescriptorFactory.fromResource(resID);
    }

    /**
     * Returns null both before a successful initialisation and for a null bitmap, so callers
     * cannot tell the two apart.
     */
    public BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (!isInit()) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public BitmapDescriptor fromView(View view) {
        if (!isInit()) {
            return null;
        }
        if (view == null) {
            return null;
        }
        return BitmapDescriptorFactory.fromView(view);
    }

    public GeoCoder newGeoCoder() {
        if (!isInit()) {
            return null;
        }
        return GeoCoder.newInstance();
    }
}

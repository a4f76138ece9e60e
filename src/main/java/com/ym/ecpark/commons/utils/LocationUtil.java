package com.ym.ecpark.commons.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位：启动百度定位并记住最近一次的经纬度（bd09ll），以及 bd09 / gcj02 / wgs84 坐标换算。
 */
public class LocationUtil {

    public interface ResultLocationListener {
        void onLocation(BDLocation location);
    }

    private static LocationUtil sInstance;

    private volatile double mLatitude;
    private volatile double mLongitude;

    private final BDAbstractLocationListener mRecorder = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            record(location);
        }
    };

    private LocationUtil() {
    }

    public static synchronized LocationUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LocationUtil();
        }
        return sInstance;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    private void record(BDLocation location) {
        if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
        }
    }

    private static LocationClientOption defaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        return option;
    }

    /** 用默认参数（bd09ll、开 GPS、要地址）启动调用方的定位客户端；调用方自己注册监听。 */
    public void startLocation(LocationClient client) {
        if (client == null) {
            return;
        }
        client.setLocOption(defaultOption());
        client.registerLocationListener(mRecorder);
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    /** 定位一次：结果（可能为 null）回调给 listener 后停止。 */
    public void requestLocation(Context context, final ResultLocationListener listener) {
        final LocationClient client = new LocationClient(context.getApplicationContext());
        client.setLocOption(defaultOption());
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.unRegisterLocationListener(this);
                client.stop();
                record(location);
                if (listener != null) {
                    listener.onLocation(location);
                }
            }
        });
        client.start();
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** 百度坐标转火星坐标。 */
    public static LatLng bd09ToGcj02(LatLng bd) {
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    /** 火星坐标转百度坐标。 */
    public static LatLng gcj02ToBd09(LatLng gcj) {
        double x = gcj.longitude;
        double y = gcj.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /** 火星坐标转 WGS84（近似反算）。 */
    public static LatLng gcj02ToWgs84(LatLng gcj) {
        double[] d = delta(gcj.latitude, gcj.longitude);
        return new LatLng(gcj.latitude - d[0], gcj.longitude - d[1]);
    }

    /** 百度坐标转 WGS84。 */
    public static LatLng bd09ToWgs84(LatLng bd) {
        return gcj02ToWgs84(bd09ToGcj02(bd));
    }

    private static double[] delta(double lat, double lng) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLat, dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}

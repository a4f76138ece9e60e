package com.ym.ecpark.commons.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 一组坐标的外接范围：中心点与能同时显示全部点的地图缩放级别。
 */
public class LocationListInfo {

    /** 百度地图缩放级别对应的比例尺（米），下标 0 对应级别 21。 */
    private static final int[] ZOOM_DISTANCE = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000,
            20000, 25000, 50000, 100000, 200000, 500000, 1000000, 2000000};

    private double minLat = Double.MAX_VALUE;
    private double maxLat = -Double.MAX_VALUE;
    private double minLng = Double.MAX_VALUE;
    private double maxLng = -Double.MAX_VALUE;

    public LocationListInfo(List points) {
        if (points != null) {
            for (Object o : points) {
                if (o instanceof LatLng) {
                    LatLng p = (LatLng) o;
                    minLat = Math.min(minLat, p.latitude);
                    maxLat = Math.max(maxLat, p.latitude);
                    minLng = Math.min(minLng, p.longitude);
                    maxLng = Math.max(maxLng, p.longitude);
                }
            }
        }
        if (minLat > maxLat) {
            minLat = maxLat = minLng = maxLng = 0;
        }
    }

    public LatLng getCenter() {
        return new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }

    /** 能容下外接矩形对角线的最大缩放级别（3 到 21）。 */
    public float getRightZoom() {
        double distance = distance(minLat, minLng, maxLat, maxLng);
        for (int i = 0; i < ZOOM_DISTANCE.length; i++) {
            if (ZOOM_DISTANCE[i] > distance) {
                return 21 - i;
            }
        }
        return 3;
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137.0;
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return 2 * r * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    }
}

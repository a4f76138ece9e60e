/*
 * Holds one drawable map feature: a list of raw x/y points and the shape entries that say how to
 * draw those points.
 */
package com.ym.ecpark.obd.TrafficRestriction.map;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 限行地图——地理位置信息
 */

public class MapInfo implements Serializable {
    public List<Geo> geo;
    public List<ShapeInfo> info;

    /**
     * Turns each Geo into a LatLng, passing y (latitude) first and then x (longitude). A null geo
     * list gives an empty list.
     */
    public ArrayList<LatLng> convertToLatlngList() {
        ArrayList<LatLng> list = new ArrayList<>();
        if (geo == null) {
            return list;
        }
        for (Geo geo: geo) {
            list.add(new LatLng(geo.y, geo.x));
        }
        return list;
    }

    public static class ShapeInfo implements Serializable, Comparable<ShapeInfo> {
        public int shapeType;    //0: 线路， 1：多边形， 2:圆
        public boolean isRestrict;  // 是否是限行区域
        @Override
        public int compareTo(ShapeInfo o) {
            // The arguments are reversed, so sorting puts higher shapeType first. For example,
            // types 0, 2 and 1 sort to 2, 1, 0: circles, then polygons, then lines.
            return Integer.compare(o.shapeType, this.shapeType);
        }
    }


    public static class Geo implements Serializable {
        public Double x;//经度
        public Double y;//纬度
    }
}

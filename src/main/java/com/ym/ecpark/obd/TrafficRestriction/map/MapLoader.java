/*
 * Draws restriction areas for a rule on a Baidu MapView. Responses are kept in an in-memory map
 * keyed by rule id. loadLocalCacheSync fills that map from disk first. fetchMapInfo draws from the
 * map when it holds the rule; otherwise it requests the data, stores the reply, draws it, and
 * writes every stored response back to disk on a worker thread. drawMapView clears the map, adds
 * one overlay for each shape entry, then fits the camera to all the points.
 */
package com.ym.ecpark.obd.TrafficRestriction.map;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.ACache;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficRestriction;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 说明: 限行地图的加载器:
 * 查看是否有缓存
 * 没有缓存就请求接口，绘制到服务器端请求的矢量地图数据
 */

public class MapLoader {

    /**
     * Holder pattern: the JVM creates the instance on the first getInstance call, and class
     * loading makes that creation happen once across threads.
     */
    private static abstract class  Holder {
        private static final MapLoader instance = new MapLoader();
    }
    public static MapLoader getInstance() {
        return Holder.instance;
    }

    private ACache mLocalCache;
    /**
     * Every cached response is stored together as one list under this single key.
     */
    private final String KEY = "mapInfo";
    private MapLoader() {
        mLocalCache = ACache.get(AppContext.getInstance(), "TrafficRestrictionMap");
    }

    /**
     * Maps ruleId to TrafficRestrMapRespone. Writes and the disk snapshot lock on this MapLoader.
     */
    private HashMap mMapResponeMap = new HashMap();

    /**
     * Call this before fetchMapInfo so rules cached on disk are drawn without a request. Null
     * entries are skipped, and if a ruleId appears twice the later entry wins.
     */
    public synchronized void loadLocalCacheSync() {
        ArrayList<TrafficRestrMapRespone> arr = (ArrayList<TrafficRestrMapRespone>) mLocalCache.getAsObject(KEY);
        if (arr == null) {
            Log.i("MapLoader", "本地没有缓存数据");
            return ;
        }
        Log.i("MapLoader", "读取本地数据：有" + arr.size() + " 个缓存的地图信息");
        for(TrafficRestrMapRespone respone: arr) {
            if (respone != null) {
                mMapResponeMap.put(respone.ruleId, respone);
            }
        }
    }

    /**
     * 获取数据：
     * 1。2中情况： 1缓存，2，通过请求
     *
     */
    public void fetchMapInfo(final MapView mapView, String ruleId) {
        // Cache hit: the map is drawn at once on the calling thread and no request is sent.
        if (mMapResponeMap.get(ruleId) != null) {
            drawMapView(mapView, (TrafficRestrMapRespone)mMapResponeMap.get(ruleId));
            return;
        }

        // The request carries the rule id and the city code saved under
        // key_traffic_restriction_city_code.
        YmRequestParameters parameters = new YmRequestParameters(null,
                ApiTrafficRestriction.PARAMS_GET_MAP_INFO,
                ruleId,
                CommSharePreferenceUtil.getInstance().getString("key_traffic_restriction_city_code")
        );

        YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                .getMapInfo(parameters.toString(),
                        InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<TrafficRestrMapRespone>() {
            @Override
            protected void onSuccess(TrafficRestrMapRespone data) {
                // A reply with an empty ruleId or no map data is neither cached nor drawn, so the
                // view keeps what it showed before.
                if (!TextUtils.isEmpty(data.ruleId) && data.map != null) {
                    synchronized (MapLoader.this) {
                        mMapResponeMap.put(data.ruleId, data);
                    }
                    drawMapView(mapView, data);

                    // The disk write runs off the callback thread. The whole collection is copied
                    // under the lock so the worker never iterates the live map while another put
                    // changes it.
                    ThreadManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("MapLoader", "开始缓存地图信息数据到本地");
                            // 缓存 5 天
                            final ArrayList<Object> snapshot;
                            synchronized (MapLoader.this) {
                                snapshot = new ArrayList<>(mMapResponeMap.values());
                            }
                            // Overwrites the earlier list under KEY with every response held so
                            // far. The 432000 is 5 × 86400, which is the 5 days noted above.
                            mLocalCache.put(KEY, snapshot, 432000);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(String resultCode, String message) {
                super.onFailure(resultCode, message);
            }
        });
    }


    /**
     * Returns without drawing if the view, the response's map list or the BaiduMap is missing.
     */
    public void drawMapView(MapView mapView, TrafficRestrMapRespone respone) {
        if (mapView == null) {
            return;
        }
        if (respone.map == null) {
            return;
        }
        BaiduMap baidu = mapView.getMap();
        if (baidu == null) {
            return;
        }

        // Removes earlier overlays, so drawing a second rule replaces the first rather than
        // stacking on it.
        baidu.clear();

        ArrayList<LatLng> locationList = new ArrayList<>();
        for (MapInfo mapInfo: respone.map) {
            // Sorts the shape entries in place (circles, polygons, then lines), which sets the
            // order in which their overlays are added.
            Collections.sort(mapInfo.info);
            // Every shape entry of this MapInfo reuses this same point list. Two entries therefore
            // draw the same points twice, in two styles.
            ArrayList<LatLng> list = mapInfo.convertToLatlngList();
            locationList.addAll(list);
            for (MapInfo.ShapeInfo shape: mapInfo.info) {
                // A circle is drawn as a polygon through its points, with a translucent red fill
                // and a 5-pixel red stroke. A polygon gets the same fill but no stroke. Any
                // shapeType other than 0, 1 or 2 draws nothing.
                if (shape.shapeType == 2) { // 圆
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .points(list)
                            .fillColor(0x40FE3535)
                            .stroke(new Stroke(5, 0xFFFF0000));
                    baidu.addOverlay(polygonOptions);
                } else if (shape.shapeType == 1) {  // 多边形
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .points(list)
                            .fillColor(0x40FE3535);
                    baidu.addOverlay(polygonOptions);
                } else if (shape.shapeType == 0) { //单条曲线

                    // A line is drawn green and 6 wide when it is not restricted, and red and 5
                    // wide when it is.
                    if (!shape.isRestrict) {
                        PolylineOptions polylineOptions =  new PolylineOptions()
                                .width(6)
                                .color(0xff70bd67)
                                .points(list);
                        baidu.addOverlay(polylineOptions);
                    } else {
                        PolylineOptions polylineOptions = new PolylineOptions()
                                .width(5)
                                .color(0xffff0000)
                                .points(list);
                        baidu.addOverlay(polylineOptions);
                    }
                }
            }

        }
        // Fits the camera to the points of every MapInfo, not just the last one.
        updateMapStatus(mapView, locationList);

    }

    /**
     * Builds one bounding box that includes each point, then moves the map to fit it.
     */
    private void updateMapStatus(MapView mapView, List<LatLng> list) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(LatLng latLng: list) {
            builder.include(latLng);
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLngBounds(builder.build());
        mapView.getMap()
                .setMapStatus(mapStatusUpdate);
    }
}

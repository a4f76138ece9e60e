/*
 * Shows one trip's GPS track on a Baidu map. init reads the DriverDetail extra and sets up the
 * map, then runs startLogic only once location permission is held. That happens either at once,
 * through the permission callback, or in onResume after the user returns from permission settings.
 * startLogic draws the track through showData and then starts a device data check. showData turns
 * the points into LatLng values, and moveToCenter adds start and end markers, picks a zoom from
 * the endpoint distance through getZoom, and centres the camera before the polyline is added. The
 * lifecycle callbacks forward to the MapView.
 */
package com.ym.ecpark.obd.activity.driver;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.model.CZHLatLng;
import com.ym.ecpark.model.DriverDetail;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverLocusActivity extends CommonActivity {
    //地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    // 路线起点终点图标
    BitmapDescriptor startIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.driver_route_start_ic);
    BitmapDescriptor endIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.driver_route_end_ic);
    //设备数据检测
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;
    /**
     * Trip passed in by the caller; null when the intent has no "DriverDetail" extra, in which
     * case showData draws nothing.
     */
    private DriverDetail detail;
    /**
     * Raw list of LatLng built by showData and shared with moveToCenter and the polyline.
     */
    private List latLngPolygon;

    /**
     * 当前Activity渲染后调用
     */
    @Override
    protected void init() {
        detail = (DriverDetail) getIntent().getSerializableExtra("DriverDetail");
        // Must run before startLogic, because showData draws through mBaiduMap, which is assigned
        // here.
        findView();
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            startLogic();
        } else {
            EasyPermission.with(this).addPermissions(Permission.Group.LOCATION).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map map) {
                    // Permission is checked again instead of trusting the granted map; if it is
                    // still missing, the same reminder dialog as on cancel is shown.
                    if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                        startLogic();
                    } else {
                        showPermissionDialog(R.string.remind_location_tip);
                    }
                }

                @Override
                public void onCancel(String permission) {
                    showPermissionDialog(R.string.remind_location_tip);
                }
            });
        }
    }

    /**
     * 开始逻辑
     */
    private void startLogic() {
        showData(detail);

        // Each call builds a new checker and replaces the field, so onDestroy only notifies the
        // one held last.
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
    }

    /**
     * 获取View
     */
    private void findView() {
        mMapView = findViewById(R.id.driver_driverlocus_mv);
        mBaiduMap = mMapView.getMap();
        mMapView.removeViewAt(1);

        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setZoomGesturesEnabled(true);
        mUiSettings.setScrollGesturesEnabled(true);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setOverlookingGesturesEnabled(true);
        mUiSettings.setCompassEnabled(true);

        // 缩放到15
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(u);
    }

    private void showData(DriverDetail detail) {
        if (null == detail) {
            return;
        }
        List<CZHLatLng> gpsList = detail.getGps();
        if (null == gpsList) {
            return;
        }
        // At least two points are needed for a line and two distinct endpoints; tracks above 10000
        // points are also skipped, leaving the map at zoom 15 with no overlay.
        if (gpsList.size() < 2) {
            return;
        }
        if (gpsList.size() > 10000) {
            return;
        }
        latLngPolygon = new ArrayList();
        LatLng latLngtemp = null;
        //创建LatLng集合
        for (CZHLatLng aGpsList : gpsList) {
            latLngtemp = new LatLng(aGpsList.getLatitude(), aGpsList.getLongitude());
            latLngPolygon.add(latLngtemp);
        }
        // Markers and camera are set before the polyline overlay is added.
        moveToCenter(latLngPolygon);
        //创建轨迹折线
        PolylineOptions ooPolyline = new PolylineOptions().width(11).color(0xFF00C2E6).points(latLngPolygon);

        mBaiduMap.addOverlay(ooPolyline); //添加到地图上

    }

    /**
     * 移动到地图中心点的位置
     */
    private void moveToCenter(List latLngPolygon) {
        // showData already guarantees at least two points; this guard only matters for other
        // callers.
        if (null != latLngPolygon && latLngPolygon.size() > 0) {
            // 路径起点经纬度
            LatLng centerPoint_start = (LatLng) latLngPolygon.get(0);
            //路径终点经纬度
            LatLng centerPoint_end = (LatLng) latLngPolygon.get(latLngPolygon.size() - 1);
            //添加起点图标
            if (startIcon != null) {
                MarkerOptions ooA = new MarkerOptions().position(centerPoint_start).icon(startIcon).zIndex(9);
                mBaiduMap.addOverlay(ooA);
            }
            //添加终点图标
            if (endIcon != null) {
                MarkerOptions ooA = new MarkerOptions().position(centerPoint_end).icon(endIcon).zIndex(9);
                mBaiduMap.addOverlay(ooA);
            }
            //计算合适的缩放等级
            double distance = DistanceUtil.getDistance(centerPoint_start, centerPoint_end);
            float zoom = getZoom(distance);
            MapStatusUpdate ms = MapStatusUpdateFactory.zoomTo(zoom);
            mBaiduMap.setMapStatus(ms);

            //移动到起点与终点的中心
            LatLngBounds bounds = new LatLngBounds.Builder().include(centerPoint_start).include(centerPoint_end).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
        }
    }


    /**
     * onPause
     */
    @Override
    protected void onPause() {
        // The map is paused before the base class, and on resume it is resumed after it.
        mMapView.onPause();
        super.onPause();
    }

    /**
     * onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so the check runs once per return from settings; without
        // permission the screen closes with a toast, otherwise the track is drawn now.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                startLogic();
            }
        }
        mMapView.onResume();
    }

    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // The checker exists only if startLogic ran, for example not when permission was refused.
        if (mZmxDeviceDataChecker != null) {
            mZmxDeviceDataChecker.onActivityDestory();
        }
        super.onDestroy();
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_driver_driverlocus;
    }

    /**
     * Maps a distance to a zoom level from 3 to 18; each test is strictly greater-than, so a
     * larger distance gives a smaller zoom. Example: 5000 is not above 7000 but is above 3500, so
     * it gets 14; exactly 700 falls through to 17; 0 gives 18.
     */
    private float getZoom(double run) {
        if (run > 7 * 1000 * 1000)
            return 3;
        if (run > 3.5 * 1000 * 1000)
            return 4;
        if (run > 1.4 * 1000 * 1000)
            return 5;
        if (run > 700 * 1000)
            return 6;
        if (run > 350 * 1000)
            return 7;
        if (run > 175 * 1000)
            return 8;
        if (run > 140 * 1000)
            return 9;
        if (run > 70 * 1000)
            return 10;
        if (run > 35 * 1000)
            return 11;
        if (run > 14 * 1000)
            return 12;
        if (run > 7 * 1000)
            return 13;
        if (run > 3.5 * 1000)
            return 14;
        if (run > 1.4 * 1000)
            return 15;
        if (run > 700)
            return 16;
        if (run > 350)
            return 17;
        return 18;
    }
}

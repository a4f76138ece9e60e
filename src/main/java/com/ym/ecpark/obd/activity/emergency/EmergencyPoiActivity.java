/*
 * Lets the user pick an address on a Baidu map and returns it to the caller as result extras. On
 * start it checks location permission, shows a loading dialog and starts location. Each location
 * fix and each finger-up on the map is reverse-geocoded, and the geocoder callback fills the
 * shared address fields and the list of nearby POIs. Scrolling to the end of that list runs a
 * paged nearby search that appends to it, and tapping a row copies that POI's address into the
 * fields. The save button, or a result from the search screen, checks these fields and finishes
 * with RESULT_OK.
 */
package com.ym.ecpark.obd.activity.emergency;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.List;
import java.util.Map;

public class EmergencyPoiActivity extends CommonActivity implements OnGetPoiSearchResultListener {

    /**
     * Radius passed to every nearby search in startPoi; nothing changes it.
     */
    private int radius = 100;
    private BaiduMap mBaiDuMap;
    private LatLng mLatLng;
    private Point mCenterPoint;
    /**
     * Set by a map drag so that the next reverse-geocode result replaces the POI list and resets
     * paging. Location fixes leave it false, so they update the address fields but keep the
     * current list.
     */
    private boolean isNewData = false;
    private PoiSearch mPoiSearch;
    private LocationClient mLocationClient;
    private GeoCoder geoCoder;
    private MapPoiAdapter mapPoiAdapter;
    /**
     * Copies the tapped POI's address into both street and curAddress so that saving uses it. When
     * a tap deselects (info is null), the previous values stay. province, city and district are
     * not touched, so they still come from the last reverse-geocode.
     */
    private void changeSaveStatus(PoiInfo info) {
        if(info != null) {
            street = info.address;
            curAddress = info.address;
        }
    }
    private BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Only a finger lifting off counts, so one drag triggers one lookup rather than one
            // per move event.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                mCenterPoint = mBaiDuMap.getMapStatus().targetScreen;
                if (mCenterPoint == null) {
                    return;
                }
                // Converts the screen point at the map's centre into coordinates. isNewData makes
                // the coming geocode result replace the list.
                mLatLng = mBaiDuMap.getProjection().fromScreenLocation(mCenterPoint);
                isNewData = true;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mLatLng));
            }
        }
    };
    /**
     * Receives each location fix: draws the user's position, reverse-geocodes it, and centres the
     * map on the first fix only.
     */
    private class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //设置定位数据
            mBaiDuMap.setMyLocationData(locData);
            //设置定位点样式
            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            mBaiDuMap.setMyLocationConfigeration(configuration);
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Each fix received is reverse-geocoded, not just the first, so a later fix overwrites
            // address fields set by a drag or a row tap.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLatLng));
            // On the first fix the logo is shown, zoom is set to 16 (replacing 17 from init) and
            // the map animates to the fix. The loading dialog from baiDuListener is closed here,
            // so it stays up until a fix with a non-null location arrives.
            if (isFirstLoc) {
                carLogo.setVisibility(View.VISIBLE);
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
                MapStatusUpdate zoomStatus = MapStatusUpdateFactory.zoomTo(16);
                mBaiDuMap.setMapStatus(zoomStatus);
                mBaiDuMap.animateMapStatus(status);
                SweetAlertDialogs.getInstance().dialogCancel(EmergencyPoiActivity.this);
            }

        }
    }
    private boolean isFirstLoc = true;
    /**
     * Handles reverse-geocode results from both location fixes and map drags. Forward geocoding is
     * never requested, so onGetGeoCodeResult is empty.
     */
    private OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (getGeoCoder) {
                getGeoCoder = false;
            }
            if (null == reverseGeoCodeResult) {
                return;
            }
            curAddress = reverseGeoCodeResult.getAddress();
            // mLatLng takes the geocoder's location, which startPoi later searches around.
            mLatLng = reverseGeoCodeResult.getLocation();
            if (reverseGeoCodeResult.getAddressDetail() != null) {
                province = reverseGeoCodeResult.getAddressDetail().province;
                city = reverseGeoCodeResult.getAddressDetail().city;
                district = reverseGeoCodeResult.getAddressDetail().district;
                // Street name and number are joined with no separator; for example, street "X
                // Road" and number "8" give "X Road8".
                street = reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber;
            }
            if (reverseGeoCodeResult.getLocation() != null) {
                latitude = reverseGeoCodeResult.getLocation().latitude;
                longitude = reverseGeoCodeResult.getLocation().longitude;
            }
            //获取周边POI信息
            if (reverseGeoCodeResult.getPoiList() != null) {
                // The first result that has a POI list builds the adapter and wires load-more.
                // Later results replace the rows only after a drag.
                if (mapPoiAdapter == null) {
                    mapPoiAdapter = new MapPoiAdapter(R.layout.item_emergency_poi, reverseGeoCodeResult.getPoiList());
                    mList.setLayoutManager(new LinearLayoutManager(EmergencyPoiActivity.this));
                    mList.setAdapter(mapPoiAdapter);
                    mapPoiAdapter.setLoadMoreView(new CustomLoadMoreView());
                    mapPoiAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Load-more asks for the next page of a nearby search, and its results
                            // arrive in onGetPoiResult.
                            startPoi();
                        }
                    }, mList);
                } else {
                    if (isNewData) {
                        isNewData = false;
                        // Paging restarts, so the next load-more asks for page 1 around the new
                        // centre. clearSelect drops a selection whose row is being replaced.
                        pageNum = 0;
                        mapPoiAdapter.clearSelect();
                        mapPoiAdapter.setNewData(reverseGeoCodeResult.getPoiList());
                    }
                }
            }
        }
    };
    /**
     * Full address text returned to the caller, also used as the keyword for nearby searches.
     */
    private String curAddress;
    @BindView(R.id.activity_emergency_poi_logo)
    ImageView carLogo;
    @BindView(R.id.activity_emergency_poi_map)
     MapView mMapView;
    @BindView(R.id.activity_emergency_poi_list)
    RecyclerView mList;
    @BindView(R.id.tvNavigationRightBtn)
    TextView saveBtn;
    @Override
    protected int getLayout() {
        return R.layout.activity_emergency_poi;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mBaiDuMap = mMapView.getMap();
        // Removes two of the map view's children by index, the higher index first so that index 1
        // still names the same child when it is removed.
        mMapView.removeViewAt(2);
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        //设置地图缩放级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
        mBaiDuMap.setMapStatus(mapStatusUpdate);
        //移动地图的监听
        mBaiDuMap.setOnMapTouchListener(touchListener);
        // Start from the map's current centre until a fix or a drag replaces it.
        mCenterPoint = mBaiDuMap.getMapStatus().targetScreen;
        mLatLng = mBaiDuMap.getMapStatus().target;
        //注册搜索监听器
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoListener);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setText("保存");
        // A failure while creating the location client or registering the listener is treated as
        // fatal: it is logged and rethrown.
        try {
            //定位初始化
            mLocationClient = new LocationClient(AppContext.getInstance().getApplicationContext());
            //注册监听函数
            LocationListener listener = new LocationListener();
            mLocationClient.registerLocationListener(listener);
        } catch (Exception r){
            LogHelper.getInstance().e("EmergencyPoiActivity", "百度地图初始化定位失败");
            throw new RuntimeException(r);
        }
        // Location starts at once if permission is already held. Otherwise permission is
        // requested. A grant is rechecked before location starts, and a refusal or a cancel shows
        // the permission dialog.
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            baiDuListener();
        } else {
            EasyPermission.with(this).addPermissions(Permission.Group.LOCATION).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map map) {
                    if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                        baiDuListener();
                    } else {
                        showPermissionDialog(R.string.remind_location_tip);
                    }
                }

                @Override
                public void onCancel(String s) {
                    showPermissionDialog(R.string.remind_location_tip);
                }
            });
        }

    }

    /**
     * Shows the loading dialog, which the first location fix closes, then starts location through
     * mLocationClient.
     */
    private void baiDuListener() {
        String message = getResources().getString(R.string.dialog_loading_location);
        SweetAlertDialogs.getInstance().dialogShow(message, this);
        LocationUtil.getInstance().startLocation(mLocationClient);
    }

    @Override
    protected void onResume() {
        // Runs only when returning from the permission settings screen. Without permission the
        // screen closes with a toast; otherwise location starts.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                baiDuListener();
            }
        }
        super.onResume();
    }
    @OnClick({R.id.activity_emergency_poi_search, R.id.tvNavigationRightBtn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_emergency_poi_search:
                // The search screen gets the current city and request code 0, and its choice comes
                // back through onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("city", city);
                launch(EmergencyPoiSearchActivity.class, bundle, 0);
                break;
            case R.id.tvNavigationRightBtn:
                saveLocation();
                break;
        }
    }

    private void saveLocation() {
        // Street and district must both be non-empty, or a toast asks for a more detailed address.
        if (StringUtil.isEmpty(street) || StringUtil.isEmpty(district)) {
            ToastUtil.toastShow("地址信息不够详细，请选择详尽的地址");
            return;
        }
        // Province and city must also be non-empty. If either is empty, nothing happens and no
        // message is shown.
        if (StringUtil.isNotEmpty(province) && StringUtil.isNotEmpty(city) && StringUtil.isNotEmpty(district)) {
            Intent intent = new Intent();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("district", district);
            intent.putExtra("street", street);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("address", curAddress);
            // The caller receives province, city, district, street, latitude, longitude and the
            // full address as extras.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    /**
     * Last page requested. 0 means no page yet, because startPoi increments before it searches.
     */
    private int pageNum = 0;
    private void startPoi() {
        pageNum++;
        // Searches around mLatLng with the current address as keyword, nearest first; for example,
        // right after a reset the first load-more asks for page 1 within radius 100.
        PoiNearbySearchOption option = new PoiNearbySearchOption().keyword(curAddress)
                .sortType(PoiSortType.distance_from_near_to_far).location(mLatLng)
                .radius(radius).pageNum(pageNum);
        mPoiSearch.searchNearby(option);

    }

    @Override
    protected void onDestroy() {
        // Releases the map, the POI search and the geocoder, and stops location, before the base
        // class tears down.
        mMapView.onDestroy();
        mPoiSearch.destroy();
        geoCoder.destroy();
        mLocationClient.stop();
        super.onDestroy();
    }
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null or not-found result ends load-more. A non-empty page is appended and the
        // load-more state is marked complete. An empty page also ends load-more.
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            mapPoiAdapter.setEnableLoadMore(false);
            return;
        }
        if (poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
            mapPoiAdapter.addData(poiResult.getAllPoi());
            mapPoiAdapter.loadMoreComplete();
        } else {
            mapPoiAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    /**
     * List adapter for nearby POIs that tracks at most one selected row, identified by uid,
     * together with that row's check icon.
     */
    private class MapPoiAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {
        private PoiInfo info;
        private ImageView checkImage;
        public MapPoiAdapter(int layoutResId, List<PoiInfo> data) {
            super(layoutResId, data);
        }
        public void clearSelect() {
            info = null;
            checkImage = null;
        }

        @Override
        protected void convert(BaseViewHolder helper, PoiInfo item) {
            // The check icon shows only on the row whose uid matches the selection, so recycled
            // rows do not keep a stale check.
            helper.setText(R.id.item_emergency_poi_name, item.name)
                    .setText(R.id.item_emergency_poi_address, item.address)
                    .setVisible(R.id.item_emergency_poi_check, info != null && info.uid.equals(item.uid));
            final ImageView curCheckImage = helper.getView(R.id.item_emergency_poi_check);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping with nothing selected selects the row. Tapping the selected row
                    // clears the selection. Tapping another row moves the selection there, hiding
                    // the old icon first; for example, tap A then B: A's icon hides, B's shows,
                    // and info becomes B.
                    if (info == null) {
                        info = item;
                        checkImage = curCheckImage;
                        checkImage.setVisibility(View.VISIBLE);
                    } else {
                        checkImage.setVisibility(View.GONE);
                        if (info.uid.equals(item.uid)) {
                            checkImage = null;
                            info = null;
                        } else {
                            checkImage = curCheckImage;
                            info = item;
                            checkImage.setVisibility(View.VISIBLE);
                        }
                    }
                    // Rebinding all rows reapplies the uid check. Then the selection, or null, is
                    // passed on to update the save fields.
                    notifyDataSetChanged();
                changeSaveStatus(info);
                }
            });

        }
    }
    private String city;
    private String district;
    private String province;
    private String street;
    private double latitude;
    private double longitude;
    private boolean getGeoCoder = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is read as the search screen's choice. The ReverseGeoCodeResult
        // under "data" overwrites every address field, and saving runs at once. The screen
        // finishes only if the fields pass saveLocation's checks.
        if(resultCode == RESULT_OK) {
            ReverseGeoCodeResult result = data.getParcelableExtra("data");
            city = result.getAddressDetail().city;
            district = result.getAddressDetail().district;
            province = result.getAddressDetail().province;
            street = result.getAddressDetail().street + result.getAddressDetail().streetNumber;
            latitude = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
            curAddress = result.getAddress();
            saveLocation();
        }
    }
}

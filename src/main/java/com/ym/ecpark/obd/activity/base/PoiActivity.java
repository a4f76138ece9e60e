/*
 * Lets the user pick a place on a map, then either hands it back to the caller, creates a team at
 * it, or sends it to the server as a destination, as chosen by an integer "tag" from the launch
 * bundle. A location client centres the map on the device, and each fix, each finger release on
 * the map and each list selection starts a reverse geocode whose result fills the shared poiModel
 * and can reload the fragment's list of nearby places. Loading more pages runs a nearby keyword
 * search around mLatLng at pageIndex, and its results are appended to the same fragment. poiModel
 * is only created when the first location fix is handled, so several actions return early until
 * then.
 */
package com.ym.ecpark.obd.activity.base;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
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
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiInviteDrive;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.model.PoiModel;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.fragment.poi.PoiListFragment;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoiActivity extends CommonActivity {

    @BindView(R.id.activity_poi_map)
    MapView mMapView;
    @BindView(R.id.tvNavigationRightBtn)
    TextView rightTopBtn;
    @BindView(R.id.activity_poi_logo)
    ImageView poiLogo;
    @BindView(R.id.activity_poi_location)
    ImageView locationBtn;
    @BindView(R.id.activity_poi_search)
    RelativeLayout poiSearch;

    private ApiInviteDrive apiInviteDrive;
    private PoiSearch mPoiSearch;
    private BaiduMap mBaiDuMap;
    private GeoCoder mGeoCoder;
    private LocationClient mLocationClient;
    /**
     * Coordinates the nearby search is centred on; it is overwritten by map touches, reverse
     * geocode results, location fixes and places chosen on the search screen.
     */
    private LatLng mLatLng;
    private Point mCenterPoint;
    /**
     * Picks what the finish button does; it stays 0 when no bundle is given, which leads to
     * settingDestination.
     */
    private int tag;
    /**
     * True until a location fix has been handled; the location button sets it again so the next
     * fix rebuilds poiModel and recentres the map.
     */
    private boolean isFirstLoc = true;
    /**
     * When false, reverse geocode results still update poiModel but leave the list alone, so
     * tapping a list item does not replace the list with that item's surroundings.
     */
    private boolean isNewData = true;
    private LocationListener mLocationListener = new LocationListener();
    private PoiListFragment poiListFragment;
    /**
     * The place currently chosen; null until the first location fix.
     */
    private PoiModel poiModel;
    /**
     * Passed as the fragment's initial "set_data_tag" list; this activity never adds anything to
     * it.
     */
    private List poiList = new ArrayList();

    @Override
    protected int getLayout() {
        return R.layout.activity_poi;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean isNeedInitMapSdk() {
        return true;
    }

    /**
     * Receives the nearby searches started by requestNextPoi; it reads pageIndex as it is when the
     * result arrives.
     */
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null or not-found result turns off load-more so the fragment stops asking for
            // further pages.
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                poiListFragment.getAdapter().setEnableLoadMore(false);
            }
            if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                // Page 0 starts a fresh list and later pages are appended, e.g. loadMore moving
                // pageIndex from 0 to 1 makes the next result go to upDateList.
                if (pageIndex == 0) {
                    poiListFragment.initListData(poiResult.getAllPoi());
                } else {
                    poiListFragment.upDateList(poiResult.getAllPoi());
                }
            } else {
                poiListFragment.getAdapter().setEnableLoadMore(false);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    private OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // Results that arrive while poiModel is still null (before the first location fix) are
            // dropped.
            if (result == null || poiModel == null){
                return;
            }
            try {
                if (result.getAddressDetail() != null){
                    poiModel.setProvince(result.getAddressDetail().province);
                    poiModel.setCity(result.getAddressDetail().city);
                    poiModel.setDistrict(result.getAddressDetail().district);
                    // Street name and number are joined with no separator between them.
                    poiModel.setStreet(result.getAddressDetail().street + result.getAddressDetail().streetNumber);
                    poiModel.setLatLng(result.getLocation());
                }
                // The centre follows the geocoded point even when no address detail came back; any
                // exception while copying fields is printed and ignored.
                mLatLng = result.getLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a fresh lookup (isNewData) replaces the list; the first nearby place's name
            // becomes the address, and therefore the keyword for later page searches, and paging
            // restarts at 0.
            if(result.getPoiList() != null && !result.getPoiList().isEmpty() && isNewData) {
                if (poiListFragment == null) {
                    initFragment();
                }
                poiModel.setAddress((result.getPoiList().get(0)).name);
                pageIndex = 0;
                poiListFragment.initListData(result.getPoiList());
            }
        }
    };

    /**
     * When a finger lifts off the map, converts the map's centre screen point to coordinates and
     * reverse geocodes it, so the list follows the dragged map.
     */
    private BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mCenterPoint = mBaiDuMap.getMapStatus().targetScreen;
                    if (mCenterPoint == null){
                        return;
                    }
                    // Marks the coming result as new so onGetReverseGeoCodeResult rebuilds the
                    // list for the new centre.
                    isNewData = true;
                    if (mBaiDuMap != null && mBaiDuMap.getProjection() != null && mGeoCoder != null) {
                        mLatLng = mBaiDuMap.getProjection().fromScreenLocation(mCenterPoint);
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                .location(mLatLng));
                    }
                }
            }
        }
    };

    @Override
    protected void init() {
        if (getBundle() != null){
            tag = getBundle().getInt("tag");
        }
        rightTopBtn.setVisibility(View.VISIBLE);
        rightTopBtn.setText(R.string.comm_finish);
        mBaiDuMap = mMapView.getMap();
        // remove built-in child views of the map
        mMapView.removeViewAt(2);
        // Index 2 is removed before index 1 because removing 1 first would shift the child at 2
        // down into slot 1.
        mMapView.removeViewAt(1);
        mMapView.showZoomControls(false);
        // The map starts at zoom level 17 with the touch listener in place before any location
        // arrives.
        mBaiDuMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        mBaiDuMap.setOnMapTouchListener(touchListener);
        mCenterPoint = mBaiDuMap.getMapStatus().targetScreen;
        mLatLng = mBaiDuMap.getMapStatus().target;
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(geoListener);
        // The list fragment exists before locating starts, so the first reverse geocode result has
        // a list to fill.
        initFragment();
        try {
            mLocationClient = new LocationClient(AppContext.getInstance().getApplicationContext());// 地图定位
            mLocationClient.registerLocationListener(mLocationListener); //注册监听函数
        } catch (Exception e) {
            LogHelper.getInstance().e("PoiActivity", "百度地图初始化定位失败");
            // A failed location client setup ends init with a runtime exception instead of going
            // on with a null client.
            throw new RuntimeException(e);
        }
        // If permission is already held, locating starts at once; otherwise it is requested, and
        // the grant callback checks again before locating and shows the reminder dialog if it is
        // still missing.
        if (YmPermissionUtils.checkLocationPermission(mContext))
            mapLocation();
        else
            EasyPermission.with(this).addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map permissions) {
                            if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                                mapLocation();
                            } else {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String message) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
    }

   /**
    * Starts locating through the shared helper; fixes arrive in LocationListener.
    */
   private void mapLocation() {
       LocationUtil.getInstance().startLocation(mLocationClient);
   }

   /**
    * Replaces whatever fragment sits in the list container with a new one wired to listCallback;
    * commitAllowingStateLoss lets this run even after the activity state has been saved.
    */
   private void initFragment(){
       poiListFragment = new PoiListFragment();
       poiListFragment.setCallback(listCallback);
       Bundle bundle = new Bundle();
       bundle.putParcelableArrayList("set_data_tag", (ArrayList<? extends Parcelable>) poiList);
       poiListFragment.setArguments(bundle);
       getSupportFragmentManager().beginTransaction().replace(R.id.activity_poi_list_content, poiListFragment).commitAllowingStateLoss();
   }

    /**
     * On return from the permission settings screen, the activity closes with a toast if location
     * access is still missing and starts locating otherwise; the settings flag is cleared so this
     * runs once per visit.
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                mapLocation();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Zero-based page of the nearby search; set to 0 whenever a new list starts and increased by
     * loadMore.
     */
    private int pageIndex = 0;
    /**
     * Search radius passed to the nearby search.
     */
    private int radius = 1000;
    /**
     * Searches near mLatLng using the chosen address as keyword, nearest first; with no location,
     * model or address it turns off load-more instead, so the list does not wait forever.
     */
    private void requestNextPoi() {
        if (mLatLng == null || poiModel == null || StringUtil.isEmpty(poiModel.getAddress())){
            poiListFragment.getAdapter().setEnableLoadMore(false);
            return;
        }
        PoiNearbySearchOption option = new PoiNearbySearchOption()
                .keyword(poiModel.getAddress())
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(mLatLng)
                .radius(radius)
                .pageNum(pageIndex);
        if (option != null) {
            mPoiSearch.searchNearby(option);
        }
    }

    /**
     * Listeners are cleared before each SDK object is destroyed so no callback reaches a dead
     * activity; exceptions are swallowed so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mMapView != null)
                mMapView.onDestroy();
            if (mPoiSearch != null) {
                mPoiSearch.setOnGetPoiSearchResultListener(null);
                mPoiSearch.destroy();
            }
            if (mLocationClient != null && mLocationListener != null){
                mLocationClient.unRegisterLocationListener(mLocationListener);
                mLocationClient.stop();
            }
            if (mGeoCoder != null){
                mGeoCoder.setOnGetGeoCodeResultListener(null);
                mGeoCoder.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Handles the three bound buttons; see the cases for each.
     */
    @OnClick({R.id.activity_poi_location, R.id.activity_poi_search, R.id.tvNavigationRightBtn})
    void onClick(View v){
        switch (v.getId()) {
            case R.id.activity_poi_location:
                // Resetting both flags and the page makes the next fix rebuild poiModel, recentre
                // the map and reload the list.
                isFirstLoc = true;
                isNewData = true;
                pageIndex = 0;
                LocationUtil.getInstance().startLocation(mLocationClient);
                break;
            case R.id.activity_poi_search:
                Bundle bundle = new Bundle();
                bundle.putString("city", poiModel.getCity());
                // Request code 0 matches the check in onActivityResult.
                launch(PoiSearchActivity.class, bundle, 0);
                break;
            case R.id.tvNavigationRightBtn:
                // Tags 88 and 99 return the place to the caller, 111 creates a team, and any other
                // value sends it as the destination.
                if (tag == 88 || tag == 99){
                    onResult();
                }else if (tag == 111){
                    createCarTeam();
                }else {
                    settingDestination();
                }
                break;
        }
    }

    /**
     * Returns latLng, address and city to the caller with RESULT_OK; without a model it just
     * finishes, so the caller gets the default canceled result.
     */
    private void onResult(){
        if (poiModel == null){
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("latLng", poiModel.getLatLng());
        intent.putExtra("address", poiModel.getAddress());
        intent.putExtra("city", poiModel.getCity());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with this exact result code is handled; mLatLng takes the chosen
        // place even if poiModel is still null.
        if (requestCode == 0 && resultCode == 1052688){
            PoiInfo poiInfo = data.getParcelableExtra("poiInfo");
            mLatLng = poiInfo.location;
            if (poiModel == null){
                return;
            }
            poiModel.setCity(poiInfo.city);
            poiModel.setLatLng(mLatLng);
            poiModel.setAddress(poiInfo.name);
            // Starts a fresh page-0 nearby search keyed by the chosen place's name.
            pageIndex = 0;
            requestNextPoi();
        }
    }

    /**
     * 设置目的地
     */
    private void settingDestination() {
        // The API proxy is created once and reused by createCarTeam too.
        if (apiInviteDrive == null) {
            apiInviteDrive = YmApiRequest.getInstance().create(ApiInviteDrive.class);
        }
        if (poiModel == null){
            return;
        }
        LatLng latLng = poiModel.getLatLng();
        if (latLng == null){
            return;
        }
        // Parameters go in the order address, longitude, latitude; success finishes, a server
        // error shows its message, and an empty body or a failed call shows a network error.
        String paramsJson = new YmRequestParameters(this, ApiInviteDrive.DESTINATION_PARAMS, poiModel.getAddress(),
                String.valueOf(latLng.longitude), String.valueOf(latLng.latitude)).toString();
        apiInviteDrive.setDestination(paramsJson, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                BaseResponse body = response.body();
                if (body != null) {
                    if (body.isSuccess()) {
                        finish();
                    } else {
                        ToastUtil.toastShow(body.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Creates a team at the chosen place with the same address, longitude and latitude order plus
     * a fixed "1", showing a progress dialog until either callback closes it.
     */
    private void createCarTeam() {
        if (poiModel == null || poiModel.getLatLng() == null){
            return;
        }
        if (apiInviteDrive == null) {
            apiInviteDrive = YmApiRequest.getInstance().create(ApiInviteDrive.class);
        }
        String paramsJson = new YmRequestParameters(this, ApiInviteDrive.CREATE_TEAM, poiModel.getAddress(), String.valueOf(poiModel.getLatLng().longitude), String.valueOf(poiModel.getLatLng().latitude), "1").toString();
        final Call<BaseResponse> call = apiInviteDrive.createMotorcade(paramsJson, InterfaceParameters.TRANS_PARAM_V);
        SweetAlertDialogs.getInstance().dialogShow(AppManager.getInstance().currentActivity());
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                BaseResponse responseBody = response.body();
                if (responseBody != null) {
                    if (responseBody.isSuccess()) {
                        // On success the stored message count is cleared and RESULT_OK is returned
                        // before closing.
                        UserSharePreferenceUtil.getInstance().clearMegSumCount();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.toastShow(responseBody.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Links list paging and taps from the fragment back to this activity.
     */
    private PoiListFragment.Callback listCallback = new PoiListFragment.Callback() {
        @Override
        public void loadMore() {
            // The increment happens before the search, so the first loadMore asks for page 1.
            pageIndex++;
            requestNextPoi();
        }

        @Override
        public void selectItem(PoiInfo poiInfo) {
            // The reverse geocode below then refreshes the address fields without replacing the
            // list the user is tapping in; the tapped name is set first and is not overwritten,
            // since the first-POI name is only applied to fresh lookups.
            isNewData = false;
            poiModel.setAddress(poiInfo.name);
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(poiInfo.location));
            // Moving the map in code does not go through the touch listener, so no further reverse
            // geocode follows.
            mBaiDuMap.setMapStatus(MapStatusUpdateFactory.newLatLng(poiInfo.location));
        }
    };

    /**
     * Each fix updates the location marker, moves mLatLng to the fix and reverse geocodes it; the
     * first fix also creates poiModel.
     */
    private class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location ==null || mMapView == null) {
                // With no fix or no map view, the device helper is called and the fix is skipped.
                DeviceUtils.invokeDevice(PoiActivity.this, 1);
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .latitude(location.getLatitude()).build();//这里设置方向
            mBaiDuMap.setMyLocationData(locData);
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            mBaiDuMap.setMyLocationConfigeration(config);
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mLatLng));
            // Only the first fix after a reset creates the model with the fix's city, shows the
            // hidden controls and animates the map to the device position.
            if (isFirstLoc) { //第一次定位显示当前位置
                isFirstLoc = false;
                poiModel = new PoiModel();
                poiModel.setCity(location.getCity());
                poiLogo.setVisibility(View.VISIBLE);
                locationBtn.setVisibility(View.VISIBLE);
                poiSearch.setVisibility(View.VISIBLE);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                mBaiDuMap.animateMapStatus(mapStatusUpdate);
            }
        }
    }
}

/*
 * Shows shops for a fixed brand string around the user, both as a list and as a map with numbered
 * markers. Once location permission is confirmed, startLogic starts a location client. Its
 * callback, onReceiveLocation, stores the fix and runs two searches on the one shared PoiSearch:
 * one nearby and one in the city. Both searches report to onGetPoiResult, which rebuilds the list
 * rows and replaces the marker overlay. Picking a city in CitySetActivity reruns only the city
 * search. NearbyPoiOverlay tracks the highlighted marker and fills the info panel, and a click on
 * that panel passes its texts to MaintainMy4SActivity.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.other.CitySetActivity;
import com.ym.ecpark.obd.adapter.Maintain4SNearbyAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.ZoomControlsView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 4S店信息
 */
public class Maintain4SNearbyActivity extends CommonActivity implements BDLocationListener, OnGetPoiSearchResultListener {
    @BindView(R.id.ib_maintain_4snearby_location)
    ImageButton mIbLocation;
    @BindView(R.id.btn_maintain_4snearby_mode)
    Button mBtnMode;
    private TextView mBtnCity;
    @BindView(R.id.rv_maintain_4snearby_list)
    RecyclerView mRvList;
    @BindView(R.id.rv_maintain_4snearby_pb)
    ProgressBar loadingPb;
    @BindView(R.id.rl_maintain_4snearby_map_addr)
    View mItemMapAddr;
    @BindView(R.id.tv_maintain_4snearby_map_name)
    TextView mTvMapPoiName;
    @BindView(R.id.tv_maintain_4snearby_map_addr)
    TextView mTvMapPoiAddr;
    @BindView(R.id.tv_maintain_4snearby_map_distance)
    TextView mTvMapPoiDistance;
    @BindView(R.id.tv_maintain_4snearby_map_tel)
    TextView mTvMapPoiTel;
    @BindView(R.id.rl_maintain_4snearby_map)
    RelativeLayout mRlMap;
    @BindView(R.id.mv_maintain_4snearby_map)
    MapView mMvMap;
    @BindView(R.id.zv_maintain_4snearby_zoom)
    ZoomControlsView mZvZoom;
    @BindView(R.id.fl_maintain_4snearby_container)
    FrameLayout mFlContainer;

    /**
     * Zoom level applied at start-up and again each time mapMoveTo recentres on the user.
     */
    private float maxZoom = 18;
    @SuppressWarnings("rawtypes")
    private List mData;
    private Maintain4SNearbyAdapter mAdapter;

    private BaiduMap mBaiduMap;
    /**
     * Last location fix, or null before the first one; getDistance and mapMoveTo fall back to a
     * no-op or a sentinel while it is null.
     */
    private BDLocation mLocation;
    private boolean isMapMode = false;
    /**
     * Starts as the same text that onActivityResult compares against, so a cancelled city pick
     * before any fix can switch the button to the not-located text.
     */
    private String mCityName = "定位中";

    private String mStrBrand;
    private PoiSearch mPoiSearch;
    private NearbyPoiOverlay mPoiOverlay;

    /**
     * One decimal place with no forced leading zero, so 850 gives "850.0" and 0.5 gives ".5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.0");

    @Override
    protected void init() {
        loadingPb.setVisibility(View.VISIBLE);
        mStrBrand = "宝马";

        // The nav-bar text view is kept so later location and city results can overwrite the
        // initial city text.
        mBtnCity = getNavBarRightBtnTv();

        // 设置标题栏
        setNavTitle(mStrBrand + "4S店");
        setNavBarRightTextBtn(mCityName, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCityClicked();
            }
        });

        // The map must be obtained here, before the zoom status and the location callbacks use
        // mBaiduMap.
        mBaiduMap = mMvMap.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        // 隐藏缩放和移动控件
        mMvMap.removeViewAt(2);
        mMvMap.removeViewAt(1);

        // 设置地图缩放因子
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(maxZoom);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // 关联缩放控件
        mZvZoom.setMapView(mMvMap);

        // 初始化数据集和适配器
        mData = new ArrayList();
        mAdapter = new Maintain4SNearbyAdapter((ArrayList) mData);

        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_item_line));
        mRvList.addItemDecoration(dividerItemDecoration);

        // 请求权限
        mPoiSearch = PoiSearch.newInstance();
        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            startLogic();
        } else {
            EasyPermission.with(this).addPermissions(
                    Permission.Group.LOCATION).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map map) {
                    // Permission is checked again here because the grant callback can fire even
                    // when location access is still not usable.
                    if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                        startLogic();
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
     * Registers this activity as the location listener and starts locating, which leads to
     * onReceiveLocation. Any exception is logged and then rethrown as a RuntimeException, so a
     * failed start crashes the screen rather than leaving it waiting.
     */
    private void startLogic() {
        try {
            LocationClient baiduLocaitonClient = new LocationClient(
                    AppContext.getInstance().getApplicationContext());
            //注册定位监听
            baiduLocaitonClient.registerLocationListener(this);
            loadingPb.setVisibility(View.VISIBLE);
            showLoadingPb();

            LocationUtil.getInstance().startLocation(baiduLocaitonClient);

        } catch (Exception e) {
            LogHelper.getInstance().e("Maintain4SNearbyActivity", "百度地图初始化定位失败");
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Null check covers the case where the activity is destroyed before init created the
        // searcher.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag marks a return from the system permission settings; it is cleared first so
        // later resumes do not re-run this check.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                // 跳转到授权管理界面 但是没有授权成功 finish();
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                startLogic();
            }
        }
    }

    @OnClick({R.id.ib_maintain_4snearby_location, R.id.btn_maintain_4snearby_mode,
            R.id.ll_maintain_4snearby_map_info, R.id.tvNavigationRightBtn})
    void onClick(View v) {
        // The nav-bar id is bound here but reaches the default branch; city clicks go through the
        // listener set in init instead.
        switch (v.getId()) {
            case R.id.ib_maintain_4snearby_location:
                onIbLocationClicked();
                break;
            case R.id.btn_maintain_4snearby_mode:
                onBtnModeClicked();
                break;
            case R.id.ll_maintain_4snearby_map_info:
                onMapInfoClicked();
                break;
            default:
                break;
        }
    }

    private void onBtnModeClicked() {
        if (isMapMode) {
            toListMode();
        } else {
            toMapMode();
        }
    }

    private void onIbLocationClicked() {
        mapMoveTo(mLocation);
    }

    private void onBtnCityClicked() {
        // Opens the city picker only when this activity is the current one; the result comes back
        // to onActivityResult with request code 32.
        if (!AppManager.getInstance().isCurrent(this)) return;
        startActivityForResult(new Intent(this, CitySetActivity.class),
                32);
    }

    private void onMapInfoClicked() {
        // Passes the info panel's texts as shown, so the address and phone carry the leading space
        // added by updateInfoItem.
        MaintainMy4SActivity.start(this, 68,
                mTvMapPoiName.getText().toString(),
                mTvMapPoiAddr.getText().toString(),
                mTvMapPoiTel.getText().toString());
    }

    private void showLoadingPb() {
        // Both helpers return early when the bar is already in the target state; hideLoadingPb
        // uses INVISIBLE, unlike the GONE set in onGetPoiResult.
        if (loadingPb == null || loadingPb.getVisibility() == View.VISIBLE) return;
        loadingPb.setVisibility(View.VISIBLE);
    }

    private void hideLoadingPb() {
        if (loadingPb == null || loadingPb.getVisibility() == View.INVISIBLE) return;
        loadingPb.setVisibility(View.INVISIBLE);
    }

    private void mapMoveTo(BDLocation location) {
        // Does nothing before the first fix, so the locate button is inert until onReceiveLocation
        // has stored a location.
        if (location == null) return;
        mBaiduMap.setMyLocationEnabled(true);

        MyLocationData mMyLocationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(mMyLocationData);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
        // The centre change is animated, while the zoom reset just after it is applied at once.
        mBaiduMap.animateMapStatus(mapStatusUpdate);

        mapStatusUpdate = MapStatusUpdateFactory.zoomTo(maxZoom);
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Slides the map panel up from one screen height below to 0 over 500 ms. The mode button stays
     * unclickable until the animation ends, so a second tap cannot start the reverse slide halfway
     * through. The list is hidden only after the map covers it.
     */
    private void toMapMode() {
        if (isMapMode) {
            return;
        }
        isMapMode = true;
        mBtnMode.setClickable(false);
        mRlMap.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRlMap, "translationY",
                getResources().getDisplayMetrics().heightPixels, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRvList.setVisibility(View.GONE);
                mBtnMode.setText(getResources().getString(R.string.maintain_4snearby_mode_list));
                mBtnMode.setClickable(true);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    private void toListMode() {
        if (!isMapMode) {
            return;
        }
        isMapMode = false;
        mBtnMode.setClickable(false);

        // The list is made visible before the map slides away, so it is already in place
        // underneath as the map leaves.
        mRvList.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRlMap, "translationY",
                0, getResources().getDisplayMetrics().heightPixels);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRlMap.setVisibility(View.GONE);
                mBtnMode.setText(getResources().getString(R.string.maintain_4snearby_mode_map));
                mBtnMode.setClickable(true);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Asks for up to 50 results sorted nearest first. The listener is set on the shared PoiSearch
     * on every call, so the nearby and city searches report to the same callback.
     */
    private void doSearchNearby(LatLng point, String keyword, OnGetPoiSearchResultListener listener) {
        showLoadingPb();
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.keyword(keyword);
        nearbySearchOption.location(point);
        nearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        nearbySearchOption.pageCapacity(50);
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        mPoiSearch.searchNearby(nearbySearchOption);
    }

    private void doSearchInCity(String city, String keyword, OnGetPoiSearchResultListener listener) {
        showLoadingPb();
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption().city(city)
                .keyword(keyword).pageCapacity(50);
        mPoiSearch.setOnGetPoiSearchResultListener(listener);
        mPoiSearch.searchInCity(poiCitySearchOption);
    }

    /**
     * Returns the straight-line distance in metres, or -1 when there is no fix or no point. Both
     * ends are converted from GCJ-02 to BD-09 first, so the two coordinates are in the same system
     * before being measured.
     */
    private double getDistance(LatLng point) {
        if (mLocation == null || point == null) {
            return -1;
        }

        LatLng bd = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
        bd = LocationUtil.gcj02ToBd09(bd);
        point = LocationUtil.gcj02ToBd09(point);
        return DistanceUtil.getDistance(bd, point);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // With no location, the user is sent to pick a city by hand; the spinner is hidden because
        // no search will start.
        if (location == null) {
            if (!AppManager.getInstance().isCurrent(this)) return;
            startActivityForResult(new Intent(this, CitySetActivity.class),
                    32);
            hideLoadingPb();
            return;
        }

        mLocation = location;
        MyLocationData mMyLocationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        mBaiduMap.setMyLocationData(mMyLocationData);

        // A fix without a city name is handled like a missing fix: the city picker opens and no
        // search runs.
        mCityName = location.getCity();
        if (mCityName == null) {
            if (!AppManager.getInstance().isCurrent(this)) return;
            startActivityForResult(new Intent(this, CitySetActivity.class),
                    32);
            hideLoadingPb();
            return;
        } else {
            mBtnCity.setText(mCityName);
            // Both searches use the brand plus " 店". Each result replaces the list and overlay in
            // onGetPoiResult, so whichever result arrives last is what stays on screen.
            doSearchNearby(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                    mStrBrand + " 店", this);
            doSearchInCity(mCityName, mStrBrand + " 店", this);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null POI list clears the adapter and leaves the previous overlay on the map; a
        // non-null list replaces both.
        List<PoiInfo> poiInfoList = poiResult.getAllPoi();
        if (poiInfoList == null) {
            mAdapter.setData(null);
        } else {
            // The old overlay is removed before a new one is built, so markers from an earlier
            // search do not pile up.
            if (mPoiOverlay != null) {
                mPoiOverlay.removeFromMap();
            }
            mPoiOverlay = new NearbyPoiOverlay(mBaiduMap);
            // The new overlay also takes marker clicks, so selection state belongs to the latest
            // result.
            mBaiduMap.setOnMarkerClickListener(mPoiOverlay);
            mPoiOverlay.setData(poiResult);
            mPoiOverlay.addToMap();
            mPoiOverlay.zoomToSpan();
            mData.clear();
            // Each row turns the distance into a label. For example, 1534.2 m becomes 1.5342 and
            // is shown as "1.5公里", and 850 m is shown as "850.0米". The sentinel -1 is below 1000,
            // so it keeps the metre unit and is shown as "- -米".
            for (PoiInfo poiInfo : poiInfoList) {
                double distance = getDistance(poiInfo.location);
                String unit = "米";
                if (distance >= 1000) {
                    unit = "公里";
                    distance = distance / 1000;
                }
                Maintain4SNearbyAdapter.ItemData itemData = new Maintain4SNearbyAdapter.ItemData();
                if (distance == -1) {
                    itemData.mDistance = "- -" + unit;
                } else {
                    itemData.mDistance = decimalFormat.format(distance) + unit;
                }
                itemData.mTitle = poiInfo.name;
                itemData.mSubtile = poiInfo.address;
                itemData.mTel = poiInfo.phoneNum;
                mData.add(itemData);
            }
        }

        mAdapter.notifyDataSetChanged();
        // After GONE is set, hideLoadingPb still sees a state other than INVISIBLE and switches
        // the bar to INVISIBLE.
        loadingPb.setVisibility(View.GONE);
        hideLoadingPb();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果不是执行成功就将定位中的文字显示成未定位
        if (resultCode != 2) {
            if (mBtnCity.getText().toString().equals("定位中")) {
                mBtnCity.setText("未定位");
            }
            return;
        }

        // A city chosen in the picker empties the list at once and then runs only a city search,
        // since the nearby search depends on the device fix rather than the chosen city.
        if (requestCode == 32) {
            mData.clear();
            mAdapter.setData(mData);
            mAdapter.notifyDataSetChanged();

            mCityName = data.getStringExtra("city_name");
            mBtnCity.setText(mCityName);
            doSearchInCity(mCityName, mStrBrand + " 店", this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity through AppManager; returning false reports the key as not
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getInstance().finishActivity(this);
        }
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_maintain_4snearby;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * Builds one numbered marker per POI that has a location. The marker at mCurMarkerIndex gets
     * the "b" icon set and every other marker gets the "r" set. Marker clicks swap these icons and
     * refresh the activity's info panel.
     */
    private class NearbyPoiOverlay extends OverlayManager {
        private PoiResult mListResult = null;
        private List mOverlays = new ArrayList<>();
        private Marker mLastMarker = null;
        /**
         * Starts at 0, so the first POI is highlighted and its details are shown before any click.
         */
        private int mCurMarkerIndex = 0;

        public NearbyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        public void setData(PoiResult poiResult) {
            mListResult = poiResult;
        }

        private boolean isCurrentMarker(int index) {
            return index == mCurMarkerIndex;
        }

        /**
         * Builds the drawable name from the 1-based number, so index 0 resolves
         * "icon_4s_shop_map_b_1" when current and "icon_4s_shop_map_r_1" otherwise.
         */
        private BitmapDescriptor getMarkerIcon(int index) {
            BitmapDescriptor bitmap;
            int icon;
            int number = index + 1;
            if (isCurrentMarker(index)) {
                icon = SystemUtil.getResourceId(Maintain4SNearbyActivity.this.getApplicationContext(), "icon_4s_shop_map_b_" + number, "drawable", Maintain4SNearbyActivity.this.getPackageName());
                bitmap = BaiduMapHelper.getInstance().fromResource(icon);
            } else {
                icon = SystemUtil.getResourceId(Maintain4SNearbyActivity.this.getApplicationContext(), "icon_4s_shop_map_r_" + number, "drawable", Maintain4SNearbyActivity.this.getPackageName());
                bitmap = BaiduMapHelper.getInstance().fromResource(icon);
            }
            return bitmap;
        }

        /**
         * Missing names, addresses and phones show "-". The address and phone are prefixed with a
         * space, and the distance uses the same metre/kilometre rule and sentinel as the list
         * rows.
         */
        private void updateInfoItem(PoiInfo poiInfo) {
            if (StringUtil.isNotEmpty(poiInfo.name)) {
                mTvMapPoiName.setText(poiInfo.name);
            } else {
                mTvMapPoiName.setText("-");
            }
            if (StringUtil.isNotEmpty(poiInfo.address)) {
                mTvMapPoiAddr.setText(" " + poiInfo.address);
            } else {
                mTvMapPoiAddr.setText(" -");
            }
            String distanceText;
            double distance = getDistance(poiInfo.location);
            String unit = "米";
            if (distance >= 1000) {
                unit = "公里";
                distance = distance / 1000;
            }
            distanceText = "- -" + unit;
            if (distance != -1) {
                distanceText = decimalFormat.format(distance) + unit;
            }
            mTvMapPoiDistance.setText(distanceText);
            if (StringUtil.isNotEmpty(poiInfo.phoneNum)) {
                mTvMapPoiTel.setText(" " + poiInfo.phoneNum);
            } else {
                mTvMapPoiTel.setText(" -");
            }
        }

        @Override
        public List getOverlayOptions() {
            if (mListResult == null
                    || mListResult.getAllPoi() == null) {
                return null;
            }
            List<PoiInfo> poiInfoList = mListResult.getAllPoi();
            // The panel is filled from the first POI here, matching the initial highlight at index
            // 0.
            if (!poiInfoList.isEmpty()) {
                updateInfoItem(poiInfoList.get(0));
            }
            mOverlays.clear();
            // A POI without a location, or whose icon cannot be built, gets no marker. Its index
            // is still stored in the marker bundle, so list positions and marker indices stay
            // aligned.
            for (int i = 0; i < mListResult.getAllPoi().size(); i++) {
                if (mListResult.getAllPoi().get(i).location == null) {
                    continue;
                }
                BitmapDescriptor icon = getMarkerIcon(i);
                if (icon == null) {
                    continue;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                MarkerOptions markerOptions = new MarkerOptions().title("" + i).icon(icon)
                        .extraInfo(bundle).position(mListResult.getAllPoi().get(i).location);
                mOverlays.add(markerOptions);
            }
            return mOverlays;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (marker == null) {
                return false;
            }
            if (marker.getExtraInfo() == null) {
                return false;
            }
            // The stored bundle index links the marker back to its POI; an index past the current
            // result size is ignored.
            int index = marker.getExtraInfo().getInt("index");
            if (index >= mListResult.getAllPoi().size()) {
                return false;
            }
            int lastIndex = mCurMarkerIndex;
            mCurMarkerIndex = index;
            marker.setIcon(getMarkerIcon(index));
            // On later clicks, the previously clicked marker is redrawn with its unselected icon.
            // The initially highlighted marker was never tracked, so on the first click a new
            // marker with the now-unselected icon for index 0 is added at the first POI's
            // position.
            if (mLastMarker != null) {
                mLastMarker.setIcon(getMarkerIcon(lastIndex));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                MarkerOptions markerOptions = new MarkerOptions().title("" + 0)
                        .icon(getMarkerIcon(0))
                        .extraInfo(bundle).zIndex(0).position(mListResult.getAllPoi().get(0).location);
                mBaiduMap.addOverlay(markerOptions);
            }
            mLastMarker = marker;

            PoiInfo poiInfo = mListResult.getAllPoi().get(index);
            updateInfoItem(poiInfo);
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            // Polylines are not handled; returning false leaves the event to the map.
            return false;
        }
    }
}

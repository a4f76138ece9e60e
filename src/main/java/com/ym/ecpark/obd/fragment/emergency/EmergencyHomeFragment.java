/*
 * Shows the rescue home screen: a map with the user's or car's position and, while a rescue is
 * under way, the rescue vehicle, together with the nearby address, the refresh time and the
 * rescued-user count. Arguments from getBundle and the first device location fix both lead to
 * refreshMapView. That method draws the markers and starts a reverse geocode, whose result fills
 * the address fields; the first result also builds the child fragment in initView. The child is
 * either a working view, which starts a 30-second position poll through requestLocation, or a
 * default view that receives the address, vehicle and contact details. The map, geocoder, location
 * client and handler are shared state, released in onDestroy.
 */
package com.ym.ecpark.obd.fragment.emergency;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.commons.utils.LocationListInfo;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiRescue;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescuePositionResponse;
import com.ym.ecpark.httprequest.httpresponse.emergency.RescueResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.event.EmergencyEvent;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyHomeFragment extends BaseFragment {
    @BindView(R.id.mvFmEmergencyHome)
    MapView mMapView;

    @BindView(R.id.tvFmEmergencyHomeAddress)
    TextView addressTv;
    @BindView(R.id.tvFmEmergencyHomeTime)
    TextView timeTv;
    @BindView(R.id.tvFmEmergencyHomePeopleNo)
    TextView peopleNoTv;
    @BindView(R.id.svFmEmergencyHome)
    ScrollView mScrollView;
    @BindView(R.id.llActEmergencyWarnContainer)
    LinearLayout mllActEmergencyWarnContainer;
    @BindView(R.id.tvActEmergencyWarn)
    TextView mTvActEmergencyWarn;

    private BaiduMap mBaiDuMap;
    private GeoCoder mSearch;
    private LocationClient mLocationClient;
    private RescueResponse rescueResponse;
    /**
     * Point from the latest reverse geocode; passed to the default child fragment when no car
     * position is known.
     */
    private double latitude, longitude;
    /**
     * Latest device location fix; used as the map point when no car position is known.
     */
    private double userLatitude, userLongitude;
    private String address, province, city, district, street;
    /**
     * True until the first setAddress call, so initView and the device call run for the first
     * geocode result only.
     */
    private boolean isFirst = true;
    private String selectType;
    private int choice;
    /**
     * Values 1 and 2 show the warning banner in getBundle, and 2 also adds a feedback link; any
     * other value leaves the banner as laid out.
     */
    private int mBlackListStatus = 0;
    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the
     * fragment; it runs the map refresh and the 30-second poll.
     */
    private Handler mHandler = new Handler();
    /**
     * Set from the arguments and replaced by each successful poll that reports a rescue under way.
     */
    private RescueResponse.UserCarPosition userCarPosition;
    private RescueResponse.CaaCarPosition caaCarPosition;
    private ApiRescue mApi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emergency_home;
    }

    @Override
    protected void init() {
        initBaiDuMap();
    }

    private void initBaiDuMap() {
        mBaiDuMap = mMapView.getMap();
        // Index 2 is removed before index 1 so the second removal still hits the original second
        // child; in the other order the original children 1 and 3 would go.
        mMapView.removeViewAt(2);
        mMapView.removeViewAt(1);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener);

        // While a finger drags on the map, the enclosing ScrollView is told not to steal the
        // gesture, and it is allowed to again on release or cancel.
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mScrollView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the map, so it still pans and zooms.
                return false;
            }
        });
        baiDuListener();
    }

    private OnGetGeoCoderResultListener onGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Results that arrive after the activity is destroyed are dropped, so no view of a
            // closed screen is touched.
            if (getActivity() != null && getActivity().isDestroyed()) {
                return;
            }
            try {
                if (mSearch != null && reverseGeoCodeResult != null) {
                    address = reverseGeoCodeResult.getAddress();
                    if (reverseGeoCodeResult.getAddressDetail() != null) {
                        city = reverseGeoCodeResult.getAddressDetail().city;
                        province = reverseGeoCodeResult.getAddressDetail().province;
                        district = reverseGeoCodeResult.getAddressDetail().district;
                        // Street and street number are joined with no separator, so a street name
                        // and number 12 become the name followed directly by 12.
                        street = reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber;
                    }

                    if (reverseGeoCodeResult.getLocation() != null) {
                        latitude = reverseGeoCodeResult.getLocation().latitude;
                        longitude = reverseGeoCodeResult.getLocation().longitude;
                    }
                    // initView runs only for the first result, because setAddress clears isFirst
                    // right after this.
                    if (isFirst) {
                        initView();
                    }
                }
                // Runs even when the result is null, and then falls back to the address last
                // stored by the location listener.
                setAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Writes the address line, or a no-address message when address is empty, and stamps the
     * current time. On the first call only it also invokes DeviceUtils.
     */
    private void setAddress() {
        if (StringUtil.isNotEmpty(address)) {
            String str = getActivity().getApplication().getString(R.string.emergency_emergency_nearby);
            // Keeps the text after the last 市 character: a value ending in "…市Road 5" gives "Road
            // 5". With no such character, lastIndexOf returns -1 and the whole address is kept.
            String value = address.substring(address.lastIndexOf("市") + 1);
            // With a province and city the line reads province + city + trimmed address + suffix;
            // otherwise it is the full address + suffix.
            if (StringUtil.isNotEmpty(province + city)) {
                addressTv.setText(province + city + value + str);
            } else {
                addressTv.setText(address + str);
            }
        } else {
            String str = getActivity().getApplication().getString(R.string.emergency_emergency_less_address);
            addressTv.setText(str);
        }

        // Month-day and 24-hour time, for example 03-07 14:05:09, in the device's default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss");
        String time = formatter.format(new Date());
        timeTv.setText(time);
        if (isFirst) {
            DeviceUtils.invokeDevice(getActivity(), 1);
        }
        isFirst = false;
    }

    /**
     * Starts device location updates, which arrive in EmergencyLocationListener.
     */
    private void baiDuListener() {
        try {
            mLocationClient = new LocationClient(getContext());
            mLocationClient.registerLocationListener(new EmergencyLocationListener());
            LocationUtil.getInstance().startLocation(mLocationClient);
        } catch (Exception e) {
            LogHelper.getInstance().e("EmergencyHomeFragment", "百度地图初始化定位失败");
            // Failure to set up location is logged and then rethrown, so it is not swallowed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the rescue data, the car and rescue-vehicle positions, the blacklist status and the
     * selection passed in by the caller. If a location fix has already arrived, the map is
     * refreshed now; otherwise the first fix triggers the refresh.
     */
    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            rescueResponse = (RescueResponse) bundle.getSerializable("data");
            userCarPosition = rescueResponse.getUserCarPosition();
            caaCarPosition = rescueResponse.getCaaCarPosition();
            mBlackListStatus = rescueResponse.getBlackListStatus();
            selectType = bundle.getString("selectType");
            choice = bundle.getInt("choice");
            if (!isFirstLoc) {
                mHandler.post(mUpdateMapViewPointRunnable);
            }
            switch (mBlackListStatus) {
                case 1:
                    mllActEmergencyWarnContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mllActEmergencyWarnContainer.setVisibility(View.VISIBLE);
                    // Without LinkMovementMethod the ClickableSpan would draw but never receive
                    // taps.
                    mTvActEmergencyWarn.setMovementMethod(LinkMovementMethod.getInstance());
                    mTvActEmergencyWarn.setText(
                            new SpannableUtils().append(getResources().getString(R.string.emergency_home_blackList_warn1))
                                    .append(getResources().getString(R.string.emergency_home_blackList_warn2))
                                    .setClickSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            // Opens the feedback page whose URL is held in user
                                            // preferences.
                                            navigate(UserSharePreferenceUtil.getInstance().getFeedBackUrl());
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            // Uses the theme's link color but drops the underline.
                                            ds.setColor(ds.linkColor);
                                            ds.setUnderlineText(false);
                                        }
                                    })
                                    .create());
                    break;
            }
        }
    }

    private Runnable mUpdateMapViewPointRunnable = new Runnable() {
        @Override
        public void run() {
            refreshMapView();
        }
    };

    /**
     * Redraws all markers, sets zoom and centre, then reverse-geocodes the main point; the geocode
     * result updates the address and time text through the listener.
     */
    private void refreshMapView() {
        // Null once onDestroy has run, so posted or late refreshes end here.
        if (mBaiDuMap == null) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        LatLng point;
        BitmapDescriptor descriptor;
        // Clearing first stops repeated polls from stacking duplicate markers.
        mBaiDuMap.clear();
        // The car position wins when present; otherwise the device fix is used with the person
        // icon.
        if (userCarPosition == null) {
            descriptor = BaiduMapHelper.getInstance().fromResource(R.drawable.findauto_locate_people_ic);
            point = new LatLng(userLatitude, userLongitude);
        } else {
            descriptor = BaiduMapHelper.getInstance().fromResource(R.drawable.findauto_locate_car_ic);
            point = new LatLng(userCarPosition.getLatitude(), userCarPosition.getLongitude());
        }
        latLngList.add(point);
        // The rescue vehicle is drawn only while the response from the arguments reports a rescue
        // under way (value 1).
        if (caaCarPosition != null && rescueResponse.getSosUnderway() == 1) {
            LatLng caaPoint = new LatLng(caaCarPosition.getLatitude(), caaCarPosition.getLongitude());
            MarkerOptions option = new MarkerOptions()
                    .position(caaPoint)
                    .icon(BaiduMapHelper.getInstance().fromResource(R.drawable.icon_emergency_ambulance));
            mBaiDuMap.addOverlay(option);
            latLngList.add(caaPoint);
        }
        try {
            // With two points, LocationListInfo supplies a zoom and centre that fit both; the zoom
            // is applied before the centre.
            if (latLngList.size() > 1) {
                LocationListInfo locationListInfo = new LocationListInfo(latLngList);
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(locationListInfo.getRightZoom());
                mBaiDuMap.setMapStatus(msu);
                msu = MapStatusUpdateFactory.newLatLng(locationListInfo.getCenter());
                mBaiDuMap.setMapStatus(msu);
            } else {
                // A single point is centred at zoom level 16.
                MapStatusUpdate msu = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(point).zoom(16).build());
                mBaiDuMap.setMapStatus(msu);
            }

            if (descriptor != null) {
                MarkerOptions oo = new MarkerOptions().position(point).icon(descriptor);
                mBaiDuMap.addOverlay(oo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the marker code above threw.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));

    }

    /**
     * Polls the rescue position. A result with sosUnderway 0 posts REFRESH_EVENT on EventBus; any
     * other successful result replaces both positions and redraws the map.
     */
    private void requestLocation() {
        mApi = YmApiRequest.getInstance().create(ApiRescue.class);
        Call<RescuePositionResponse> responseCall = mApi.updatePosition(
                new YmRequestParameters(getContext(), null, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        responseCall.enqueue(new Callback<RescuePositionResponse>() {
            @Override
            public void onResponse(Call<RescuePositionResponse> call, Response<RescuePositionResponse> response) {
                RescuePositionResponse result = response.body();
                if (result != null && result.isSuccess()) {
                    if (result.getSosUnderway() == 0) {
                        EmergencyEvent event = new EmergencyEvent("REFRESH_EVENT");
                        EventBus.getDefault().post(event);
                    } else {
                        // Positions are replaced even when null; refreshMapView then falls back to
                        // the device fix or omits the rescue vehicle.
                        userCarPosition = result.getUserCarPosition();
                        caaCarPosition = result.getCaaCarPosition();
                        refreshMapView();
                    }
                }
            }

            // Failures are ignored; the next poll is still scheduled by locationRunnable.
            @Override
            public void onFailure(Call<RescuePositionResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Polls, then reposts itself 30 × 1000 = 30000 ms later, so it repeats until removed in
     * initView or onDestroy.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            requestLocation();
            mHandler.postDelayed(locationRunnable, 30 * 1000);
        }
    };

    /**
     * Cleared by the first location fix; getBundle reads it to decide whether the map can be
     * refreshed right away.
     */
    private boolean isFirstLoc = true;

    /**
     * 百度定位监听
     */
    private class EmergencyLocationListener extends BDAbstractLocationListener {

        /**
         * Stores each fix as the user position and shows it as the my-location dot with a fixed
         * direction of 100. The first fix also sets zoom 16, animates to the point and posts a
         * full refresh.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mMapView != null) {
                userLatitude = location.getLatitude();
                userLongitude = location.getLongitude();
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(userLatitude)
                        .longitude(userLongitude)
                        .build();
                // 设置定位数据
                mBaiDuMap.setMyLocationData(locData);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    // 移动地图和设置缩放比例
                    LatLng ll = new LatLng(userLatitude, userLongitude);
                    MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(16);
                    mBaiDuMap.setMapStatus(update);
                    update = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiDuMap.animateMapStatus(update);
                    mHandler.post(mUpdateMapViewPointRunnable);
                }
                // Each fix overwrites the address, province and city; the next reverse geocode
                // result replaces them again.
                address = location.getAddrStr();
                province = location.getProvince();
                city = location.getCity();
            }
        }
    }

    /**
     * Shows the rescued-user count and puts the child fragment into flFmEmergencyHomeContent. A
     * non-empty status list means a rescue is under way: the working fragment is used, polling
     * starts after 30 s and the blacklist banner is hidden.
     */
    private void initView() {
        peopleNoTv.setText(getString(R.string.emergency_people_no, "" + rescueResponse.getRescuedUserNumber()));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", rescueResponse);

        if (rescueResponse.getSosUnderwayStatusList() != null && rescueResponse.getSosUnderwayStatusList().size() > 0) {
            fragment = new EmergencyWorkingFragment();
            mHandler.postDelayed(locationRunnable, 30 * 1000);
            mllActEmergencyWarnContainer.setVisibility(View.GONE);
        } else {
            fragment = new EmergencyDefaultFragment();
            // Stops any poll already scheduled, since the default view has no rescue under way.
            mHandler.removeCallbacks(locationRunnable);
            bundle.putString("selectType", selectType);
            bundle.putInt("choice", choice);
            bundle.putString("district", district);
            bundle.putString("street", street);
            bundle.putString("province", province);
            bundle.putString("city", city);
            bundle.putString("address", address);
            bundle.putString("sosPhone", rescueResponse.getSosPhone());
            bundle.putString("vin", rescueResponse.getPlateVinFull());
            bundle.putString("phone", rescueResponse.getUserPhone());
            bundle.putString("plate", rescueResponse.getPlateNo());
            bundle.putInt("blackListStatus", rescueResponse.getBlackListStatus());
            // Uses the car position when known; otherwise the last reverse-geocoded point.
            bundle.putDouble("latitude", userCarPosition == null ? latitude : userCarPosition.getLatitude());
            bundle.putDouble("longitude", userCarPosition == null ? longitude : userCarPosition.getLongitude());
        }
        fragment.setArguments(bundle);
        // Allows the commit after the state is saved, since this runs from a geocoder callback
        // that can arrive at any time.
        transaction.replace(R.id.flFmEmergencyHomeContent, fragment).commitAllowingStateLoss();
    }


    /**
     * Destroys the map view and geocoder, stops location updates and removes the poll. Setting the
     * map to null makes any refresh still queued return at once.
     */
    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        mBaiDuMap = null;
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mHandler.removeCallbacks(locationRunnable);
        super.onDestroy();
    }
}

/*
 * Shows where the user's car is on a Baidu map and how to walk or drive there from the phone's
 * position, polling the find-auto API while the screen is open. Once location permission is
 * granted, startLogic starts the phone location client and the ad fetch, and switches to "where is
 * the car" mode. A main-thread Handler then runs mGetDataRunnable every mRefreshTime milliseconds;
 * each successful response clears the map and goes to setData. setData branches on isWhereCar and
 * the drive status to fill the status texts, car marker, track polyline or route. State shared
 * across calls includes the paging tokens maxOffset/sessionId, the track buffer mLatLngList, the
 * latest phone fix mLocation, and the isNoGps flag read by the reverse-geocode callback.
 */
package com.ym.ecpark.obd.activity.findauto;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.BDMapPaintingTrackUtil;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiCarTraceShare;
import com.ym.ecpark.httprequest.api.ApiFindAuto;
import com.ym.ecpark.httprequest.httpresponse.CarTraceADRespone;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.httprequest.httpresponse.FindResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.model.CZHLatLng;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.ZoomControlsView;
import com.ym.ecpark.obd.zmx.ZMXDeviceDataChecker;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现车辆界面
 */
public class FindAutoActivity extends CommonActivity {
    /*最大显示地图的级别*/
    private float mMaxZoom = 18f;
    /*发现车辆接口对象*/
    private ApiFindAuto api;
    /*百度地图操作对象*/
    private BaiduMap mBaiduMap;
    /*百度地图搜索*/
    private GeoCoder mGeoCoder = null;
    private boolean isFirstRequest = true;
    @BindView(R.id.findauto_findauto_mv)
    MapView mMapView;
    @BindView(R.id.findauto_findauto_zoom_zcv)
    ZoomControlsView mZoomControlsView;
    @BindView(R.id.findauto_findauto_locate_finally_parking_tv)
    TextView mParkingTimeTitleTv;
    @BindView(R.id.findauto_findauto_locate_parking_address_tv)
    TextView mParkingAddValueTv;
    @BindView(R.id.findauto_findauto_locate_finally_parking_time_tv)
    TextView mParkingTimeValueTv;
    @BindView(R.id.findauto_findauto_icon_img)
    ImageView mParkStatusImg;
    @BindView(R.id.findauto_findauto_auto_status_tv)
    TextView mParkStatusTv;
    @BindView(R.id.findauto_findauto_auto_stop_time_tv)
    TextView mStopTimeTv;
    @BindView(R.id.activity_find_auto_wifi_tip)
    RelativeLayout wifiTip;
    @BindView(R.id.activity_find_auto_wifi_tip_btn)
    Button wifiTipBtn;
    @BindView(R.id.findauto_findauto_why_cannot_find_tv)
    TextView mWhyCannotFindTv;
    @BindView(R.id.findauto_findauto_where_car_btn)
    Button mWhereCarBtn;
    @BindView(R.id.findauto_findauto_howtogo_btn)
    Button mHowToGoBtn;
    @BindView(R.id.findauto_findauto_pull_tv)
    TextView mPullTipsTv;
    @BindView(R.id.findauto_findauto_gpsing_ly)
    LinearLayout mGpsingLy;
    @BindView(R.id.findauto_findauto_gpsing_img)
    ImageView mGpsingImg;
    /**
     * Taken from mGpsingImg's background on the first gpsingVisible call and kept, so later
     * start/stop calls act on that same AnimationDrawable.
     */
    private AnimationDrawable gpsAnimation;
    @BindView(R.id.tvNavigationRightBtn)
    protected TextView mShareBtn;
    @BindView(R.id.rlActFindAutoOilTipsContainer)
    RelativeLayout mOilTipsContainer;
    @BindView(R.id.tvActFindAutoOilTips)
    TextView mOilTipsContentTv;
    @BindView(R.id.ivCarTraceAD)
    ImageView mAD;
    /**
     * Placeholder text loaded in init from R.string.value_null. It is shown for any missing time,
     * address, distance or duration value.
     */
    private String mNullStr;
    /*百度定位客户端*/
    LocationClient mLocClient;
    /**
     * Set when a response has no car coordinate and the map is centred on the fallback point
     * instead. The next reverse-geocode callback sees it, shows the placeholder address rather
     * than the fallback point's address, and clears it again.
     */
    private boolean isNoGps = false;
    /*首次定位开关*/
    private boolean isFirst = true;
    /**
     * 手机定位对象
     */
    private BDLocation mLocation;

    /**
     * Raw CZHLatLng track points filled by whereCarIsDriving and read by paintingTrack. It is
     * emptied by clearOverlay and whereCarIsStopUi, and set to null in onDestroy.
     */
    private List mLatLngList = new ArrayList(); //用于保存经纬度坐标转换后的经纬度

    /**
     * Polling interval in milliseconds: 30000 means one getData call every 30 seconds while the
     * chain is alive.
     */
    private long mRefreshTime = 30000;

    /**
     * Set first thing in onDestroy, so a pending poll and any late network response stop touching
     * the released map and views.
     */
    private boolean isDestroy = false;

    /**
     * Bound to the main looper, so the polling runnable and the UI updates it triggers run on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // ---------- 百度地图自定义图片  ------------------
    /*车辆中心位置图片*/
    private BitmapDescriptor mCarIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.findauto_locate_car_ic);
    /*步行人中心位置图片*/
    private BitmapDescriptor mManIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.findauto_locate_people_ic);
    /*轨迹绘制开始位置图片*/
    private BitmapDescriptor mStartIcon = BaiduMapHelper.getInstance().fromResource(R.drawable.driver_route_start_ic);

    /*百度定位监听*/
    public FindAutoLocationListener myListener = new FindAutoLocationListener();

    /**
     * True in "where is the car" mode, false in "how to go" mode. getCarWhere and the how-to-go
     * click set it. setData, btnPressSelect and both route callbacks read it, and the callbacks
     * drop results that arrive after the user has switched back.
     */
    private boolean isWhereCar = true;

    /**
     * Created in startLogic and told about destruction in onDestroy.
     */
    private ZMXDeviceDataChecker mZmxDeviceDataChecker;

    /**
     * Self-rescheduling poll: each run fetches once, then reposts itself after mRefreshTime. The
     * chain ends when isDestroy is set or when onDestroy removes it.
     */
    private final Runnable mGetDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroy) {
                getData();
                mHandler.postDelayed(mGetDataRunnable, mRefreshTime);
            }
        }
    };
    /**
     * Incremental request tokens sent with every FIND_AUTO request. getData keeps the returned
     * values only when the server echoes the same sessionId, and otherwise resets both to "0".
     * clearOverlay also resets them.
     */
    private String maxOffset = "0";
    private String sessionId = "0";
    /*加油提示的跳转链接*/
    private String oilLinkUrl = "";

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_findauto_findauto;
    }

    /**
     * Views and map are set up before anything else, so the map and geocoder exist before any
     * response can arrive. With location permission present, startLogic runs at once. Otherwise
     * EasyPermission asks for the location group; a denial or cancel shows the permission dialog.
     * onResume handles the return from the settings screen that dialog can open.
     */
    @Override
    protected void init() {
        initView();
        initMap();
        mNullStr = getResources().getString(R.string.value_null);
        if (YmPermissionUtils.checkLocationPermission(mContext)) startLogic();
        else {
            EasyPermission
                    .with(FindAutoActivity.this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map map) {
                            // Rechecks the permission itself instead of trusting the grant map,
                            // since the group may be only partly granted.
                            if (YmPermissionUtils.checkLocationPermission(mContext, false))
                                startLogic();
                            else
                                showPermissionDialog(R.string.remind_location_tip);
                        }

                        @Override
                        public void onCancel(String s) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
        }
    }


    /**
     * Requires location permission and is reached from init or from onResume after the permission
     * settings screen. getCarWhere both selects "where is the car" mode and triggers an immediate
     * refreshData.
     */
    private void startLogic() {
        initLocation();
        initAD();
        getCarWhere();
        mZmxDeviceDataChecker = new ZMXDeviceDataChecker();
        mZmxDeviceDataChecker.check(this, true);
    }

    // 检测是否为wifi连接
    private boolean checkWifi() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else return false;
    }

    // 检测是否开启GPS
    private void checkGps() {
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            YmDialogBuilder.builder(this)
                    .setContent("开启GPS可以提高你的\n手机定位准确性。")
                    .setOkText("去开启").setButtonListener(new ButtonComponent.OnButtonClickListener() {
                @Override
                public void onCancelClick(ComponentDialog dialog, View v) {
                    dialog.disMiss();
                }

                @Override
                public void onConfirmClick(ComponentDialog dialog, View view) {
                    dialog.disMiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            }).setOutSideTouchDismiss(false).setOkColor(getResources().getColor(R.color.main_color_blue)).create().show();
        }
    }


    /**
     * Removing first, then posting, restarts the 30-second timer from now and fetches immediately,
     * without leaving a second poll chain running beside the first.
     */
    private void refreshData() {
        mHandler.removeCallbacks(mGetDataRunnable);
        mHandler.post(mGetDataRunnable);
    }

    /**
     * When returning from the permission settings screen, the activity either finishes with a
     * toast if location is still denied, or starts the main logic. refreshData then restarts
     * polling. onPause does not stop the poll; only onDestroy does.
     */
    @Override
    protected void onResume() {
        if (mMapView != null) mMapView.onResume();
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                startLogic();
            }
        }
        refreshData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mMapView != null) mMapView.onPause();
        super.onPause();
    }

    /**
     * 刷新数据
     */
    private void getData() {
        if (api == null) {
            api = YmApiRequest.getInstance().create(ApiFindAuto.class);
        }
        YmRequestParameters ymRequestParameters = new YmRequestParameters(this,
                ApiFindAuto.FIND_AUTO, maxOffset, sessionId);
        Call<FindResponse> data = api.getFindAutoInfo(ymRequestParameters.toString(),
                InterfaceParameters.TRANS_PARAM_V);
        data.enqueue(new Callback<FindResponse>() {

            @Override
            public void onResponse(Call<FindResponse> call, Response<FindResponse> response) {
                FindResponse resp = response.body();
                if (resp != null) {
                    if (resp.isSuccess()) {
                        // lastGps is ordered [longitude, latitude], so index 1 is latitude. The
                        // cached value is what initMap uses for the first map view next time.
                        if (resp.getLastGps() != null && resp.getLastGps().length > 1) {
                            double lat = resp.getLastGps()[1];
                            double lng = resp.getLastGps()[0];
                            //存储车辆的gps经纬度
                            CommSharePreferenceUtil.getInstance().setCarLocation(lat, lng);
                        }
                        //sessionId与返回的一致时保存返回的maxOffset、sessionId，否则重置为0
                        if (sessionId.equals(resp.getSessionId())) {
                            maxOffset = resp.getMaxOffset();
                            sessionId = resp.getSessionId();
                        } else {
                            maxOffset = "0";
                            sessionId = "0";
                        }
                        // 填写
                        clearOverlay();
                        setData(resp);
                    } else {
                        btnPressSelect();
                        ToastUtil.toastNetWorkError();
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<FindResponse> call, Throwable t) {
                btnPressSelect();
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Makes the two mode buttons reflect isWhereCar again, so the selected state stays in line
     * with the current mode after a failed request.
     */
    private void btnPressSelect() {
        if (isWhereCar) {
            mWhereCarBtn.setSelected(true);
            mHowToGoBtn.setSelected(false);
        } else {
            mWhereCarBtn.setSelected(false);
            mHowToGoBtn.setSelected(true);
        }
    }

    /**
     * 处理接口返回的数据
     */
    private void setData(FindResponse resp) {
        if (isDestroy) return;
        if (resp.getShowStatus() == 1) {
            mOilTipsContainer.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(resp.getShowContent()))
                mOilTipsContentTv.setText(resp.getShowContent());
            oilLinkUrl = resp.getDeepLinkUrl();
        } else mOilTipsContainer.setVisibility(View.GONE);

        mPullTipsTv.setVisibility(View.GONE);
        if (isWhereCar) {
            if (resp.getDriveStatus() == 0) {//停车
                gpsingGone();
                whereCarIsStop(resp);
            } else if (resp.getDriveStatus() == 1 || resp.getDriveStatus() == 2) { // 行驶中
                // getCarAddress draws the single car marker first. whereCarIsDriving may then
                // replace it with a full track, because paintingTrack clears the map before
                // drawing.
                getCarAddress(resp);
                whereCarIsDriving(resp);
            } else {
                gpsingGone();
                isInsertedOrEmptyData(resp);
            }
        } else {
            gpsingGone();
            getCarAddress(resp);
            howToGo(resp);
        }
    }

    /**
     * 车在静止时的数据填充
     */
    private void whereCarIsStop(FindResponse resp) {
        //车辆静止，先做UI资源的填充
        whereCarIsStopUi(resp);
        //然后再做数据的填充
        isInsertedOrEmptyData(resp);
    }

    /**
     * 车辆静止的UI界面
     */
    private void whereCarIsStopUi(FindResponse resp) {
        if (mLatLngList.size() > 0) mLatLngList.clear();
        // 最后熄火时间/更新时间
        mParkingTimeTitleTv.setText(getResources().getString(R.string.findauto_findauto_finally_update_time));
        mParkStatusImg.setImageResource(R.drawable.findauto_stop_ic);
        mParkStatusTv.setText(getResources().getString(R.string.findauto_findauto_had_stop));
        mParkStatusTv.setTextColor(getResources().getColor(R.color.red));
        mStopTimeTv.setVisibility(View.VISIBLE);
        mStopTimeTv.setTextColor(getResources().getColor(R.color.blue));
        if (StringUtil.isNotEmpty(resp.getLastUpdateTime())) {
            mParkingTimeValueTv.setText(DateUtil.packingTime(Long.parseLong(resp.getLastUpdateTime())));
        } else {
            mParkingTimeValueTv.setText(mNullStr);
        }
        //最后熄火时间
        String dayStr = mNullStr;
        String hourStr = mNullStr;
        String minutesStr = mNullStr;
        // driveEndTime is treated as an elapsed duration in milliseconds. For example, 93,780,000
        // ms gives diff 93780 s, days 93780/86400 = 1, hours (93780 % 86400 = 7380)/3600 = 2,
        // minutes (7380 % 3600 = 180)/60 = 3, shown as 1天2小时3分钟. A value of 0 or less leaves all
        // three as the placeholder.
        if (resp.getDriveEndTime() > 0) {
            int diff = (int) (resp.getDriveEndTime() / 1000);
            int days = diff / 3600 / 24;
            int hours = diff % (24 * 3600) / (3600);
            int minutes = diff % (3600) / (60);

            dayStr = Integer.valueOf(days).toString();
            hourStr = Integer.valueOf(hours).toString();
            minutesStr = Integer.valueOf(minutes).toString();
        }

        // Numbers are blue and units are grey. This list must match strList item for item, because
        // getTextBuilder pairs colour i with string i.
        List colorList = new ArrayList<>();
        colorList.add(getResources().getColor(R.color.blue));
        colorList.add(getResources().getColor(R.color.maintain_text));
        colorList.add(getResources().getColor(R.color.blue));
        colorList.add(getResources().getColor(R.color.maintain_text));
        colorList.add(getResources().getColor(R.color.blue));
        colorList.add(getResources().getColor(R.color.maintain_text));

        List strList = new ArrayList<>();
        strList.add(dayStr);
        strList.add("天");
        strList.add(hourStr);
        strList.add("小时");
        strList.add(minutesStr);
        strList.add("分钟");

        mStopTimeTv.setText(getTextBuilder(strList, colorList));
    }


    /**
     * 车辆正在行驶
     */
    private void whereCarIsDriving(FindResponse resp) {
        try {
            boolean inEd = false;
            if (resp.getIsInserted() == 1) {
                inEd = true;
            }
            if (resp.getGps() == null || !inEd) {
                if (resp.getLastGps() != null && resp.getLastGps().length > 1 && resp.getLastGps()[0] > 0 && resp.getLastGps()[1] > 0) {
                    try {
                        double lat = resp.getLastGps()[1];
                        double lng = resp.getLastGps()[0];
                        LatLng point = new LatLng(lat, lng);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
                        mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                                .location(point));
                        // 绘制定位
                        initOverlay(lat, lng, inEd, resp.getPullOutDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Each gps entry is [longitude, latitude]. Entries that are null or shorter than
                // two values are skipped. paintingTrack draws nothing unless at least two points
                // were collected.
                if (resp.getGps().size() > 0) {
                    for (int i = 0; i < resp.getGps().size(); i++) {
                        if (resp.getGps().get(i) != null && resp.getGps().get(i).length > 1) {
                            CZHLatLng czhlatlng = new CZHLatLng();
                            czhlatlng.setLatitude(resp.getGps().get(i)[1]);
                            czhlatlng.setLongitude(resp.getGps().get(i)[0]);
                            mLatLngList.add(czhlatlng);
                        }
                    }
                    //绘制轨迹
                    paintingTrack(resp, mLatLngList);
                    gpsingGone();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The status block runs only when lastGps exists, so a response without it leaves the
        // previous status texts in place.
        if (resp.getLastGps() != null && resp.getLastGps().length > 0) {
            if (resp.getLastGps().length > 1 && resp.getLastGps()[0] > 0 && resp.getLastGps()[1] > 0) {
                final LatLng point = new LatLng(resp.getLastGps()[1],
                        resp.getLastGps()[0]);
                mGeoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                        .location(point));
            }
            // 最后更新时间
            mParkingTimeTitleTv.setText(getResources().getString(R.string.findauto_findauto_finally_update_time));
            mParkStatusImg.setImageResource(R.drawable.findauto_racing_ic);
            mParkStatusTv.setText(getResources().getString(R.string.findauto_findauto_driving));
            mParkStatusTv.setTextColor(getResources().getColor(R.color.gray_light));
            mStopTimeTv.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(resp.getLastUpdateTime())) {
                mParkingTimeValueTv.setText(DateUtil.packingTime(Long.parseLong(resp.getLastUpdateTime())));
            } else {
                mParkingTimeValueTv.setText(mNullStr);
                // With no update time and drive status 1, the current phone time is shown instead
                // of the placeholder.
                if (resp.getDriveStatus() == 1) {
                    mParkingTimeValueTv.setText(DateUtil.packingTime(System.currentTimeMillis()));
                }
            }
            // The "drawing route" indicator shows for status 1 when no track was received or
            // buffered, and for status 2 in every case.
            if (resp.getDriveStatus() == 1 && resp.getGps() == null && mLatLngList.size() == 0) {
                gpsingVisible();
            } else if (resp.getDriveStatus() == 2) {
                gpsingVisible();
            }
        }

    }

    /**
     * 正在绘制行驶路线
     */
    private void gpsingVisible() {
        mGpsingImg.setBackgroundResource(R.drawable.anim_gps);
        if (gpsAnimation == null)
            gpsAnimation = (AnimationDrawable) mGpsingImg.getBackground();
        gpsAnimation.start();
        mGpsingLy.setVisibility(View.VISIBLE);
    }

    /*
    隐藏正在绘制行驶路线的UI
     */
    private void gpsingGone() {
        if (gpsAnimation != null)
            gpsAnimation.stop();
        mGpsingLy.setVisibility(View.GONE);
    }

    /**
     * 显示怎么走的路线信息
     */
    private void howToGo(FindResponse resp) {
        //最后更新时间
        mParkingTimeTitleTv.setText(getResources().getString(R.string.findauto_findauto_finally_update_time));
        mParkStatusImg.setImageResource(R.drawable.findauto_record_ic);
        if (StringUtil.isNotEmpty(resp.getLastUpdateTime())) {
            mParkingTimeValueTv.setText(DateUtil.packingTime(Long.parseLong(resp.getLastUpdateTime())));
        } else {
            mParkingTimeValueTv.setText(mNullStr);
            if (resp.getDriveStatus() == 1) {
                mParkingTimeValueTv.setText(DateUtil.packingTime(System.currentTimeMillis()));
            }
        }
        // 初始化
        notFindRouteLine();
        if (resp.getDriveStatus() == 1 && resp.getGps() == null)
            gpsingVisible();
        // 当前位置和车辆位置都有效时才规划路线
        if (mLocation == null || mLocation.getLatitude() == 0
                || mLocation.getLongitude() == 0
                || resp.getLastGps() == null || resp.getLastGps().length <= 1)
            return;
        LatLng startLng = new LatLng(mLocation.getLatitude(),
                mLocation.getLongitude());
        LatLng endLng = new LatLng(resp.getLastGps()[1], resp.getLastGps()[0]);
        BDMapPaintingTrackUtil.OnSearchRouteDidEndListener listener = new RouteListener(startLng, endLng);
        new BDMapPaintingTrackUtil(mBaiduMap, startLng, endLng, listener);
        //静止状态且车辆坐标为0时，提示智能盒被拔出
        if (resp.getDriveStatus() == 0) {
            double lat = resp.getLastGps()[1];
            double lng = resp.getLastGps()[0];
            if (lat == 0 && lng == 0) {
                // The generic "unplugged" text is used only when there is no pull-out time and
                // isInserted is nonzero. Every other combination formats pullOutDate as a time,
                // even when it is 0.
                if (resp.getPullOutDate() == 0 && resp.getIsInserted() != 0) {
                    mPullTipsTv.setText("智能盒被拔出");
                } else {
                    String pullTime = DateUtil.packingTime(resp.getPullOutDate());
                    mPullTipsTv.setText("智能盒在\n" + pullTime + "\n被拔出");
                }
                mPullTipsTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 当不能绘制路线的时候显示UI
     */
    private void notFindRouteLine() {
        mParkStatusTv.setText(getResources().getString(R.string.findauto_findauto_distance_between_car));
        mParkStatusTv.setTextColor(getResources().getColor(R.color.gray_light));
        List senlorColor = new ArrayList<>();
        senlorColor.add(getResources().getColor(R.color.maintain_text));
        senlorColor.add(getResources().getColor(R.color.blue));
        senlorColor.add(getResources().getColor(R.color.maintain_text));
        List strList = new ArrayList<>();
        strList.add("约");
        strList.add(mNullStr);
        strList.add("米");
        mStopTimeTv.setText(getTextBuilder(strList, senlorColor));
        mStopTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * 获取车辆地址
     */
    private void getCarAddress(FindResponse resp) {
        if (resp.getLastGps() != null && resp.getLastGps().length > 1) {
            double lat = resp.getLastGps()[1];
            double lng = resp.getLastGps()[0];
            if (lat > 0 && lng > 0) {
                LatLng point = new LatLng(lat, lng);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
                mGeoCoder
                        .reverseGeoCode((new ReverseGeoCodeOption())
                                .location(point));
            }
            // 绘制定位
            initOverlay(lat, lng, resp.getIsInserted() == 1, resp.getPullOutDate());
        } else {// 找不到车辆位置时使用默认坐标
            isNoGps = true;
            LatLng point = new LatLng(39.915, 116.404);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            mGeoCoder
                    .reverseGeoCode((new ReverseGeoCodeOption())
                            .location(point));
        }
    }

    /**
     * Drive status 0 gets the parked layout. Otherwise, while the "where is the car" button is
     * selected, every field shows the placeholder and the map zooms to mMaxZoom. In any other case
     * only the duration text is blanked. The car is then located the same way as in getCarAddress.
     */
    private void isInsertedOrEmptyData(FindResponse resp) {
        if (resp != null && resp.getDriveStatus() == 0) {
            whereCarIsStopUi(resp);
        } else if (mWhereCarBtn.isSelected()) {
            mParkingTimeTitleTv.setText(getResources().getString(R.string.findauto_findauto_finally_update_time));
            mParkStatusImg.setImageResource(R.drawable.findauto_stop_ic);
            mParkStatusTv.setText(mNullStr);
            mStopTimeTv.setVisibility(View.VISIBLE);
            mParkingAddValueTv.setText(mNullStr);

            if (StringUtil.isNotEmpty(resp.getLastUpdateTime())) {
                mParkingTimeValueTv.setText(DateUtil.packingTime(Long.parseLong(resp.getLastUpdateTime())));
            } else {
                mParkingTimeValueTv.setText(mNullStr);
            }
            List senlorColor = new ArrayList<>();
            senlorColor.add(getResources().getColor(R.color.blue));
            senlorColor.add(getResources().getColor(R.color.maintain_text));
            senlorColor.add(getResources().getColor(R.color.blue));
            senlorColor.add(getResources().getColor(R.color.maintain_text));
            senlorColor.add(getResources().getColor(R.color.blue));
            senlorColor.add(getResources().getColor(R.color.maintain_text));

            List strList = new ArrayList<>();
            strList.add(mNullStr);
            strList.add("天");
            strList.add(mNullStr);
            strList.add("小时");
            strList.add(mNullStr);
            strList.add("分钟");

            mStopTimeTv.setText(getTextBuilder(strList, senlorColor));
            MapStatusUpdate update = MapStatusUpdateFactory
                    .zoomTo(mMaxZoom);
            mBaiduMap.animateMapStatus(update);
        } else {
            mStopTimeTv.setVisibility(View.VISIBLE);

            mStopTimeTv.setText(mNullStr);
        }
        // 车辆定位信息
        if (resp.getLastGps() != null && resp.getLastGps().length > 1) {
            double lat = resp.getLastGps()[1];
            double lng = resp.getLastGps()[0];
            if (lat > 0 && lng > 0) {
                LatLng point = new LatLng(lat, lng);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
                mGeoCoder
                        .reverseGeoCode((new ReverseGeoCodeOption())
                                .location(point));
            }
            // 绘制定位
            initOverlay(lat, lng, resp.getIsInserted() == 1, resp.getPullOutDate());
        } else {// 找不到车辆位置时使用默认坐标
            isNoGps = true;
            LatLng point = new LatLng(39.915, 116.404);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            mGeoCoder
                    .reverseGeoCode((new ReverseGeoCodeOption())
                            .location(point));
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        setNavBarRightTextBtn(getString(R.string.find_auto_trace_share_title), new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                UserUtil.getObdStatus(new String[]{"3"}, new UserUtil.UserDeviceCallback() {
                    @Override
                    public void getStatus(CheckResponse response) {
                        if (response != null && response.isSuccess()) {
                            if (response.getDriveHabitStatus() == 1) {
                                Intent shareIntent = new Intent(FindAutoActivity.this, FindAutoTraceShareActivity.class);
                                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(shareIntent);
                            } else {
                                ToastUtil.toastShow(getString(R.string.find_auto_trace_share_no_driver_behavior));
                            }
                        } else {
                            ToastUtil.toastNetWorkError();
                        }
                    }
                });
            }
        });

        mWhereCarBtn.setOnClickListener(clickListener);
        mHowToGoBtn.setOnClickListener(clickListener);
        mWhyCannotFindTv.setOnClickListener(clickListener);
    }

    /**
     * An already-selected mode button ignores repeat taps, so a tap on the current mode does not
     * restart polling. Switching to "how to go" clears the texts, flips the mode flags and the
     * static isDraw flag, and checks GPS once. It shows the Wi-Fi tip only off Wi-Fi and only
     * while "wifi_tip" has not been stored, then refreshes right away.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.findauto_findauto_where_car_btn: // 车在哪里
                    if (!v.isSelected())
                        getCarWhere();
                    break;
                case R.id.findauto_findauto_howtogo_btn: // 怎么走
                    if (!v.isSelected()) {
                        mParkStatusTv.setText("");
                        mStopTimeTv.setText("");
                        isWhereCar = false;
                        mWhereCarBtn.setSelected(false);
                        mHowToGoBtn.setSelected(true);
                        BDMapPaintingTrackUtil.isDraw = true;
                        if (isFirst) {
                            checkGps();
                            isFirst = false;
                        }
                        wifiTipBtn.setOnClickListener(clickListener);
                        if (!checkWifi() && !CommSharePreferenceUtil.getInstance().getBoolean("wifi_tip")) {
                            wifiTip.setVisibility(View.VISIBLE);
                        }
                        refreshData();
                    }
                    break;
                case R.id.findauto_findauto_why_cannot_find_tv: // 遇到问题
                    // Reads the cached InitResponse asynchronously and opens the questions page
                    // only when a cached value with a non-empty URL exists. With no cache, the tap
                    // does nothing.
                    new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object data) {
                            if (data != null) {
                                InitResponse res = (InitResponse) data;
                                if (StringUtil.isNotEmpty(res.URL_QUESTIONS)) {
                                    String questionUrl = res.URL_QUESTIONS;
                                    String questionTitle = getResources().getString(R.string.sets_about_comm_question);
                                    navigate(questionUrl, questionTitle);
                                }
                            }
                        }
                    });
                    break;
                case R.id.activity_find_auto_wifi_tip_btn:
                    wifiTip.setVisibility(View.GONE);
                    // Storing "wifi_tip" keeps the tip hidden on all later switches to "how to
                    // go".
                    CommSharePreferenceUtil.getInstance().putBoolean("wifi_tip", true);
                    break;
            }
        }
    };

    /**
     * 触发车在哪里方法
     */
    private void getCarWhere() {
        mParkStatusTv.setText("");
        mStopTimeTv.setText("");
        isWhereCar = true;
        mWhereCarBtn.setSelected(true);
        mHowToGoBtn.setSelected(false);
        BDMapPaintingTrackUtil.isDraw = false;
        refreshData();
    }

    /**
     * 初始化默认地图展示
     */
    private void initMap() {
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mMapView.removeViewAt(2);
        mMapView.removeViewAt(1);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        boolean hasLocation = true;
        double lat = CommSharePreferenceUtil.getInstance().getCarLatitude();
        double lng = CommSharePreferenceUtil.getInstance().getCarLongitude();

        if(lat == 0 && lng == 0){
            hasLocation = false;
            lat = 39.915;
            lng = 116.404;
        }
        // 添加地图覆盖物
        LatLng lg = new LatLng(lat, lng);
        if (hasLocation && mCarIcon != null) {
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions options = new MarkerOptions().position(lg)
                    .icon(mCarIcon).zIndex(9);
            mBaiduMap.addOverlay(options);
        }
        MapStatusUpdate msu = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(lg)
                        .zoom(mMaxZoom).build());
        mBaiduMap.setMapStatus(msu);
        // 自定义控件
        mZoomControlsView.setMapView(mMapView);
        // 初始化Geo搜索
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            // A null result, an error, or a pending isNoGps all give the placeholder address, and
            // isNoGps is consumed here. Otherwise the address reads city + district + street +
            // number followed by "...附近".
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR
                        || isNoGps) {
                    mParkingAddValueTv.setText(mNullStr);
                    isNoGps = false;
                } else {
                    if (result.getAddressDetail() != null) {
                        String str = result.getAddressDetail().city
                                + result.getAddressDetail().district
                                + result.getAddressDetail().street
                                + result.getAddressDetail().streetNumber
                                + "...附近";
                        mParkingAddValueTv.setText(str);
                    }
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        try {
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener); // 注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(5000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } catch (Exception exception) {
            LogHelper.getInstance().e("FindAutoActivity","百度地图初始化定位失败");
            throw new RuntimeException(exception);
        }
    }

    /**
     * The close icon tells the server to stop showing the oil tips and hides them locally. Tapping
     * the container follows oilLinkUrl only when it is non-empty.
     */
    @OnClick({R.id.icActFindAutoOilTipsClose, R.id.rlActFindAutoOilTipsContainer})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.icActFindAutoOilTipsClose) {
            requestClose();
            mOilTipsContainer.setVisibility(View.GONE);
        } else if (id == R.id.rlActFindAutoOilTipsContainer) {
            if(StringUtil.isNotEmpty(oilLinkUrl)){
                DeepEngine.getInstance().navigate(this,oilLinkUrl);
            }
        }
    }

    /**
     * Uses the api created in getData; the tips are visible only after a getData response, so it
     * exists by then. The call is fire-and-forget, and both callbacks ignore the outcome.
     */
    private void requestClose() {
        String param = new YmRequestParameters(this, null, "").toString();
        api.getFindAutoSwitch(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    // 获取广告数据
    private void initAD() {
        YmApiRequest
                .getInstance()
                .create(ApiCarTraceShare.class)
                .getADInfo(new YmRequestParameters(this, null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<CarTraceADRespone>() {
                    @Override
                    public void onResponse(Call<CarTraceADRespone> call, final Response<CarTraceADRespone> response) {
                        final CarTraceADRespone respone = response.body();
                        if (respone != null && respone.isSuccess()) {
                            if (isActivityFinishOrDestroyed()) return;
                            if (respone.isShow() && !TextUtils.isEmpty(respone.getBanner()) && !TextUtils.isEmpty(respone.getUrl())) {
                                StatManager.getInstance().addCommonEvent("car_trace_ad_show");
                                mAD.setVisibility(View.VISIBLE);
                                Glide.with(FindAutoActivity.this).load(respone.getBanner()).into(mAD);
                                mAD.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StatManager.getInstance().addCommonEvent("car_trace_ad_click");
                                        navigate(respone.getUrl());
                                    }
                                });
                            } else {
                                mAD.setVisibility(View.GONE);
                                mAD.setOnClickListener(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CarTraceADRespone> call, Throwable t) {

                    }
                });
    }

    /**
     * 绘制移动轨迹
     */
    private void paintingTrack(FindResponse resp, List latLiList) {
        if (latLiList == null || latLiList.size() <= 1) return;
        List gpsList = new ArrayList();
        if (latLiList.size() == 1) {
            gpsList.add(new LatLng(resp.getLastGps()[1], resp.getLastGps()[0]));
        } else if (latLiList.size() > 10000) {//只使用前10000个坐标点
            for (int i = 0; i < 10000; i++) {
                gpsList.add(new LatLng(((CZHLatLng) latLiList.get(i)).getLatitude(),
                        ((CZHLatLng) latLiList.get(i)).getLongitude()));
            }
        } else {
            Iterator<CZHLatLng> it = latLiList.iterator();
            while (it.hasNext()) {
                CZHLatLng czhlatlng = it.next();
                gpsList.add(new LatLng(czhlatlng.getLatitude(), czhlatlng.getLongitude()));
            }
        }
        // 绘制行驶轨迹
        moveToCenter(gpsList);
        OverlayOptions ooPolyline = new PolylineOptions().width(10)
                .color(0xFF00C2E6).points(gpsList);
        mBaiduMap.addOverlay(ooPolyline);
    }

    /**
     * 标记轨迹起点和终点，并将地图移动到两点中心
     */
    private void moveToCenter(List orginGPS) {
        clearOverlay();
        if (orginGPS == null
                || orginGPS.size() <= 0)
            return;
        LatLng first = (LatLng) orginGPS.get(0);
        LatLng last = (LatLng) orginGPS.get(orginGPS.size() - 1);
        if (first == null
                || last == null)
            return;
        if (mStartIcon != null && mBaiduMap != null) {
            OverlayOptions options = new MarkerOptions().position(first)
                    .icon(mStartIcon).zIndex(9);
            mBaiduMap.addOverlay(options);
        }
        if (mCarIcon != null && mBaiduMap != null) {
            OverlayOptions options = new MarkerOptions().position(last)
                    .icon(mCarIcon).zIndex(9);
            mBaiduMap.addOverlay(options);
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(getZoom(DistanceUtil.getDistance(first, last)) + 2));
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(first);
            builder.include(last);
            LatLngBounds bounds = builder.build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
        }
    }

    /**
     * A non-null fix replaces mLocation. A null fix shows a retry dialog; retrying unregisters and
     * stops the old client before initLocation builds a fresh one, so listeners are not registered
     * twice.
     */
    public class FindAutoLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                mLocation = location;
            } else {
                String canceText = getResources().getString(R.string.btn_cancel);
                String str = "无法获取你当前的位置哦，请确认已开启手机的定位服务";
                YmDialogBuilder.builder(FindAutoActivity.this)
                        .setContent(str)
                        .setOkText("重试").setCancelText(canceText).setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                        if (mLocClient != null) {
                            mLocClient.unRegisterLocationListener(myListener);
                            mLocClient.stop();
                        }
                        initLocation();
                    }
                }).setOutSideTouchDismiss(false).setOkColor(getResources().getColor(R.color.main_color_blue)).create().show();
            }
        }
    }

    // 在地图上画出最后的坐标
    public void initOverlay(double lat, double lng, boolean isInserted, long date) {
        clearOverlay();
        LatLng lg = new LatLng(lat, lng);
        // 构建Marker图标
        Marker mMarker = null;
        // 构建MarkerOption，用于在地图上添加Marker
        if (mCarIcon != null) {
            OverlayOptions option = new MarkerOptions().position(lg).icon(mCarIcon).zIndex(9);
            mMarker = (Marker) mBaiduMap.addOverlay(option);
        }
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(mMaxZoom);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(lg));
        mBaiduMap.animateMapStatus(update);
        if (!isInserted) {
            TextView view = new TextView(this);
            if(date != 0){
                view.setText("智能盒在\n"+DateUtil.packingTime(date)+"\n被拔出");
            }else {
                view.setText("智能盒被拔出");
            }
            view.setTextSize(14);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setTextColor(getResources().getColor(R.color.white));
            view.setBackground(getResources().getDrawable(R.drawable.overlay_looking_for_vehicles));
            BitmapDescriptor descriptor = BaiduMapHelper.getInstance().fromView(view);
            if (descriptor == null)
                return;

            InfoWindow infoWindow = new InfoWindow(descriptor, lg, -100, null);
            mBaiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * 清除地图上的覆盖物
     */
    public void clearOverlay() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mLatLngList.clear();
            maxOffset = "0";
            sessionId = "0";
        }
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        mHandler.removeCallbacks(mGetDataRunnable);
        if (mLocClient != null) {
            try {
                mLocClient.unRegisterLocationListener(myListener);// 删除定位监听
                mLocClient.stop();// 停止定位服务
                mLocClient = null;
            } catch (Exception e) {
            }
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            mBaiduMap = null;
        }
        mMapView = null;
        mGeoCoder.destroy();
        mGeoCoder = null;
        mLatLngList = null;
        if (mCarIcon != null) {
            mCarIcon.recycle();
            mCarIcon = null;
        }
        if (mManIcon != null) {
            mManIcon.recycle();
            mManIcon = null;
        }
        if (mStartIcon != null) {
            mStartIcon.recycle();
            mStartIcon = null;
        }
        if (mZmxDeviceDataChecker != null) {
            mZmxDeviceDataChecker.onActivityDestory();
        }
        super.onDestroy();
    }

    /**
     * 根据距离设置地图级别
     */
    private float getZoom(double distance) {
        float zoom = 3f;
        if (distance > 3000000f) {
            zoom = 3f;// 洲际级别
        } else if (distance > 1500000f) {
            zoom = 4f;// 国家级别
        } else if (distance > 600000f) {
            zoom = 5f;// 省级别
        } else if (distance > 300000f) {
            zoom = 6f;
        } else if (distance > 150000f) {
            zoom = 7f;
        } else if (distance > 75000f) {
            zoom = 8f;// 市级别
        } else if (distance > 60000f) {
            zoom = 9f;
        } else if (distance > 30000f) {
            zoom = 10f;
        } else if (distance > 15000f) {
            zoom = 11f;
        } else if (distance > 6000f) {
            zoom = 12f;// 区县级别
        } else if (distance > 3000f) {
            zoom = 13f;
        } else if (distance > 500 * 3) {
            zoom = 14f;
        } else if (distance > 200 * 3) {
            zoom = 15f;
        } else if (distance > 100 * 3) {
            zoom = 16f; // 街道级别
        } else if (distance > 50 * 3) {
            zoom = 17f;
        } else if (distance > 10 * 3) {
            zoom = 18f;// 小区级别
        } else {
            zoom = 19f;
        }
        return zoom;
    }

    /*规划路线Listener*/
    private class RouteListener implements BDMapPaintingTrackUtil.OnSearchRouteDidEndListener {
        /**
         * Start and end given at construction; the callbacks use the positions passed in by the
         * route utility instead.
         */
        LatLng startLatlng;
        LatLng endLatlng;

        public RouteListener(LatLng startLatlng, LatLng endLatlng) {
            this.startLatlng = startLatlng;
            this.endLatlng = endLatlng;
        }

        @Override
        public void searchRouteWalkDidEnd(final BDMapPaintingTrackUtil.MyWalkingOverlay walkingOverlay, BDMapPaintingTrackUtil util, LatLng startPosition, LatLng endPositon) {
            if (isWhereCar) return;
            if (startPosition != null && endPositon != null && mManIcon != null && mCarIcon != null && mBaiduMap != null) {
                try {
                    OverlayOptions options = new MarkerOptions().position(startPosition).icon(mManIcon).zIndex(12);
                    mBaiduMap.addOverlay(options);
                    OverlayOptions options1 = new MarkerOptions().position(endPositon).icon(mCarIcon).zIndex(9);
                    mBaiduMap.addOverlay(options1);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            try {
                if (util.getwResult() != null) {
                    WalkingRouteResult result = util.getwResult();
                    if (result == null) {
                        List mcolorList = new ArrayList<>();
                        mcolorList.add(getResources().getColor(R.color.maintain_text));
                        mcolorList.add(getResources().getColor(R.color.blue));
                        mcolorList.add(getResources().getColor(R.color.maintain_text));
                        List strList = new ArrayList<>();
                        strList.add("约");
                        strList.add(mNullStr);
                        strList.add("米");
                        mStopTimeTv.setText(getTextBuilder(strList, mcolorList));
                        return;
                    }
                    // Distances above 1000 m are divided by 1000 and shown in 公里 to one decimal
                    // place via NumberUtils.format; for example, 2345 m becomes 2.345 before
                    // formatting. Shorter routes are shown in 米. zoomToSpan then fits the walking
                    // route on screen.
                    float distance = result.getRouteLines().get(0).getDistance();
                    List colorList = new ArrayList<>();
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    colorList.add(getResources().getColor(R.color.blue));
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    List strList1 = new ArrayList<>();
                    strList1.add("约");
                    if (distance > 1000) {
                        strList1.add(NumberUtils.format(distance / 1000, 1));
                        strList1.add("公里");
                    } else {
                        strList1.add(NumberUtils.format(distance, 1));
                        strList1.add("米");
                    }
                    mStopTimeTv.setText(getTextBuilder(strList1, colorList));
                    walkingOverlay.zoomToSpan();
                } else {
                    List colorList = new ArrayList<>();
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    colorList.add(getResources().getColor(R.color.blue));
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    List strList = new ArrayList<>();
                    strList.add("约");
                    strList.add(mNullStr);
                    strList.add("米");
                    mStopTimeTv.setText(getTextBuilder(strList, colorList));
                }
                mStopTimeTv.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void searchRouteDidEnd(final BDMapPaintingTrackUtil.MyDrivingOverlay drivingOverlay, final BDMapPaintingTrackUtil drivingRouteOverlay, LatLng startPosition, LatLng endPositon) {
            // Same flow as the walking callback, but for a driving result. Here a null or empty
            // route list also gives the placeholder distance before any line is read.
            if (isWhereCar) return;
            if (startPosition != null && endPositon != null && mManIcon != null && mCarIcon != null && mBaiduMap != null) {
                OverlayOptions options = new MarkerOptions().position(startPosition).icon(mManIcon).zIndex(12);
                mBaiduMap.addOverlay(options);
                OverlayOptions options1 = new MarkerOptions().position(endPositon).icon(mCarIcon).zIndex(9);
                mBaiduMap.addOverlay(options1);
            }
            try {
                if (drivingRouteOverlay.getResult() != null) {
                    DrivingRouteResult result = drivingRouteOverlay.getResult();
                    if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
                        List colorList = new ArrayList<>();
                        colorList.add(getResources().getColor(R.color.maintain_text));
                        colorList.add(getResources().getColor(R.color.blue));
                        colorList.add(getResources().getColor(R.color.maintain_text));
                        List strList = new ArrayList<>();
                        strList.add("约");
                        strList.add(mNullStr);
                        strList.add("米");
                        mStopTimeTv.setText(getTextBuilder(strList, colorList));
                        return;
                    }
                    float distance = result.getRouteLines().get(0).getDistance();
                    List colorList = new ArrayList<>();
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    colorList.add(getResources().getColor(R.color.blue));
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    List strList = new ArrayList<>();
                    strList.add("约");
                    if (distance > 1000) {
                        strList.add(NumberUtils.format(distance / 1000, 1));
                        strList.add("公里");
                    } else {
                        strList.add(NumberUtils.format(distance, 1));
                        strList.add("米");
                    }
                    mStopTimeTv.setText(getTextBuilder(strList, colorList));
                    drivingOverlay.zoomToSpan();

                } else {
                    List colorList = new ArrayList<>();
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    colorList.add(getResources().getColor(R.color.blue));
                    colorList.add(getResources().getColor(R.color.maintain_text));
                    List strList = new ArrayList<>();
                    strList.add("约");
                    strList.add(mNullStr);
                    strList.add("米");
                    mStopTimeTv.setText(getTextBuilder(strList, colorList));
                }
                mStopTimeTv.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void clearClearOverlay() {
            clearOverlay();
        }
    }

    /************************************** 私有方法 *******************************************/

    /**
     * 设置字符串的颜色
     */
    private SpannableStringBuilder getTextBuilder(List baseStrList, List colorList) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < baseStrList.size(); i++) {
            String str = (String) baseStrList.get(i);
            ForegroundColorSpan span = new ForegroundColorSpan((Integer) colorList.get(i));
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(str);
            spanBuilder.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spanBuilder);
        }
        return builder;
    }
}

/*
 * Runs a camera-detection screen. Once location permission is granted it starts AMapNavi in
 * aimless (cruise) mode, shows a car marker on an AMap view and reads navigation prompts aloud
 * through TTSController. A one-shot location fix places the marker first; after that, navigation
 * location callbacks move the marker and recenter the camera, except while the user is touching
 * the map and for five seconds after release. GPS status reports from GpsUtil and from the
 * navigation listener update the info text. Setup runs at creation when permission is present or
 * granted, or in onResume later, and onDestroy tears down each part that was created.
 */
package com.ym.ecpark.obd.activity.edog;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviLocation;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.GpsUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.voice.TTSController;

import java.util.Map;

/**
 * AMap电子眼
 */

public class EDogActivity extends BaseActivity implements View.OnClickListener, GpsUtil.GpsStatusListener,
        AMap.OnMapTouchListener {
    private MapView mapView;
    private AMap aMap;
    private AMapNavi aMapNavi;
    private TextView infoTv;
    private Marker myLocationMarker;

    /**
     * 语音播报
     */
    private TTSController ttsManager;

    /**
     * Whether navigation location updates recenter the camera; false while the map is touched and
     * for five seconds after release.
     */
    private boolean isNeedFollow = true;
    /**
     * Main-thread handler whose only message, what 1, restores camera following; clearTimer and
     * startTimerSomeTimeLater cancel and schedule it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                isNeedFollow = true;
            }
        }
    };
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Receives the single fix requested by initLocation. Error code 0 is treated as success and
     * anything else is ignored; it moves the marker and camera regardless of isNeedFollow.
     */
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            Logger.t("EDOG_LOG").i("****AMapLocation: " + aMapLocation);
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                myLocationMarker.setPosition(latLng);
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
            }
        }
    };

    /**
     * Concrete navigation listener; it must supply the callbacks that the adapter leaves abstract.
     */
    private AMapNaviListenerAdapter aMapNaviListenerAdapter = new AMapNaviListenerAdapter() {

        @Override
        public void onInitNaviFailure() {
            ToastUtil.toastShow("导航创建失败，请重试");
        }

        @Override
        public void onInitNaviSuccess() {
            // Announces the start of cruise detection once navigation reports it is ready.
            if (ttsManager != null) {
                ttsManager.startSpeaking("开始为您探测前方路况及摄像头");
            }
        }

        @Override
        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
            Logger.t("EDOG_LOG").d(" ==== AMapNaviLocation : " + aMapNaviLocation);
            if (aMapNaviLocation != null) {
                LatLng latLng = new LatLng(aMapNaviLocation.getCoord().getLatitude(), aMapNaviLocation.getCoord().getLongitude());
                myLocationMarker.setPosition(latLng);
                // The marker always moves, but the camera follows only when no recent touch has
                // paused following.
                if (isNeedFollow) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
            } else {
                ToastUtil.toastShow("定位出现异常");
            }
        }

        @Override
        public void onGetNavigationText(String text) {
            super.onGetNavigationText(text);
            // super keeps the adapter's log line; empty prompts are not spoken.
            if (!TextUtils.isEmpty(text)) {
                if (ttsManager != null) {
                    ttsManager.startSpeaking(text);
                }
            }
        }

        @Override
        public void onGpsOpenStatus(boolean enabled) {
            if (!enabled) {
                infoTv.setText("无GPS信号");
                // The GPS dialog is shown on the activity that AppManager reports as current, not
                // necessarily this one.
                AlertDialogs.alertNeedGPS(AppManager.getInstance().currentActivity());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edog);
        // Keeps the screen on while detection runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mapView = (MapView) findViewById(R.id.activity_edog_map);

        infoTv = (TextView) findViewById(R.id.activity_edog_tv_info);

        findViewById(R.id.activity_edog_img_close).setOnClickListener(this);

        // MapView needs onCreate with the saved state before initNavi calls getMap and before its
        // other lifecycle calls.
        mapView.onCreate(savedInstanceState);
        // The same setup (navigation, location, GPS listening) runs here when permission already
        // exists, or in onGrant once it is confirmed. Denial or cancel only shows the permission
        // dialog and leaves aMapNavi null, so onResume can still set things up.
        if (!YmPermissionUtils.checkLocationPermission(mContext)) {
            EasyPermission.with(this).addPermissions(Permission.Group.LOCATION).request(new PermissionRequestListener() {
                @Override
                public void onGrant(Map map) {
                    // The grant callback checks permission again, passing false, before setting
                    // up.
                    if (YmPermissionUtils.checkLocationPermission(mContext, false)) {
                        initNavi();
                        initLocation();
                        GpsUtil.getInstance().startListenGpsStatus(EDogActivity.this);
                    } else {
                        showPermissionDialog(R.string.remind_location_tip);
                    }
                }

                @Override
                public void onCancel(String s) {
                    showPermissionDialog(R.string.remind_location_tip);
                }
            });
        } else {
            initNavi();
            initLocation();
            GpsUtil.getInstance().startListenGpsStatus(EDogActivity.this);
        }
    }

    /**
     * Must run before initLocation, because both location listeners use myLocationMarker and aMap,
     * which are created here.
     */
    private void initNavi() {
        ttsManager = TTSController.getInstance(this);
        ttsManager.init();
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // The listener is registered before aimless mode starts, so it is in place for the init
        // and location callbacks.
        aMapNavi.addAMapNaviListener(aMapNaviListenerAdapter);

        // 巡航模式：探测摄像头及特殊道路
        aMapNavi.startAimlessMode(3);

        aMap = mapView.getMap();
        aMap.getUiSettings().setScaleControlsEnabled(true);
        myLocationMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.findauto_locate_car_ic))));
        aMap.setOnMapTouchListener(this);

        // Zoom is set once; later camera moves use changeLatLng, which only changes the centre, so
        // the user's zoom is kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Only one fix is delivered; continuous position updates come from the navigation listener
        // instead.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(aMapLocationListener);
        mLocationClient.startLocation();
    }

    /**
     * Cancels any pending follow restore and stops following; used on touch down, before
     * rescheduling, and in onDestroy.
     */
    private void clearTimer() {
        mHandler.removeMessages(1);
        isNeedFollow = false;
    }


    /**
     * Clearing first keeps at most one pending message, so the 5000 ms delay counts from the
     * latest release. For example, releases at 0 s and 3 s resume following at 8 s.
     */
    private void startTimerSomeTimeLater() {
        clearTimer();
        mHandler.sendEmptyMessageDelayed(1, 1000 * 5);
    }


    @Override
    public void onGpsStatus(int status) {
        // Each known code gets its own message and any other code leaves the text unchanged; only
        // 300 is also spoken, and only if TTS was set up.
        switch (status) {
            case 200:
                infoTv.setText("当前GPS信号弱，请行驶到开阔的地方");
                break;
            case 300:
                infoTv.setText("无GPS信号");
                if (ttsManager != null) {
                    ttsManager.startSpeaking("当前无GPS信号");
                }
                break;
            case 100:
                infoTv.setText("正在探测前方路况及摄像头");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close image registers this listener, so every click closes the page.
        finish();
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Other actions, such as moves, leave the follow timer as it is.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearTimer();
                break;
            case MotionEvent.ACTION_UP:
                startTimerSomeTimeLater();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so that later resumes skip this block. Missing permission ends
        // the page, and granted permission with no navigation created yet runs the setup sequence.
        if (isOpenPermissionSetting()) {
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else if (aMapNavi == null) {
                initNavi();
                initLocation();
                GpsUtil.getInstance().startListenGpsStatus(EDogActivity.this);
            }
        }
        // Forwarded on every resume, since MapView follows its host's lifecycle calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Each part is null-checked because setup is skipped when permission was never granted.
        if (myLocationMarker != null) {
            myLocationMarker.destroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (ttsManager != null) {
            ttsManager.destroy();
        }
        if (aMapNavi != null) {
            // Aimless mode and navigation are stopped before the navigator instance is destroyed.
            aMapNavi.stopAimlessMode();
            aMapNavi.stopNavi();
            aMapNavi.destroy();
        }

        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

        // Drops any pending follow message so the handler does not run after teardown.
        clearTimer();
        GpsUtil.getInstance().stopListenGpsStatus(this);
        GpsUtil.getInstance().removeResource();

        // Called last, after every map, voice, navigation and location resource above is released.
        super.onDestroy();
    }
}

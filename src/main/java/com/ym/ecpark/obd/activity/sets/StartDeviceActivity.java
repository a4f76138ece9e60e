/*
 * Screen for enabling an OBD device. It holds the camera for its whole lifetime so a checkbox can
 * switch the flash on as a torch. A tap on the interface image reads the cached InitResponse and
 * navigates to its install-guide URL. The complete button posts a start-using request. The camera
 * is opened in init and released in onDestroy, and the torch is turned off first if the checkbox
 * is still checked. The skip button and a successful start both reset the stack to MainActivity,
 * then launch ReceiveServiceActivity and finish this screen.
 */
package com.ym.ecpark.obd.activity.sets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiBindObd;
import com.ym.ecpark.httprequest.httpresponse.ObdStartUsingResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启用设备
 */
public class StartDeviceActivity extends CommonActivity {

    /**
     * Its checked state drives the torch through changeListener, and onDestroy reads it to decide
     * whether the torch must be switched off before the camera is released.
     */
    private CheckBox lightCb; //flash light switch
    /**
     * Set once in init and nulled after release in onDestroy. Camera.open can also return null
     * when the device has no back-facing camera, and openLight returns early in that case.
     */
    private Camera camera;
    /**
     * Becomes true only when Camera.open returns without throwing. When it is false, openLight
     * ignores every torch request.
     */
    private boolean isCameraCanUse = false;
    private SpLocalCache initCache;

    /**
     * 创建 Intent
     */
    public static Intent createIntent(Context context, boolean isShowJumpBtn) {
        // The extra key must match the one init reads. If the extra is missing, init falls back to
        // false and no skip button is shown.
        Intent intent = new Intent(context, StartDeviceActivity.class);
        intent.putExtra("isShowJumpBtn", isShowJumpBtn);
        return intent;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_start_device;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        //是否显示跳转按钮
        boolean isShowJumpBtn = getIntent().getBooleanExtra("isShowJumpBtn", false);
        // The skip button is added only when the caller asked for it. Otherwise the user can leave
        // only by a successful start or by going back.
        if (isShowJumpBtn) {
            //跳转按钮
            setNavBarRightTextBtn(getResources().getString(R.string.sets_bindobd_input_ignore),
                    new NavigationBarBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击跳过
                            if (AppManager.getInstance().isHasActivity(MainActivity.class)) {
                                AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                                HomeEvent homeEvent = new HomeEvent("USER_LOGIN_EVENT");
                                homeEvent.setLogin(false);
                                EventBus.getDefault().post(homeEvent);
                            } else {
                                launch(StartDeviceActivity.this, MainActivity.class);
                            }
                            launch(ReceiveServiceActivity.class);
                            finish();
                        }
                    });
        }
        //init views
        lightCb = (CheckBox) findViewById(R.id.sets_start_device_light_checkbox);
        // Both listeners are field initializers, so they already exist when init runs from the
        // base class.
        lightCb.setOnCheckedChangeListener(changeListener);
        findViewById(R.id.sets_start_device_check_interface_img_ly).setOnClickListener(clickListener);
        findViewById(R.id.sets_start_device_complete).setOnClickListener(clickListener);
        //open camera
        try {
            // Camera.open throws a RuntimeException when the camera cannot be connected, for
            // example when it is in use. The flag then stays false and the torch checkbox has no
            // effect.
            camera = Camera.open();
            isCameraCanUse = true;
        } catch (RuntimeException e) {
            isCameraCanUse = false;
            e.printStackTrace();
        }
        initCache = new SpLocalCache(InitResponse.class);
    }

    @Override
    protected void onDestroy() {
        //close light
        if (lightCb.isChecked()) {
            openLight(false);
        }
        //close camera.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    //click listener
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sets_start_device_check_interface_img_ly: {

                    // A fresh cache instance is read here. Nothing happens if no InitResponse is
                    // cached or if its URL_INSTALL_GUIDE is empty.
                    new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
                        @Override
                        public void readCacheComplete(Object resultObj) {

                            if (resultObj != null) {

                                InitResponse response = (InitResponse) resultObj;

                                if (StringUtil.isNotEmpty(response.URL_INSTALL_GUIDE)) {
                                    String url = response.URL_INSTALL_GUIDE;
                                    String title = getResources().getString(R.string.dialog_alert_okbtn_isnull);
                                    navigate(url, title);
                                }
                            }
                        }
                    });
                    break;
                }
                case R.id.sets_start_device_complete: {
                    //启用设备
                    startUsingObd();
                    break;
                }
            }
        }
    };
    //checked change listener
    private CompoundButton.OnCheckedChangeListener changeListener
            = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flash feature is checked on every toggle. On a device without flash the checkbox
            // still changes state and only a toast is shown.
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                openLight(isChecked);
            } else {
                ToastUtil.toastShow("当前设备不支持手电筒");
            }
        }
    };

    //启用 OBD
    private void startUsingObd() {
        //请求参数
        YmRequestParameters parameters = new YmRequestParameters(null, "");
        //数据请求
        YmApiRequest.getInstance()
                .create(ApiBindObd.class)
                .startUsingObd(parameters.toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<ObdStartUsingResponse>() {
                    @Override
                    public void onResponse(Call<ObdStartUsingResponse> call, Response<ObdStartUsingResponse> response) {
                        // body() is null on a non-2xx reply, and then nothing is shown. Network
                        // failures in onFailure show a toast.
                        ObdStartUsingResponse result = response.body();
                        // The response has two levels. isSuccess tells whether the request was
                        // handled, and isStatus tells whether the device was actually enabled.
                        if (result != null) {
                            //请求成功
                            if (result.isSuccess()) {
                                //启用成功
                                if (result.isStatus()) {
                                    // This repeats the skip-button navigation. The toast is shown
                                    // after finish because it is application-wide and outlives
                                    // this screen.
                                    if (AppManager.getInstance().isHasActivity(MainActivity.class)) {
                                        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
                                        HomeEvent homeEvent = new HomeEvent("USER_LOGIN_EVENT");
                                        homeEvent.setLogin(false);
                                        EventBus.getDefault().post(homeEvent);
                                    } else {
                                        launch(StartDeviceActivity.this, MainActivity.class);
                                    }
                                    launch(ReceiveServiceActivity.class);
                                    finish();
                                    ToastUtil.toastShow(result.getMsg());
                                } else {
                                    //启用失败
                                    AlertDialogs.alertStartDeviceFail(StartDeviceActivity.this, result.getMsg());
                                }
                            } else {
                                //请求失败，若有错误信息则显示
                                if (StringUtil.isNotEmpty(result.getMsg())) {
                                    ToastUtil.toastShow(result.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ObdStartUsingResponse> call, Throwable t) {
                        // Called for transport failures such as no connection or a timeout, never
                        // for HTTP error codes.
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    //灯
    private void openLight(boolean open) {
        // Both guards are needed: camera may be null even without an exception, and it is null
        // after onDestroy.
        if (camera == null) {
            return;
        }
        if (isCameraCanUse) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // If the parameters are null the flash mode is left unchanged.
                if (parameters == null)
                    return;
                if (open) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                // The new flash mode takes effect only when the modified parameters are written
                // back. Any error here is only logged, so the checkbox may then show a torch state
                // the hardware does not have.
                camera.setParameters(parameters);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}

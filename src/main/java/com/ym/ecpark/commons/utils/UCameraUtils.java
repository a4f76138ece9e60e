/*
 * Launches the dash-camera SDK module for a logged-in user and keeps its inputs in step with the
 * server and local storage. startUCameraModel starts initUCamreaInfo's two asynchronous fetches.
 * It then pushes the cached OBD Wi-Fi credentials, feature flags and unread collision count into
 * the SDK, and registers a callback that routes SDK events to navigation, statistics, count
 * refreshes and registerDevice. The preference keys obd_wifi_info (stored as "name;password") and
 * u_camera_collision_unread_count are the state these paths share. registerDevice caches the
 * connected camera's details and sends a registration that is kept once it succeeds, through the
 * hasRegister flag, so later connections skip it.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.bririrex.app.sdk.bz.vod.service.DDPaiSDKActionEventCallBack;
import com.bririrex.app.ui.util.DDPaiSDK;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiUCamera;
import com.ym.ecpark.httprequest.httpresponse.NewMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.UCameraRegisterRespone;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.other.UCameraCollisionActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.router.DeepEngine;

import java.io.Serializable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * No instances are needed; every member is static.
 */
public abstract class UCameraUtils {

    /**
     * 启动U拍模块
     */
    public static void startUCameraModel(Context context) {
        // When the user is not logged in, the login flow opens and the SDK is never started;
        // initUCamreaInfo has the same guard.
        if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
            OneKeyLoginController.getInstance().gotoLogin(null);
            return;
        }
        //获取实时wifi obd信息
        initUCamreaInfo();

        //设置OBD wifi信息
        if (!TextUtils.isEmpty(CommSharePreferenceUtil.getInstance().getString("obd_wifi_info"))) {
            // initUCamreaInfo's requests are asynchronous, so this reads the value stored by an
            // earlier fetch; a response that arrives later pushes fresh credentials into the SDK
            // directly.
            String wifiInfo = CommSharePreferenceUtil.getInstance().getString("obd_wifi_info");
            // The value is stored as name;password, so an ordinary password splits into exactly
            // two parts, while a password that itself contains ';' yields more.
            String[] infosStrings = wifiInfo.split(";");
            if (infosStrings != null || infosStrings.length >= 2) {
                if(infosStrings.length == 2){
                    LogHelper.getInstance().i("DingDingPai:", "获取OBD Wifi信息并且设置进去盯盯拍sdk成功，WIFI名字：" + infosStrings[0] + "   密码：******");
                    DDPaiSDK.setStationModeWiFiInfo(infosStrings[0],infosStrings[1]);
                }else{
                    LogHelper.getInstance().i("DingDingPai:", "获取OBD Wifi信息并且设置进去盯盯拍sdk成功，WIFI名字：" + infosStrings[0] + "   密码：******");
                    // With more than two parts, everything after the first "name;" is taken as the
                    // password, e.g. "Home;ab;cd" gives name Home and password "ab;cd".
                    DDPaiSDK.setStationModeWiFiInfo(infosStrings[0],wifiInfo.replace(infosStrings[0] + ";", ""));
                }
            }
        }else{
            LogHelper.getInstance().i("DingDingPai:", "获取到wifi OBD的信息为空,现在station模式不可用！！！！！！1");
            // With no stored credentials, empty strings are pushed so the SDK holds no
            // station-mode network.
            DDPaiSDK.setStationModeWiFiInfo("","");
        }

        //盯盯拍sdk配置信息设置
        DDPaiSDK.setLogEnable(false);
        DDPaiSDK.setCheckKartun(false);
        // Station mode is offered only when the user has a bound OBD and bit 3 of the
        // device-module mask is set (see UserUtil.isHaveMode); the string resource is passed along
        // with the flag.
        DDPaiSDK.setStationModeUsable((UserSharePreferenceUtil.getInstance().getIsBindObd() && UserUtil.isHaveMode(3)), context.getResources().getString(R.string.u_camera_moad_change_error_text));
        // This may be stale, because initUCamreaInfo updates only the preference and not the SDK;
        // getNewMsg is what refreshes the badge.
        DDPaiSDK.setAlamMessageNumber(CommSharePreferenceUtil.getInstance().getInt("u_camera_collision_unread_count"));
        DDPaiSDK.setActionEventCallBack(new DDPaiSDKActionEventCallBack() {
            //sdk内部回调
            //0x2  点击跳转购买
            //0x4  点击进入碰撞消息列表
            //0x8  点击进入消息详情--目前是盯盯拍在使用，我们没有
            //0x10  连接记录仪成功
            //0x20  AP模式切换到station模式
            //0x40  station模式切换到AP模式
            //0x80  点击拍照
            //0x100  切换回首页
            //0x200  退出sdk
            @Override
            public void actionEventCallBack(int actionType, Object data) {
                LogHelper.getInstance().i("DingDingPai:", "记录仪回调:类型" + actionType + "返回值：" + data);
                switch (actionType) {
                    case 0x2:
                        //点击跳转购买
                        new SpLocalCache(InitResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
                            @Override
                            public void readCacheComplete(Object obj) {
                                // The purchase page opens only if a cached init response exists
                                // and its U_CAMERA_URL is non-empty; the statistics event below is
                                // recorded either way.
                                if (obj != null) {
                                    InitResponse info = (InitResponse) obj;
                                    if (StringUtil.isNotEmpty(info.U_CAMERA_URL)) {
                                        // Navigation uses whichever activity is current at the
                                        // moment the cache read completes.
                                        DeepEngine.getInstance().navigateToWeb(AppManager.getInstance().currentActivity(), info.U_CAMERA_URL);
                                    }
                                }
                            }
                        });
                        LogHelper.getInstance().i("DingDingPai:", "点击购买连接");
                        StatManager.getInstance().addCommonEvent("ucamera_buy_click");
                        break;
                    case 0x4:
                        //点击进入碰撞消息列表
                        LogHelper.getInstance().i("DingDingPai:", "碰撞消息列表");
                        // Opening the list counts as reading everything, so the stored count and
                        // the SDK badge are both reset to 0.
                        CommSharePreferenceUtil.getInstance().putInt("u_camera_collision_unread_count", 0);
                        //清空未读数
                        DDPaiSDK.setAlamMessageNumber(0);
                        Intent intent = new Intent(context, UCameraCollisionActivity.class);
                        // NEW_TASK is required for starting an activity when context is not an
                        // Activity, e.g. an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 0x8:
                        LogHelper.getInstance().i("DingDingPai:", "记录仪回调--》碰撞消息详情点击，目前是盯盯拍实现的，没用上");
                        break;
                    case 0x10:
                        LogHelper.getInstance().i("DingDingPai:", "连接记录仪成功: " + data);
                        // Device details arrive as a JSON string; any other payload skips
                        // registration, but the connection is still counted.
                        if (data != null && (data instanceof String)) {
                            // false means the registration task is posted with no delay.
                            registerDevice((String) data, false);
                        }
                        StatManager.getInstance().addCommonEvent("ucamera_connect_count");
                        break;
                    case 0x20:
                        //station
                        if (data != null && (data instanceof String)) {
                            registerDevice((String) data, false);
                        }
                        LogHelper.getInstance().i("DingDingPai:", "记录仪回调--》AP模式切换到station模式");
                        StatManager.getInstance().addCommonEvent("ucamera_connect_station_mode");
                        break;
                    case 0x40:
                        //AP
                        LogHelper.getInstance().i("DingDingPai:", "station模式切换到AP模式");
                        StatManager.getInstance().addCommonEvent("ucamera_connect_ap_mode");
                        break;
                    case 0x80:
                        LogHelper.getInstance().i("DingDingPai:", "记录仪回调--》点击拍照");
                        StatManager.getInstance().addCommonEvent("ucamera_photo_click");
                        break;
                    case 0x100:
                        LogHelper.getInstance().i("DingDingPai:", "切换回首页");
                        // Returning to the home page refreshes the unread count from the server,
                        // and that refresh also updates the SDK badge.
                        getNewMsg();
                        break;
                    case 0x200:
                        LogHelper.getInstance().i("DingDingPai:", "退出sdk");
                        // Exiting posts registration after 8000 ms; a null or empty payload makes
                        // registerDevice fall back to the cached device, so a registration that
                        // has not yet succeeded is tried again.
                        registerDevice((String) data, true);
                        break;
                }
            }
        });
        // The SDK is started with the application context, not the caller's context.
        DDPaiSDK.startCameraMoudule(AppContext.getInstance());
    }

    /**
     * 获取OBD wifi信息和碰撞消息未读数
     */
    public static void initUCamreaInfo() {
        // When logged out, neither request is sent.
        if (!CommSharePreferenceUtil.getInstance().getIsLogin())
            return;

        //获取OBD 实时wifi信息
        YmApiRequest.getInstance().create(ApiUCamera.class)
                .getObdWifiPwd(new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiUCamera.PARAMS_WIFI, UserSharePreferenceUtil.getInstance().getTerminalId()).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<UCameraRegisterRespone>() {
                    @Override
                    public void onResponse(Call<UCameraRegisterRespone> call, Response<UCameraRegisterRespone> response) {
                        // A null body or a non-success reply leaves both the SDK and the cached
                        // credentials untouched.
                        UCameraRegisterRespone obdResponse = response.body();
                        if (obdResponse != null && obdResponse.isSuccess()) {
                            Logger.i("DingDingPai:", "name:" + obdResponse.getWifiName() + "  pwd:******");
                            // If either field is empty, both the SDK and the cache are cleared, so
                            // startUCameraModel later takes its empty branch.
                            if(TextUtils.isEmpty(obdResponse.getWifiName()) || TextUtils.isEmpty(obdResponse.getWifiPwd())){
                                LogHelper.getInstance().i("DingDingPai:", "获取到wifi OBD的信息为空");
                                DDPaiSDK.setStationModeWiFiInfo("","");
                                CommSharePreferenceUtil.getInstance().putString("obd_wifi_info", "");
                            }else{
                                LogHelper.getInstance().i("DingDingPai:", "获取到wifi OBD的信息为：" + obdResponse.getWifiName() + " ; ******");
                                DDPaiSDK.setStationModeWiFiInfo(obdResponse.getWifiName(), obdResponse.getWifiPwd());
                                // Written as name;password, the format that startUCameraModel
                                // splits on ';'.
                                CommSharePreferenceUtil.getInstance().putString("obd_wifi_info", obdResponse.getWifiName() + ";" + obdResponse.getWifiPwd());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UCameraRegisterRespone> call, Throwable t) {
                        // Each of the two requests shows its own network-error toast when it
                        // fails.
                        ToastUtil.toastNetWorkError();
                    }
                });

        //获取碰撞记录小红点消息
        YmApiRequest.getInstance().create(ApiMain.class)
                .getNewMsg(new YmRequestParameters(AppManager.getInstance().currentActivity(), new String[]{"msgType"}, "8").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<NewMsgResponse>() {
                    @Override
                    public void onResponse(Call<NewMsgResponse> call, Response<NewMsgResponse> response) {
                        NewMsgResponse newMsgResponse = response.body();
                        if (newMsgResponse != null && newMsgResponse.isSuccess()) {
                            if (!TextUtils.isEmpty(newMsgResponse.countNewMsg)) {
                                try {
                                    Logger.i("DingDingPai:", "碰撞消息红点个数:" + Integer.parseInt(newMsgResponse.countNewMsg));
                                    // Only the stored count is updated here, not the SDK badge; a
                                    // value that is not an integer is caught and the old count is
                                    // kept.
                                    CommSharePreferenceUtil.getInstance().putInt("u_camera_collision_unread_count", Integer.parseInt(newMsgResponse.countNewMsg));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NewMsgResponse> call, Throwable t) {
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * 获取碰撞消息未读数
     */
    public static void getNewMsg() {
        //获取碰撞记录小红点消息
        YmApiRequest.getInstance().create(ApiMain.class)
                .getNewMsg(new YmRequestParameters(AppManager.getInstance().currentActivity(), new String[]{"msgType"}, "8").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<NewMsgResponse>() {
                    @Override
                    public void onResponse(Call<NewMsgResponse> call, Response<NewMsgResponse> response) {
                        NewMsgResponse newMsgResponse = response.body();
                        if (newMsgResponse != null && newMsgResponse.isSuccess()) {
                            if (!TextUtils.isEmpty(newMsgResponse.countNewMsg)) {
                                try {
                                    Logger.i("DingDingPai:", "碰撞消息红点个数:" + Integer.parseInt(newMsgResponse.countNewMsg));
                                    CommSharePreferenceUtil.getInstance().putInt("u_camera_collision_unread_count", Integer.parseInt(newMsgResponse.countNewMsg));
                                    // Unlike initUCamreaInfo, this also pushes the count to the
                                    // SDK badge, which is why the 0x100 event calls this method.
                                    DDPaiSDK.setAlamMessageNumber(Integer.parseInt(newMsgResponse.countNewMsg));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Failures are ignored here, with no toast.
                    @Override
                    public void onFailure(Call<NewMsgResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * 注册接口
     * 设备信息会在连接wifi后回调 0x10
     * AP模式切换到station模式  0x20
     */
    private static void registerDevice(final String deviceInfo, boolean delayInit) {
        // delayInit picks an 8000 ms delay (used by the exit event) or no delay (used by the
        // connect and mode-switch events).
        ThreadManager.postDelayed(3, new Runnable() {
            @Override
            public void run() {
                LogHelper.getInstance().i("DingDingPai:", "注册: " + deviceInfo);
                // The cached device record persists across calls and is the only record of whether
                // registration succeeded.
                LocalCache<UCameraDeviceInfo> uCameraDeviceInfoCache = new LocalCache<>(UCameraDeviceInfo.class);
                UCameraDeviceInfo info = uCameraDeviceInfoCache.get();
                try {
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        JSONObject deviceInfoJson = new JSONObject(deviceInfo);
                        // optString returns an empty string for a missing key instead of throwing,
                        // so a partial payload still produces a device record.
                        String name = deviceInfoJson.optString("name");
                        String model = deviceInfoJson.optString("model");
                        String productionBatch = deviceInfoJson.optString("productionBatch");
                        String macAddress = deviceInfoJson.optString("macAddress");

                        //缓存到本地
                        if (info == null || (!TextUtils.isEmpty(info.macAddress) && !info.macAddress.equals(macAddress))) {
                            LogHelper.getInstance().i("DingDingPai:", "更新需要注册的硬件信息");
                            info = new UCameraDeviceInfo(name, model, productionBatch, macAddress);
                            info.hasRegister = false;
                            uCameraDeviceInfoCache.save(info);
                        }

                    } else {
                        // An empty payload with nothing cached leaves nothing to register.
                        if(info == null)
                            return;
                    }
                    // Registration happens at most once per cached device;
                    // clearLocalDeviceRegisterCache resets this.
                    if (info.hasRegister) {
                        LogHelper.getInstance().i("DingDingPai:", "已经注册过了，不需要注册 ");
                        return;
                    }

                    //是否有网络
                    if (!NetworkUtil.isNetworkAvailable(AppContext.getInstance())) {
                        LogHelper.getInstance().i("DingDingPai:", "当前没有网络，不注册设备信息");
                        return;
                    }
                    // execute() is synchronous, so this blocks the posting thread until the reply
                    // arrives; the model field is not sent.
                    Response<UCameraRegisterRespone> response = YmApiRequest.getInstance().create(ApiUCamera.class).register(
                            new YmRequestParameters(AppManager.getInstance().currentActivity(), ApiUCamera.PARAMS_REGISTER, info.name, "2", "2", info.macAddress, info.productionBatch, info.macAddress).toString(), InterfaceParameters.TRANS_PARAM_V
                    ).execute();
                    // Only a successful HTTP response whose body also reports success sets
                    // hasRegister; anything else leaves it false so registration is tried again.
                    if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        LogHelper.getInstance().i("DingDingPai:", "注册成功 ");
                        info.hasRegister = true;
                        uCameraDeviceInfoCache.save(info);
                    }
                } catch (Exception e) {
                    // JSON parse errors and network exceptions end up here, and the cache keeps
                    // whatever was saved before the failing step.
                    LogHelper.getInstance().i("DingDingPai:", "error:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, delayInit ? 8000 : 0);


    }

    /**
     * 清除缓存OBD wifi信息
     */
    public static void clearLocalOBDWifiCache() {
        // This is the same empty state that initUCamreaInfo sets when the server returns no
        // credentials.
        DDPaiSDK.setStationModeWiFiInfo("","");
        CommSharePreferenceUtil.getInstance().putString("obd_wifi_info", "");
    }

    /**
     * 清除缓存注册的设备信息
     */
    public static void clearLocalDeviceRegisterCache() {
        LocalCache<UCameraDeviceInfo> uCameraDeviceInfoCache = new LocalCache<>(UCameraDeviceInfo.class);
        // The next registerDevice call that carries a payload builds a new record and registers
        // again.
        uCameraDeviceInfoCache.remove();
    }

    /**
     * Stored and read through LocalCache<UCameraDeviceInfo>; hasRegister records whether the
     * server accepted this device.
     */
    public static class UCameraDeviceInfo implements Serializable {

        public String name;
        public String model;
        public String productionBatch;
        /**
         * registerDevice compares this field to detect that a different camera is connected.
         */
        public String macAddress;
        public boolean hasRegister = false;// 是否有注册过

        public UCameraDeviceInfo(String name, String model, String productionBatch, String macAddress) {
            this.name = name;
            this.model = model;
            this.productionBatch = productionBatch;
            this.macAddress = macAddress;
        }
    }
}

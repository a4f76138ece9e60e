/*
 * Routes native deep-link rules to Android screens: jump switches on the rule's host and either
 * starts an activity directly or first asks a server or the stored user profile which screen fits.
 * Screens behind ServiceIntent routes are opened through intentService, which gets an
 * IntentWrapper from DeepEngine bound to a context. The asynchronous branches (fuel, traffic jam,
 * smart driving, traffic restriction and device status) navigate only from their request
 * callbacks. The device-status branch starts its pages from whichever activity is current when the
 * reply arrives.
 */
package com.ym.ecpark.router.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UCameraUtils;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.api.ApiTrafficRestriction;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.httprequest.httpresponse.FuelOilResponse;
import com.ym.ecpark.httprequest.httpresponse.jam.TrafficJamCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXUseAgreementRespone;
import com.ym.ecpark.obd.TrafficRestriction.GZTrafficRestriActivity;
import com.ym.ecpark.obd.TrafficRestriction.NGZTrafficRestriActivity;
import com.ym.ecpark.obd.TrafficRestriction.TrafficResrtrInfoRespone;
import com.ym.ecpark.obd.TrafficRestriction.TrafficRestrSettingActivity;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionCenterActivity;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionGoodsDetailActivity;
import com.ym.ecpark.obd.activity.draw.LimitedTimePrizeActivity;
import com.ym.ecpark.obd.activity.draw.PrizePastActivity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeActivityStatus;
import com.ym.ecpark.obd.activity.fuel.ApiFuel;
import com.ym.ecpark.obd.activity.other.OrderThreeDegressSettingActivity;
import com.ym.ecpark.obd.activity.pk.PkMainActivity;
import com.ym.ecpark.obd.activity.track.TrackDetailActivity;
import com.ym.ecpark.obd.activity.track.TrackDetailsActivity;
import com.ym.ecpark.obd.activity.track.TrackOpenActivity;
import com.ym.ecpark.obd.coclean.util.CoCleanUtil;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.GlobalManager;
import com.ym.ecpark.obd.web.WebMaintainHomePage;
import com.ym.ecpark.obd.zmx.ZMXDeviceCheckActivity;
import com.ym.ecpark.obd.zmx.ZMXPreviewActivity;
import com.ym.ecpark.obd.zmx.ZMXUserAgreementActivity;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.lite.IntentWrapper;
import com.ym.ecpark.router.local.data.NativeRule;
import com.ym.ecpark.router.local.filter.BaseDispatchFilter;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.factory.WebJumperFactory;

import org.json.JSONObject;

/**
 * 本地 跳转到 android native
 */
public class NativeCustomFilter extends BaseDispatchFilter {

    @Override
    public String getFilterName() {
        return "native_custom_filter";
    }

    /**
     * Every host returns true, including the default branch, and hosts with asynchronous work
     * return before any page has opened.
     */
    @Override
    protected boolean jump(Context context, NativeRule nativeRule) {
        switch (nativeRule.ruleHost) {
            case "main_tab"://首页tab
                onTabSelected(context, nativeRule);
                break;
            case "account_register":
                register(context);
                break;
            case "wisdom_equip_check"://器材检查流程
                Intent check = new Intent(context, ZMXDeviceCheckActivity.class);
                // NEW_TASK lets startActivity succeed when context is not an Activity, such as an
                // application context.
                check.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(check);
                break;
            case "my_route"://我的轨迹
            case "my_route_detail"://轨迹详情
            case "detect"://OBD检测
            case "driving_license_check_grade"://行驶证检测/记录
            case "invited_driving": //邀请行车
            case "illegal_order"://违章订单
                // These six hosts share one device-status request. The real target is chosen later
                // in UserDeviceCallbackWrapper.getStatus, which switches on ruleHost again, so a
                // host added here must also be added there.
                onObdStatusCall(nativeRule);
                break;
            case "traffic_jam_main": //拥堵排名
                onTrafficJamCall(context);
                break;
            case "wisdom_drive": //智慧行车
                onZmxCall(context);
                break;
            case "drive_life_main": //行车生活界面
                // Uses the passed context when it is an Activity, otherwise falls back to the
                // activity AppManager reports as current.
                Activity currActivity = context instanceof Activity ? (Activity) context : AppManager.getInstance().currentActivity();
                String checkStatus = Utils.getQueryParameter(nativeRule.ruleUrl, "checkStatus");
                String userId = Utils.getQueryParameter(nativeRule.ruleUrl, "userId");
                // checkStatus arrives as text in the rule URL query and is converted with
                // Utils.parseInt; userId is passed on as read.
                GlobalManager.get().openDlPage(currActivity, Utils.parseInt(checkStatus), userId);
                break;
            case "traffic_restriction": //限行
                onTrafficRestCall(context);
                break;
            case "fuel_consumption_new"://油卡-01
            case "fuel_consumption"://油卡
                onFuelCall(context, nativeRule);
                break;
            case "driver_pk"://驾驶pk
                // The intent built from the rule is pinned to PkMainActivity by setClassName, so
                // that class is the one started.
                Intent pk = normalIntent(nativeRule);
                pk.setClassName(context, PkMainActivity.class.getName());
                context.startActivity(pk);
                break;
            case "order_three_degree_setting": //九轴三度阀值修改
                Intent it = new Intent(context, OrderThreeDegressSettingActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                break;
            case "oil":
            case "oil_coin":
                Intent intent = new Intent(context, ConversionCenterActivity.class);
                // Started from the current activity instead of context, so no NEW_TASK flag is
                // set; oil and oil_coin both land on the same screen.
                AppManager.getInstance().currentActivity().startActivity(intent);
                break;
            case "draw":// 抽奖
                onDrawCall(context, nativeRule);
                break;
            case "maintenance_consultant":// 行车助手
                Activity currentActivity = AppManager.getInstance().currentActivity();
                // Registers a WebMaintainHomePage jumper under the lifecycle_maintain_home_page
                // key, with an empty second argument, and navigates from the current activity.
                WebJumperFactory.getInstance().registerAndGo(currentActivity, "", "lifecycle_maintain_home_page", new WebMaintainHomePage());
                break;
            case "u_cleanse":// 积碳应用
            case "u_cleanse_bind":
                CoCleanUtil.startCoCleanActivity(AppManager.getInstance().currentActivity());
                break;
            case "u_camera":// 摄像头应用
                UCameraUtils.startUCameraModel(context);
                break;
            case "exchange_detail":// 兑换详情
                Intent it1 = new Intent(context, ConversionGoodsDetailActivity.class);
                // The conversionId query value travels to the goods detail screen under the extra
                // key data.
                it1.putExtra("data", Utils.getQueryParameter(nativeRule.ruleUrl,"conversionId"));
                it1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it1);
                break;
            case "woyunbao":
                onWybCall(context, nativeRule);
                break;
            // Unmatched hosts start nothing but still report true.
            default:
                return true;
        }
        return true;
    }

    /** 加油 */
    public void onFuelCall(final Context context, NativeRule nativeRule) {
        if (!nativeRule.ruleUrl.contains("newVersion")) {
            //老版油卡
            intentService(context).oldFuel().start();
            return;
        }
        if (!TextUtils.isEmpty(Uri.parse(nativeRule.ruleUrl).getQueryParameter("newVersion"))) {
            //新版
            gotoNewFuel(context);
        } else {
            //老版
            intentService(context).oldFuel().start();
        }
    }

    /*** 跳转到新 */
    private void gotoNewFuel(final Context context) {
        // A cached model id skips the network call and opens the new fuel page at once.
        String modelId = UserSharePreferenceUtil.getInstance().getModelId();
        if (!TextUtils.isEmpty(modelId)) {
            intentService(context).newFuel().start();
            return;
        }
        // Without a cached model id, the fuel-tank request decides the page: success opens the new
        // fuel page, failure opens the empty variant.
        YmApiRequest.getInstance().create(ApiFuel.class)
                .getFuelTank(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<FuelOilResponse>() {
                    @Override
                    protected void onSuccess(FuelOilResponse response) {
                        intentService(context).newFuel().start();
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMsg) {
                        // The base handler runs first so its own failure handling happens before
                        // the empty fuel page opens.
                        super.onFailure(errorCode, errorMsg);
                        intentService(context).emptyFuel().start();
                    }
                });
    }

    /** 入堵排名,跳转 */
    public void onTrafficJamCall(final Context context) {
        // Only onSuccess is overridden, so this method navigates only after a successful reply.
        YmApiRequest.getInstance().create(ApiTrafficJam.class)
                .getUserInfo(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<TrafficJamCheckResponse>() {
                    @Override
                    protected void onSuccess(TrafficJamCheckResponse response) {
                        // Users who have not joined are sent to the intro web page named in the
                        // response; joined users get the ranking screen with the whole response
                        // passed as its data extra.
                        if (!response.isJoin()) {
                            DeepEngine.getInstance().navigateToWeb(context, response.getIntroUrl());
                        } else {
                            intentService(context).trafficJamMain(response).start();
                        }
                    }
                });
    }

    /** 智慧行车, 先接口判断跳转 */
    public void onZmxCall(final Context context) {
        YmApiRequest.getInstance().create(ApiZmx.class)
                .getUserAgreementInfo(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<ZMXUseAgreementRespone>() {
                    @Override
                    protected void onSuccess(ZMXUseAgreementRespone response) {
                        // isShow 1 shows the agreement screen first. Any other value chooses by
                        // OBD binding and device type: unbound users and device type 1 both get
                        // the mirror route, type 2 gets the preview screen, and any other type
                        // opens nothing.
                        if (response.isShow == 1) {
                            IntentWrapper intentWrapper = intentService(context).zmxUserAgreement();
                            intentWrapper.setClassName(ZMXUserAgreementActivity.class.getName());
                            intentWrapper.start();
                        } else {
                            // 用户未绑定obd
                            if (!UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                                intentService(context).zmxMirror().start();
                            } else {
                                int deviceType = UserSharePreferenceUtil.getInstance().getDeviceType();
                                // 用户绑定了obd，设备类型为1
                                if (deviceType == 1) {
                                    intentService(context).zmxMirror().start();
                                } else if (deviceType == 2) {
                                    // 用户绑定了obd，设备类型为2
                                    IntentWrapper intentWrapper = intentService(context).zmxPreview();
                                    intentWrapper.setClassName(ZMXPreviewActivity.class.getName());

                                    intentWrapper.start();
                                }
                            }
                        }
                    }
                });
    }

    /** 限行, 先接口获取城市与车牌再跳转 */
    public void onTrafficRestCall(final Context context) {
        YmApiRequest.getInstance().create(ApiTrafficRestriction.class)
                .getTrafficRestrUserInfo(new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<TrafficResrtrInfoRespone>() {
                    @Override
                    protected void onSuccess(TrafficResrtrInfoRespone response) {
                        String cityName = response.cityName;
                        String cityCode = response.cityCode;
                        // City name and code are cached only when non-empty, so a blank reply
                        // leaves previously stored values in place.
                        if (!TextUtils.isEmpty(cityName)) {
                            CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_name", cityName);
                        }
                        if (!TextUtils.isEmpty(cityCode)) {
                            CommSharePreferenceUtil.getInstance().putString("key_traffic_restriction_city_code", cityCode);
                        }

                        // A missing plate or city sends the user to settings with needJump true;
                        // otherwise the city name alone picks the Guangzhou screen or the general
                        // one, and both receive the plate number.
                        if (TextUtils.isEmpty(response.plateNumber) || TextUtils.isEmpty(cityName)) {
                            IntentWrapper intentWrapper = intentService(context).trafficRestrSetting(response.plateNumber, true);
                            intentWrapper.setClassName(TrafficRestrSettingActivity.class.getName());
                            intentWrapper.start();
                        } else {
                            // The choice matches the exact city name string, not cityCode.
                            if ("广州市".equals(cityName)) {
                                // TODO: 如果有市名判断使用cityName,或者用cityCode
                                IntentWrapper intentWrapper = intentService(context).gzTrafficRestri(response.plateNumber);
                                intentWrapper.setClassName(GZTrafficRestriActivity.class.getName());
                                intentWrapper.start();
                            } else {
                                IntentWrapper intentWrapper = intentService(context).ngzTrafficRestri(response.plateNumber);
                                intentWrapper.setClassName(NGZTrafficRestriActivity.class.getName());
                                intentWrapper.start();
                            }
                        }
                    }
                });
    }

    /**
     * Callback for UserUtil.getObdStatus that carries the rule, so getStatus can switch on its
     * host once the status reply arrives; nativeRule must be set before the callback fires.
     */
    private class UserDeviceCallbackWrapper implements UserUtil.UserDeviceCallback {

        public NativeRule nativeRule;

        @Override
        public void getStatus(CheckResponse response) {
            // Nothing opens when there is no current activity or the response is null; the current
            // activity serves as context because the caller's context is not kept.
            if (AppManager.getInstance().currentActivity() != null && response != null) {
                Context context = AppManager.getInstance().currentActivity();
                switch (nativeRule.ruleHost) {
                    case "illegal_order"://违章订单
                        // carInfoStatus 1 opens the violation order list; any other value opens
                        // the add-car route with tag home.
                        if (response.getCarInfoStatus() == 1) {
                            intentService(context).violationOrderList().start();
                        } else {
                            intentService(context).addCar("home").start();
                        }
                        break;
                    case "my_route_detail"://轨迹详情
                        // The query value wins; only when it is empty is ruleParam parsed as JSON
                        // for evaluationId, and a parse failure is printed and leaves the query
                        // value.
                        String evaluationId = Utils.getQueryParameter(nativeRule.ruleUrl, "evaluationId");
                        if (TextUtils.isEmpty(evaluationId)) {
                            try {
                                JSONObject object = new JSONObject(nativeRule.ruleParam);
                                evaluationId = object.optString("evaluationId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // With the open reminder at 1, the track-open screen gets dst_page 102
                        // (my_route uses 101, which tells the two hosts apart), plus the trace
                        // version and the evaluation id.
                        if (response.getDrivingTrackOpenReminder() == 1) {
                            Intent intent = new Intent(context, TrackOpenActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("dst_page", 102);
                            bundle.putInt("trace_records_version", response.getIsNewTraceRecordsVersion());
                            bundle.putString("evaluation_id", evaluationId);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            // 老我的轨迹展示
                            Intent intentTrack = null;
                            // Version 0 uses the old detail screen, which takes the id as a long
                            // under evaluation_id; version 1 uses the new one, which takes the
                            // string under evaluationId.
                            if (response.getIsNewTraceRecordsVersion() == 0) {
                                intentTrack = new Intent(context, TrackDetailActivity.class);
                                long evaId = StringUtil.strToLong(evaluationId);
                                intentTrack.putExtra("evaluation_id", evaId);
                            }
                            // 新我的轨迹展示
                            else if (response.getIsNewTraceRecordsVersion() == 1) {
                                intentTrack = new Intent(context, TrackDetailsActivity.class);
                                intentTrack.putExtra("evaluationId", evaluationId);
                            }
                            context.startActivity(intentTrack);
                        }
                        break;
                    case "my_route"://我的轨迹
                        // Same reminder check as the detail case, but with dst_page 101 and no
                        // evaluation id; otherwise the trace version picks the old or new track
                        // route, and other versions open nothing.
                        if (response.getDrivingTrackOpenReminder() == 1) {
                            Intent intent = new Intent(context, TrackOpenActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("dst_page", 101);
                            bundle.putInt("trace_records_version", response.getIsNewTraceRecordsVersion());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if (response.getIsNewTraceRecordsVersion() == 0) {
                            intentService(context).oldTrack().start();
                        } else if (response.getIsNewTraceRecordsVersion() == 1) {
                            intentService(context).newTrack().start();
                        }
                        break;
                    case "detect"://OBD检测
                        //有检测数据 ，跳转检测结果界面
                        if (response.getHasDetectData() == 1) {
                            intentService(context).checkCar().start();
                        } else if (response.getHasDetectData() == 0) {//跳转检测方式界面
                            intentService(context).startDevice().start();
                        }
                        break;
                    case "driving_license_check_grade"://行驶证检测/记录
                        // As with detection, lisStatus values other than 1 and 0 open nothing.
                        if (response.getLisStatus() == 1) {    //行驶证已添加，跳转检测记录列表
                            intentService(context).licenseList().start();
                        } else if (response.getLisStatus() == 0) { //行驶证未添加，跳转添加行驶证
                            intentService(context).addLicense().start();
                        }
                        break;
                    case "invited_driving"://邀请行车
                        //是否有车队，1有车队|0无车队
                        if (response.getHasFleet() == 1) {
                            intentService(context).driveHome().start();
                        } else if (response.getHasFleet() == 0) {
                            intentService(context).invitedHome().start();
                        }
                        break;
                }
            }
        }
    }

    private ServiceIntent intentService(Context context) {
        // Every ServiceIntent route in this class is resolved here, with the wrapper bound to the
        // given context.
        return DeepEngine.getInstance().getIntentService(ServiceIntent.class, context);
    }

    private void onDrawCall(Context context, NativeRule nativeRule) {
        Activity currentActivity = AppManager.getInstance().currentActivity();
        // If the prize screen is already current and showing history, it and the past-prizes
        // screen are finished before a fresh prize screen starts; otherwise
        // AppManager.finishTillActivity is called with the prize screen class first.
        if (currentActivity instanceof LimitedTimePrizeActivity) {
            LimitedTimePrizeActivity activity = (LimitedTimePrizeActivity) currentActivity;
            if (activity.getStatus() == PrizeActivityStatus.HISTORY) {
                activity.finish();
                PrizePastActivity prizePastActivity = (PrizePastActivity) AppManager.getInstance().getActivityByName(PrizePastActivity.class);
                prizePastActivity.finish();
            }
        } else {
            AppManager.getInstance().finishTillActivity(LimitedTimePrizeActivity.class);
        }
        String ruleUrl = nativeRule.ruleUrl;
        Intent intent1 = new Intent(context, LimitedTimePrizeActivity.class);
        if (!TextUtils.isEmpty(ruleUrl)) {
            String[] split = ruleUrl.split("=");
            if (split != null && split.length > 1)
                intent1.putExtra("INTENT_SCHEME_KEY", split[1].split("&")[0]);
        }
        // Started from the current activity rather than from context.
        AppManager.getInstance().currentActivity().startActivity(intent1);
    }

    /**
     * Registration goes through the one-key login flow instead, and the context argument is not
     * used.
     */
    @Override
    protected void register(Context context) {
        // 走一键登录流程
        OneKeyLoginController.getInstance().gotoLogin(null);
    }

    private void onTabSelected(Context context, NativeRule nativeRule) {
        String tag = Utils.getQueryParameter(nativeRule.ruleUrl, "tag");
        nativeRule.ruleUrl = "czh://main";
        Intent intent = normalIntent(nativeRule);
        intent.putExtra("tag", tag);
        // CLEAR_TOP finishes activities above an existing main screen instead of stacking a new
        // instance on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void onWybCall(Context context, NativeRule nativeRule) {
    }

    /**
     * Wraps the rule in the callback and requests OBD status with ruleExtend as the single array
     * element; all routing happens later in getStatus.
     */
    public void onObdStatusCall(NativeRule nativeRule) {
        UserDeviceCallbackWrapper userDeviceCallbackWrapper = new UserDeviceCallbackWrapper();
        userDeviceCallbackWrapper.nativeRule = nativeRule;
        UserUtil.getObdStatus(new String[]{nativeRule.ruleExtend}, userDeviceCallbackWrapper);
    }

}

/*
 * Turns raw push payloads from several vendor channels (a Baidu-format JSON string, vivo messages,
 * Huawei extra JSON and Xiaomi messages) into one PushData model, then handles a notification tap
 * by opening the right screen. When MainActivity is not running, a tap starts WelcomeActivity and
 * saves the target as a DeepLinkBean in SpLocalCache for later use. When it is running, the tap
 * goes to turnToPage, which either routes a URL through DeepEngine or maps the numeric target to a
 * screen in launchToActivity. The class also creates notification channels on Android 8.0+ once
 * per install, and reports receipt of a push to the server through countPush.
 */
package com.ym.ecpark.commons.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.vivo.push.model.UPSNotificationMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.notification.MessageNotification;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.RomUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UrlUtil;
import com.ym.ecpark.commons.utils.VersionUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiPush;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.utils.Base64;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.base.ForceNoticeActivity;
import com.ym.ecpark.obd.activity.carwash.CarWashCouponActivity;
import com.ym.ecpark.obd.activity.detect.CheckCarActivity;
import com.ym.ecpark.obd.activity.driver.DriverEvaluateActivity;
import com.ym.ecpark.obd.activity.driver.DriverMedalActivity;
import com.ym.ecpark.obd.activity.eventhall.EventHallActivity;
import com.ym.ecpark.obd.activity.illegal.IllegalCarInfoActivity;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.maintain.MaintainExpertActivity;
import com.ym.ecpark.obd.activity.maintain.MaintenanceActivity;
import com.ym.ecpark.obd.activity.other.MessageCenterActivity;
import com.ym.ecpark.obd.activity.remind.SafeActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.activity.violation.ViolationActivity;
import com.ym.ecpark.obd.activity.WelcomeActivity;
import com.ym.ecpark.obd.dialog.CarWaterDialog;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.CrashManager;
import com.ym.ecpark.obd.manager.DeepLinkBean;
import com.ym.ecpark.obd.web.WebMaintainHomePage;
import com.ym.ecpark.obd.web.WebMallPage;
import com.ym.ecpark.obd.web.WebPkPage;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.web.factory.WebJumperFactory;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推送管理
 */

public class PushManager {

    /**
     * Private so the only instance is the one held by LazyHolder.
     */
    private PushManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when the JVM first initialises this nested class, which
     * happens on the first getInstance call, and class initialisation is thread-safe without
     * explicit locking.
     */
    private abstract static class LazyHolder {

        private static final PushManager INSTANCE = new PushManager();
    }

    public static PushManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Reads a JSON string with top-level title, description and url, plus a nested custom_content
     * object for the routing fields. Returns null for an empty string or JSON that fails to parse.
     */
    public PushData parseBaiduPushMessage(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {

            // The optString and optInt calls below return "" and 0 for missing keys, so absent
            // fields never raise an exception; only a malformed document reaches the catch.
            JSONObject resultObject = new JSONObject(result);
            PushData pushData = new PushData();
            pushData.setTitle(resultObject.optString("title"));
            pushData.setContent(resultObject.optString("description"));
            pushData.setUrl(resultObject.optString("url"));

            // Without custom_content the result keeps only title, content and url, so a tap on it
            // routes by url alone.
            JSONObject customContent = resultObject.optJSONObject("custom_content");
            if (customContent != null) {
                pushData.setMsgId(customContent.optString("msgId"));
                pushData.setTarget(customContent.optInt("target"));
                pushData.setType(customContent.optString("type"));
                pushData.setParam(customContent.optString("param"));

                pushData.setType2(customContent.optString("type2"));
                pushData.setBusinessId(customContent.optString("businessId"));
                pushData.setUserId(customContent.optString("userId"));

                pushData.setSound(customContent.optString("sound"));
                pushData.setBizArgs(customContent.optString("bizArgs"));
            }
            return pushData;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 解析vivo推送自定义参数数据
     *
     * @param ups
     * @return
     */
    public PushData parseVivoPushMessage(UPSNotificationMessage ups) {
        if (ups == null) {
            return null;
        }

        try {
            PushData pushData = new PushData();
            //标题
            pushData.setTitle(ups.getTitle());
            //内容
            pushData.setContent(ups.getContent());
            //网页url
            pushData.setUrl(ups.getSkipContent());

            // The skip content above fills url, while the routing fields come only from this
            // custom parameter map.
            Map<String, String> params = ups.getParams();

            if (params != null) {
                pushData.setMsgId(params.get("msgId"));
                //跳转目标
                pushData.setTarget(NumberUtils.parseInt(params.get("target")));
                pushData.setType(params.get("type"));

                pushData.setType2(params.get("type2"));
                pushData.setBusinessId(params.get("businessId"));
                pushData.setUserId(params.get("userId"));
                pushData.setSound(params.get("sound"));
                pushData.setBizArgs(params.get("bizArgs"));
            }

            return pushData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the Huawei extra JSON. The title is always the fixed app name, and the alert text and
     * sound come from a nested aps object rather than from the top level.
     */
    public PushData parseHuaWeiPushData(String personExtBelt) {
        if (StringUtil.isEmpty(personExtBelt)) {
            return null;
        }

        try {
            JSONObject resultObject = new JSONObject(personExtBelt);
            PushData pushData = new PushData();
            pushData.setTitle("车智汇");
            pushData.setMsgId(resultObject.optString("msgId"));
            pushData.setUrl(resultObject.optString("url"));
            pushData.setTarget(resultObject.optInt("target"));
            pushData.setType(resultObject.optString("type"));
            pushData.setParam(resultObject.optString("param"));
            pushData.setType2(resultObject.optString("type2"));
            pushData.setBusinessId(resultObject.optString("businessId"));
            pushData.setUserId(resultObject.optString("userId"));
            pushData.setBizArgs(resultObject.optString("bizArgs"));

            // If aps is missing, content and sound are left unset, while every routing field above
            // is still filled.
            JSONObject apsObject = resultObject.optJSONObject("aps");
            if (apsObject != null) {
                pushData.setContent(apsObject.optString("alert"));
                pushData.setSound(apsObject.optString("sound"));
            }

            return pushData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析小米推送自定义参数数据
     *
     * @param message mipush消息体
     * @return
     */
    public PushData parseMiPushData(MiPushMessage message) {

        PushData data;

        if (message == null) {
            return null;
        }

        Map<String, String> extra = message.getExtra();
        // A message without extras gives null, which makes clickNotification return at once.
        if (extra == null) {
            return null;
        }

        data = new PushData();
        String intent_uri = extra.get("intent_uri");
        String type = extra.get("type");
        data.setUrl(intent_uri);
        data.setType(type);
        data.setBusinessId(extra.get("businessId"));
        data.setType2(extra.get("type2"));
        data.setMsgId(extra.get("msgId"));
        data.setBizArgs(extra.get("bizArgs"));
        return data;
    }

    /**
     * 点击推送消息，进行事件分发
     *
     * @param ctx       上下文
     * @param data      推送消息的数据解析模型
     * @param pushModel 推送渠道
     */
    public void clickNotification(Context ctx, PushData data, int pushModel) {
        if (ctx == null || data == null) {
            return;
        }

        String url = data.getUrl();
        int pageDirect = data.getTarget();
        String params = data.getParam();
        String type = data.getType();

        // Cold start: WelcomeActivity is launched and the destination is saved instead of opened,
        // because the main screens do not exist yet.
        if (!AppManager.getInstance().isHasActivity(MainActivity.class)) {
            AppManager.getInstance().launchActivity(ctx, WelcomeActivity.class);

            // Type 9001001 opens the message centre only when the app is running. On a cold start
            // nothing is stored, so the user just lands on the normal start flow.
            if ("9001001".equals(type)) {
                return;
            }

            // For type 21101003, the whole PushData is kept on the CarWaterDialog singleton, which
            // lets it be picked up later instead of being saved as a deep link.
            if ("21101003".equals(type)) {
                CarWaterDialog.getsInstance().setTag(data);
                return;
            }

            SpLocalCache cache = new SpLocalCache<>(DeepLinkBean.class);
            DeepLinkBean bean = new DeepLinkBean();
            bean.setUrl(url);

            Uri uri = url != null ? Uri.parse(url) : null;
            if (uri != null) {
                bean.setScheme(uri.getScheme());
                bean.setHost(uri.getHost());
            }
            bean.setParam(params);
            cache.save(bean); //持久化存储
        } else {
            // A tap is ignored while ForceNoticeActivity is the current screen, so the forced
            // notice cannot be bypassed by a push.
            if (AppManager.getInstance().isCurrent(ForceNoticeActivity.class)) {
                return;
            }
            if ("9001001".equals(type)) {
                //这是自定义跳转到站内信页面
                AppManager.getInstance().launchActivity(ctx, MessageCenterActivity.class);
                return;
            }

            // If the app is in the foreground, type 21101003 skips this branch and falls through
            // to normal url or target routing below.
            if ("21101003".equals(type) && !AppContext.isForeground) {
                CarWaterDialog.getsInstance().setTag(data);
                Intent intent = new Intent();
                intent.setClass(ctx, MainActivity.class);
                // Starting an activity from a non-Activity context, such as a receiver, requires
                // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(ctx instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ctx.startActivity(intent);
                return;
            }
            if (!TextUtils.isEmpty(url) && url.startsWith("iauto360")) {
                try {
                    String temp = UrlUtil.getHost(url);
                    if (!TextUtils.isEmpty(temp) && Base64.isBase64(temp)) {
                        url = "iauto360://" + new String(Base64.decode(temp, 0));
                        LogHelper.getInstance().i("iAuto360_push", "PushManager decode url = " + url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashManager.getInstance().uploadThrowable(e);
                }
            }
            // Routing happens before the click is reported, so a failure in the statistics call
            // cannot block navigation.
            turnToPage(ctx, url, pageDirect, params);
            //上报push点击数据
            MessageNotification.statClickNotification(ctx, data, pushModel);
        }

    }

    /**
     * 在8.0+设备上创建推送所用的通知Channel
     */
    public void createPushChannel(Context context) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //只执行一次
            boolean create = CommSharePreferenceUtil.getInstance().getBoolean("create_push_channel", false);
            if (create) {
                return;
            }

            boolean can = true;

            if (RomUtil.isEmui()) {
                String huaWeiRomVersion = RomUtil.getRomVersion();
                // An unreadable EMUI version stops channel creation without setting the flag.
                if (TextUtils.isEmpty(huaWeiRomVersion)) {
                    return;
                }
                // compareVersion is treated as negative below the reference version, so for
                // example 9.1.0 gives can = false and 10.0.0 or 11.0.0 gives true.
                can = VersionUtil.compareVersion(huaWeiRomVersion, "10.0.0") >= 0;
            } else if (RomUtil.isOppo() && HeytapPushManager.isSupportPush()) {
                can = true;
            } else {
                can = false;
            }

            if (!can) {
                return;
            }

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The group must exist before createChannel assigns the sound channels to it through
            // setGroup.
            nm.createNotificationChannelGroup(new NotificationChannelGroup("group_push_voice", "语音通知"));

            // The six voice channels, each with its own bundled sound, are created on EMUI only.
            // OPPO devices get just the general channel below.
            if (RomUtil.isEmui()) {
                createChannel(context, "pre61", "行车震动语音", "车辆在行驶状态下震动的提醒", R.raw.collisionalarm);
                createChannel(context, "pre72", "停车震动语音", "车辆在熄火状态下震动的提醒", R.raw.shakealarm);
                createChannel(context, "pre96", "风险驾驶语音", "发生风险驾驶时的提醒", R.raw.tireddrivingalarm);
                createChannel(context, "pre102", " 上下班避堵提醒语音", "上下班时刻点火的避堵提醒", R.raw.road_on_work);
                createChannel(context, "pre213", "车况异常语音", "点火时车况异常的提醒", R.raw.soundyc);
                createChannel(context, "pre233", "车辆启动语音", "汽车点火提醒", R.raw.soundnone);
            }

            // A soundId of 0 makes createChannel skip the custom sound and the group, so this
            // channel uses the system default sound and stays ungrouped.
            createChannel(context, "pre54", "重要车况提醒", "停车熄火、车辆体检、驾驶评测等车况相关消息提醒", 0);

            CommSharePreferenceUtil.getInstance().putBoolean("create_push_channel", true);

        }
    }

    /**
     * Builds a high-importance channel with vibration and lights. Once Android has created a
     * channel with a given id, calling this again with the same id cannot change its sound or
     * importance; only the name and description are updated.
     */
    public static void createChannel(Context context, String channelId, String name, String description, int soundId) {
        if (context == null) {
            return;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String pkgName = context.getPackageName();
        // Returns silently when the service or the package name is unavailable, so callers get no
        // signal that no channel was created.
        if (nm == null || TextUtils.isEmpty(pkgName)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);

            if (soundId != 0) {
                //设置音频属性
                Uri builtSound = Uri.parse("android.resource://" + pkgName + "/" + soundId);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();
                channel.setSound(builtSound, audioAttributes);
                // Only channels with a custom sound join the voice group, which keeps the general
                // channel outside it.
                channel.setGroup("group_push_voice");
            }
            channel.setDescription(description);
            // Android reads the array as alternating off and on durations in milliseconds: wait
            // 100, vibrate 200, wait 300.
            channel.setVibrationPattern(new long[]{100, 200, 300});
            channel.enableLights(true);
            channel.enableVibration(true);
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * A non-empty url always wins over the numeric target. The param string is passed to
     * DeepEngine only on the url path.
     */
    private void turnToPage(Context context, String url, int target, String params) {
        if (StringUtil.isNotEmpty(url)) {
            DeepEngine.getInstance().navigate(context, url, null, params);
        } else {
            Intent intent = launchToActivity(context, target);
            // launchToActivity returns an intent with no component when the user is not logged in,
            // when ImproveInfoActivity is open, or when the target is handled by its own
            // navigation, such as targets 1, 3, 23, 25, 27 and 29. The component check stops an
            // empty intent from being started.
            if (intent != null && intent.getComponent() != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Maps the numeric target to a screen. The caller starts the activity when the returned intent
     * has a class set; web targets navigate directly in here instead. For example, target 2 opens
     * ViolationActivity, and an unknown value such as 99 falls to the message centre.
     */
    private Intent launchToActivity(Context context, int target) {
        Intent intent = new Intent();
        // NEW_TASK is added up front because the context may be an application or receiver context
        // rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //没登录就直接跳转到一键登录页面
        Set cache = UserSharePreferenceUtil.getInstance().getSpLocalCache();
        // An empty user cache is treated as logged out. The login flow is started here and null is
        // returned, so turnToPage opens nothing else.
        if ((cache != null ? cache.size() : 0) == 0) {
            OneKeyLoginController.getInstance().gotoLogin(null);
            return null;
        }

        // While the user is completing their profile, the returned intent has no class, so the tap
        // opens nothing and the profile flow stays in front.
        if (AppManager.getInstance().isHasActivity(ImproveInfoActivity.class)) {
            //处于完善个人信息页面时不指定跳转目标
            return intent;
        }

        switch (target) {
            case 0:
                intent.setClass(context, MainActivity.class);
                break;
            case 1:
            // Targets 1 and 27 deliberately leave the intent without a class, so the tap only
            // dismisses the notification.
            case 27:
                break;
            case 2:
                intent.setClass(context, ViolationActivity.class);
                break;
            case 3:
                // Web pages are opened directly through the factory. The intent stays without a
                // class, so turnToPage does not start a second screen.
                WebJumperFactory.getInstance().registerAndGo(context, "", "lifecycle_maintain_home_page", new WebMaintainHomePage());
                break;
            case 4:
                intent.setClass(context, CarWashCouponActivity.class);
                break;
            case 7:
                intent.setClass(context, MessageCenterActivity.class);
                break;
            case 8:
                intent.setClass(context, MaintenanceActivity.class);
                break;
            case 9:
                intent.setClass(context, DriverEvaluateActivity.class);
                break;
            case 11:
                intent.setClass(context, CheckCarActivity.class);
                break;
            case 12:

                intent.setClass(context, SafeActivity.class);
                break;
            case 13:
                intent.setClass(context, CarManagerActivity.class);
                break;
            case 14:
                intent.setClass(context, DriverMedalActivity.class);
                break;
            case 15:
                intent.setClass(context, MaintainExpertActivity.class);
                break;
            case 21:
                intent.setClass(context, IllegalCarInfoActivity.class);
                break;
            case 23:
                WebPkPage.registerAndGo(context);
                break;
            case 24:
                intent.setClass(context, MessageCenterActivity.class);
                break;
            case 25:
                WebJumperFactory.getInstance().registerAndGo(context, "type=2", "lifecycle_mall_page", new WebMallPage());
                break;
            case 26:
                // index 1 is passed to EventHallActivity as a starting index.
                intent.putExtra("index", 1);
                intent.setClass(context, EventHallActivity.class);
                break;
            case 29:
                // The voltage page url comes from the cached init response. If that response or
                // its URL_VOLTAGE is missing, the tap opens nothing.
                SpLocalCache<InitResponse> spLocalCache = new SpLocalCache<>(InitResponse.class);
                InitResponse initResponse = spLocalCache.read();
                if (initResponse != null) {
                    if (StringUtil.isNotEmpty(initResponse.URL_VOLTAGE)) {
                        String url = initResponse.URL_VOLTAGE;
                        String title = context.getResources().getString(R.string.main_voltage);
                        DeepEngine.getInstance().navigate(context, url, title, null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                break;
            case 31:
                intent.setClass(context, MaintenanceActivity.class);
                break;
            default:
                intent.setClass(context, MessageCenterActivity.class);
                break;
        }
        return intent;
    }

    /**
     * 上报推送统计
     */
    public void countPush(int pushModel, String msgId, String receivedTime) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        // enqueue makes the request asynchronous, so this method returns before the result is
        // known, and the callbacks run later.
        ApiPush request = YmApiRequest.getInstance().create(ApiPush.class);
        request.countPush(new YmRequestParameters(
                ApiPush.COUNT_PUSH, msgId, receivedTime).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        BaseResponse result = (BaseResponse) response.body();
                        if (result != null && result.isSuccess()) {
                            // Only codes 1001, 1002, 1003, 1005 and 1008 have a statistics event.
                            // Any other pushModel still logs success but records no event.
                            switch (pushModel) {
                                case 1001:
                                    StatManager.getInstance().addCommonEvent("jpush_notified_platform");
                                    break;
                                case 1002:
                                    StatManager.getInstance().addCommonEvent("mipush_notified_platform");
                                    break;
                                case 1003:
                                    StatManager.getInstance().addCommonEvent("hwpush_notified_platform");
                                    break;
                                case 1008:
                                    StatManager.getInstance().addCommonEvent("baidupush_notified_platform");
                                    break;
                                case 1005:
                                    StatManager.getInstance().addCommonEvent("vivopush_notified_platform");
                                    break;
                            }
                            LogHelper.getInstance().i("iAuto360_push", "Notified platform received push. - successful");
                            // Success and server-side failure are both written to the local log as
                            // well as to the console.
                            LogHelper.getInstance().writeLocalLog("iAuto360_push", "Notified platform received push. - successful");
                        } else {
                            LogHelper.getInstance().i("iAuto360_push", "Notified platform received push. - failed");
                            LogHelper.getInstance().writeLocalLog("iAuto360_push", "Notified platform received push. - failed");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A network failure is logged only to the console, not to the local log
                        // file, unlike the server-side failure above.
                        LogHelper.getInstance().i("iAuto360_push", "Notified platform received push. - failed");
                    }
                });
    }

}

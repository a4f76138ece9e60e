/*
 * Collects the push tokens that each push channel reports, keyed by its system code, and sends
 * them to the server once a user id is known. sendPushMessage is the entry point: under the class
 * lock it stores the token and records the first channel that reported, then calls
 * uploadPushToken. That upload sends the first channel's code and token together with the JSON
 * list from getModelList. checkPushState posts device details with the same list and caches a
 * successful reply. copyPushVoiceToSDCard copies the bundled alert sounds once, guarded by a
 * preference flag.
 */
package com.ym.ecpark.commons.push;

import android.os.Build;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.RomUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiPush;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckPushStateResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.CrashManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.router.ext.FileUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description 推送工具
 */
public abstract class PushUtil {
    /**
     * Created once when the class loads and shared by the upload and state-check requests.
     */
    private static ApiPush apiPush = YmApiRequest.getInstance().create(ApiPush.class);
    /**
     * Holds only the most recent upload call, because each upload overwrites it.
     */
    private static Call pushResponseCall;
    /**
     * Keys are system codes as decimal strings and values are tokens, so a second token for the
     * same code replaces the first: sendPushMessage(1005, "a") then (1005, "b") leaves "1005"
     * mapped to "b".
     */
    private static Map sTokenMap = new HashMap<>();
    //最初的推送类型
    private static String sFirstSystemCode = null;

    /**
     * 获取最初的推送token
     */
    public static String getFirstPushToken() {
        synchronized (PushUtil.class) {
            // Gives an empty string instead of null while no token or first code has been
            // recorded.
            return null != sTokenMap && !sTokenMap.isEmpty() && !TextUtils.isEmpty(sFirstSystemCode) ?
                    (String) sTokenMap.get(sFirstSystemCode) : "";
        }
    }

    public static String getPushToken(int type) {
        synchronized (PushUtil.class) {
            // The int is turned into its string key, so type 1005 looks up "1005"; an unregistered
            // type yields null.
            return (String) sTokenMap.get(String.valueOf(type));
        }
    }

    /**
     * Read without the class lock, unlike the other accessors.
     */
    public static String getFirstSystemCode() {
        return sFirstSystemCode;
    }

    /**
     * 上传push token
     */
    public static void uploadPushToken() {
        // Nothing is uploaded until at least one channel has reported a token.
        if (null == sTokenMap || sTokenMap.isEmpty()) {
            return;
        }
        String deviceType = SystemUtil.MOBILE_NAME + "(" + Build.MODEL + ")";
        String deviceVersion = "Android: " + Build.VERSION.RELEASE;
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        //用户id为空不上传token
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        String firstSystemCode = PushUtil.getFirstSystemCode();
        String firstPushToken = PushUtil.getFirstPushToken();
        String deviceId = PhoneInfoUtil.getIMEI(AppContext.getInstance());
        String romName = RomUtil.getRomName();
        String romVersion = RomUtil.getRomVersion();

        LogHelper.getInstance().i("iAuto360_push", "发送推送消息 -> userId = " + userId
                + "; model = " + firstSystemCode + "; token = " + firstPushToken);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "发送推送消息 -> userId = " + userId
                + "; model = " + firstSystemCode + "; token = " + firstPushToken);
        // The arguments go in this order: user id, first token, device type, OS version, first
        // system code, device id, ROM name, ROM version, and the JSON list covering every channel.
        String param = new YmRequestParameters(ApiPush.PUSH_DATA,
                userId,
                firstPushToken,
                deviceType, deviceVersion, firstSystemCode, deviceId,
                romName, romVersion, getModelList())
                .toString();
        LogHelper.getInstance().i("iAuto360_push", "PushUtil uploadPushToken param = " + param);
        pushResponseCall = apiPush.setPushMst(param, InterfaceParameters.TRANS_PARAM_V);
        System.out.println("推送参数" + param);
        pushResponseCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                BaseResponse body = (BaseResponse) response.body();
                // A null body (Retrofit gives null for non-2xx replies) stores false for the
                // upload status; a body whose isSuccess is false leaves the stored flag unchanged.
                if (null != body) {
                    if (body.isSuccess()) {
                        LogHelper.getInstance().i("iAuto360_push", "upload push token successful");
                        LogHelper.getInstance().writeLocalLog("iAuto360_push", "upload push token successful");
                        CommSharePreferenceUtil.getInstance().putBoolean("push_token_upload_status", true);
                    }
                } else {
                    CommSharePreferenceUtil.getInstance().putBoolean("push_token_upload_status", false);
                    LogHelper.getInstance().e("iAuto360_push", "upload push token failed");
                    LogHelper.getInstance().writeLocalLog("iAuto360_push", "upload push token failed");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only logs and leaves the stored upload status as it was.
                LogHelper.getInstance().e("iAuto360_push", "upload push token is failed because network disconnect");
                Logger.e(t.getMessage());
            }
        });
    }

    /**
     * 检测推送状态
     */
    public static void checkPushState() {
        String deviceId = PhoneInfoUtil.getIMEI(AppContext.getInstance());
        String deviceType = SystemUtil.MOBILE_NAME + "(" + Build.MODEL + ")";
        String deviceVersion = "Android: " + Build.VERSION.RELEASE;
        // deviceType and deviceVersion always carry fixed text, so in practice only an empty
        // device id skips the request.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(deviceVersion)) {
            String param = new YmRequestParameters(ApiPush.CHECK_PUSH_STATE, deviceId, deviceType, deviceVersion, getModelList()).toString();
            apiPush.checkPushState(param, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    CheckPushStateResponse body = (CheckPushStateResponse) response.body();
                    if (null != body && body.isSuccess()) {
                        // Only a successful reply is saved through LocalCache, so a failed check
                        // keeps the earlier cached state.
                        LocalCache pushStateCache = new LocalCache(CheckPushStateResponse.class);
                        pushStateCache.save(body);
                    }
                }

                // Failures are ignored, and no retry is made here.
                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    public static void sendPushMessage(int systemCode, String pushToken) {
        // An empty token changes neither the map nor the first code and triggers no upload.
        if (StringUtil.isEmpty(pushToken))
            return;

        synchronized (PushUtil.class) {
            //向map集合中添加model和pushToken，
            sTokenMap.put(String.valueOf(systemCode), pushToken);
            // Only the first channel to report becomes the first code. If 1005 reports first and
            // another code follows, 1005 stays first even when its token is later replaced.
            if (TextUtils.isEmpty(sFirstSystemCode)) {
                sFirstSystemCode = String.valueOf(systemCode);
            }
        }
        //上传到服务端（包含model 的list 集合）
        uploadPushToken();
    }

    /**
     * 获取model集合
     */
    public static String getModelList() {
        // The lock keeps this iteration from overlapping a put in sendPushMessage.
        synchronized (PushUtil.class) {
            if (null == sTokenMap || sTokenMap.isEmpty()) {
                // Returns an empty string rather than "[]" when no token is stored.
                return "";
            }

            JSONArray jsonArray = new JSONArray();
            Iterator iterator = sTokenMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String token = (String) entry.getValue();
                JSONObject jsonObject = new JSONObject();
                // Each entry becomes an object such as {"subModel":"1005","subToken":"abc"}; the
                // array follows HashMap iteration order, not the order of registration.
                try {
                    jsonObject.put("subModel", key);
                    jsonObject.put("subToken", token);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    // An entry that fails to serialise is left out and the rest are still
                    // returned.
                    e.printStackTrace();
                }
            }
            return jsonArray.toString();
        }
    }

    //将推送声音文件从raw文件夹复制到sdcard
    public static void copyPushVoiceToSDCard() {
        //复制标识
        boolean hasWriteFile = CommSharePreferenceUtil.getInstance().getBoolean("has_write_voice_file", false);
        LogHelper.getInstance().i("iAuto360_track", "PushUtil copyPushVoiceToSDCard hasWriteVoiceFile = " + hasWriteFile);
        // Once the flag is true, the sounds are never copied again.
        if (hasWriteFile)
            return;

        // The copying is handed to ThreadManager so the caller does not wait on file I/O.
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                AppContext appContext = AppContext.getInstance();
                if (appContext == null) {
                    return;
                }
                try {
                    String path = AppConstant.PUSH_VOICE_PATH;
                    FileUtil.copyFilesFromRaw(appContext, R.raw.collisionalarm, "collisionalarm.mp3", path);
                    FileUtil.copyFilesFromRaw(appContext, R.raw.road_on_work, "road_on_work.mp3", path);
                    FileUtil.copyFilesFromRaw(appContext, R.raw.shakealarm, "shakealarm.mp3", path);
                    FileUtil.copyFilesFromRaw(appContext, R.raw.soundnone, "soundnone.mp3", path);
                    FileUtil.copyFilesFromRaw(appContext, R.raw.soundyc, "soundyc.mp3", path);
                    FileUtil.copyFilesFromRaw(appContext, R.raw.tireddrivingalarm, "tireddrivingalarm.mp3", path);
                    // The flag is set only after all six copies finish without an exception, so
                    // any failure leaves it false and the next call copies every file again.
                    CommSharePreferenceUtil.getInstance().putBoolean("has_write_voice_file", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides printing it, the exception is passed to CrashManager.
                    CrashManager.getInstance().uploadThrowable(e);
                }
            }
        });
    }
}

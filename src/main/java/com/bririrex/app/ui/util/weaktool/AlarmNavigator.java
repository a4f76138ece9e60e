/*
 * Static entry points that open the app's screens from outside an activity, for example from a
 * notification payload. Both open methods first call VApplication's init. They start the splash
 * screen when the app is not yet initialized or the SDK config manager is missing, and otherwise
 * the main screen or the alarm detail screen. openAlarmDetail first parses a JSON payload into the
 * static collisionDetail record. The session fields and the debug flag are plain static state set
 * by the two setters.
 */
package com.bririrex.app.ui.util.weaktool;

import android.app.Application;
import android.content.Intent;

import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.model.EventRecord;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.JACAlarmDetailActivity;
import com.bririrex.app.ui.activity.MainActivity;
import com.bririrex.app.ui.activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmNavigator {

    public static boolean debugMode;

    public static String sessionKey = "";
    public static String serverUrl = "";
    public static String userName = "";

    /**
     * Last alarm parsed by openAlarmDetail. This is shared static state, replaced on every call,
     * even when parsing fails partway.
     */
    public static EventRecord collisionDetail;

    public static void openHomeOrSplash(Application application) {
        VApplication.getInstance().init(application);

        Intent intent;
        if (!VApplication.getInstance().initialized || SdkManager.getInstance().configMgr == null) {
            intent = new Intent(VApplication.getInstance().getAppContext(), SplashActivity.class);
        } else {
            intent = new Intent(VApplication.getInstance().getAppContext(), MainActivity.class);
        }
        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VApplication.getInstance().getAppContext().startActivity(intent);
    }

    public static void openAlarmDetail(Application application, String detailJsonStr) {
        VLog.v("SdkUitls", "displayCollisionMessageDetail:" + detailJsonStr);
        try {
            collisionDetail = new EventRecord();
            // Throws JSONException for text that is not a JSON object. The opt getters below fall
            // back to 0, NaN or an empty string for missing keys.
            JSONObject json = new JSONObject(detailJsonStr);
            collisionDetail.setChangeReason(json.optInt("changeReason"));
            collisionDetail.setLatitude(json.optDouble("latitude"));
            // Heading is read from the key "latd".
            collisionDetail.setHeading(json.optDouble("latd"));
            collisionDetail.setServerTime(json.optLong("serverTime"));
            collisionDetail.setId(json.optLong("id"));
            collisionDetail.setTime(json.optLong("time"));
            collisionDetail.setEventType(json.optInt("eventType"));
            collisionDetail.setUuid(json.optString("uuid"));
            collisionDetail.setLongitude(json.optDouble("longitude"));
            // A "detail" object is required. Without it getJSONObject throws JSONException, which
            // is caught and logged below.
            JSONObject detail = json.getJSONObject("detail");
            collisionDetail.setVideoUrl(detail.optString("videourl"));
            collisionDetail.setHdUrl(detail.optString("hdurl"));
            collisionDetail.setThumbnailUrl(detail.optString("thumbnailurl"));
            collisionDetail.setStatus(detail.optInt("status"));
            collisionDetail.setSpeed(detail.optInt("speed"));

            Intent intent;

            VApplication.getInstance().init(application);
            if (!VApplication.getInstance().initialized || SdkManager.getInstance().configMgr == null) {
                intent = new Intent(VApplication.getInstance().getAppContext(), SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The splash path gets only this marker extra; the parsed record stays in
                // collisionDetail and is not attached.
                intent.putExtra("from_push_msg", true);
                VApplication.getInstance().getAppContext().startActivity(intent);

            } else {
                intent = new Intent(VApplication.getInstance().getAppContext(), JACAlarmDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("jac_alarm_detail", collisionDetail);
                VApplication.getInstance().getAppContext().startActivity(intent);
            }


        } catch (JSONException e) {
            // Parse failures are only logged, and no screen is started.
            VLog.v("SdkUitls", e.toString());
        }
    }

    /**
     * Leaves serverUrl unchanged.
     */
    public static void setSessionInfo(String key, String name) {
        sessionKey = key;
        userName = name;
    }

    public static void setDebugMode(boolean debugMode) {
        AlarmNavigator.debugMode = debugMode;
    }

}

/*
 * Turns incoming push payloads into system notifications, de-duplicated through a local database
 * table, with optional alert sounds and click statistics. notify first counts the push. It then
 * skips it when a PushLocalData row with the same message id exists, or when the payload's user id
 * differs from the logged-in one. Otherwise it posts the notification and starts
 * MediaPlayerService when the sound name maps to a raw resource. Last, it records the row. The
 * message id falls back to business id plus device IMEI when the payload has none, and its hash is
 * used as the notification id. Clicks go through NotificationClickReceiver and are reported by
 * statClickNotification.
 */
package com.ym.ecpark.commons.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.common.stat.bean.YmStatMessageExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.push.NotificationClickReceiver;
import com.ym.ecpark.commons.push.PushData;
import com.ym.ecpark.commons.push.PushManager;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.CrashManager;

import java.util.Map;

public abstract class MessageNotification {
    /**
     * Request code for each click PendingIntent. Intent equality ignores extras, so a fresh code
     * per notification keeps FLAG_UPDATE_CURRENT from overwriting another notification's payload.
     */
    private static int sPendingId = 0;
    /**
     * 显示通知消息
     */
    public static void notify(Context context, PushData pushData, int type) {
        if(context == null || pushData == null) {
            return;
        }
        // Counted before the duplicate check, so repeated deliveries of one message are each
        // counted.
        PushManager.getInstance().countPush(type, pushData.getMsgId(), System.currentTimeMillis()+"");
        // 判断消息是否已经显示过
        boolean hasShow = checkNotificationHasShow(context, pushData);
        LogHelper.getInstance().i("iAuto360_push", "MessageNotification notify hasShow = " + hasShow + " pushData = " + pushData);
        if (hasShow) {
            return;
        }
        String pushUserId = pushData.getUserId();
        String localUserId = UserSharePreferenceUtil.getInstance().getUserId();
        // The user check applies only when both ids are non-empty, so a push without a user id, or
        // one arriving while nobody is logged in, is still shown.
        if(!TextUtils.isEmpty(pushUserId) && !TextUtils.isEmpty(localUserId) && !pushUserId.equals(localUserId)) {
            String msg = "MessageNotification notify pushUserId = " + pushUserId + " localUserId = " + localUserId;
            LogHelper.getInstance().i("iAuto360_push", msg);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
            return;
        }
        showNormalNotification(context, pushData, type);
        int soundRes = getSoundRes(pushData.getSound());
        String msg = "MessageNotification notify soundRes = " + soundRes;
        LogHelper.getInstance().i("iAuto360_push", msg);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
        if (soundRes != 0) {
            startMediaPlayService(context, soundRes);
        }
        // The message is marked as shown only after it was posted and any sound was started.
        setNotificationHasShow(context, pushData, type);
    }

    /**
     * 判断消息是否显示过
     */
    public static boolean checkNotificationHasShow(Context context, PushData pushData) {
        if (context == null || pushData == null) {
            return false;
        }
        // Without a resolvable message id the payload is always treated as new.
        String messageId = getMsgId(context, pushData);
        if(TextUtils.isEmpty(messageId)) {
            return false;
        }
        LogHelper.getInstance().i("iAuto360_push", "MessageNotification checkNotificationHasShow msgId = " + messageId);
        int count = 0;
        // A database error leaves count at 0, so the message is treated as not yet shown.
        try {
            count = EasySql.getDefault().query(PushLocalData.class).where("msgId", "=", messageId).count();
        } catch (Exception e) {
            e.printStackTrace();
            CrashManager.getInstance().uploadThrowable(e);
        }
        if(count > 0) {
            return true;
        }
        return false;
    }

    /**
     * 记录消息已经显示
     */
    public static void setNotificationHasShow(Context context, PushData pushData, int type) {
        if(context == null || pushData == null) {
            return;
        }
        // Without a message id nothing is stored, which matches checkNotificationHasShow returning
        // false for such payloads.
        String messageId = getMsgId(context, pushData);
        if(TextUtils.isEmpty(messageId)) {
            return;
        }
        PushLocalData pushLocalData = new PushLocalData();
        pushLocalData.setMsgId(messageId);
        pushLocalData.setTitle(pushData.getTitle());
        pushLocalData.setContent(pushData.getContent());
        pushLocalData.setPushType(type);
        pushLocalData.setUserId(pushData.getUserId());
        pushLocalData.setCreateTime(System.currentTimeMillis());
        pushLocalData.setUpdateTime(System.currentTimeMillis());
        try {
            // Insert failures are reported but not rethrown, so the message stays unrecorded and a
            // later delivery is shown again.
            EasySql.getDefault().curd(PushLocalData.class).insert(pushLocalData);
        } catch (Exception e) {
            e.printStackTrace();
            CrashManager.getInstance().uploadThrowable(e);
        }
    }

    /**
     * Resolves the de-duplication key: the payload msgId when set, otherwise businessId + "_" +
     * IMEI; for business id "B7" the key is "B7_" followed by the IMEI. Returns null when both ids
     * are empty.
     */
    private static String getMsgId(Context context, PushData pushData) {
        if(context == null || pushData == null) {
            return null;
        }
        String pushMessageId = pushData.getMsgId();
        if(TextUtils.isEmpty(pushMessageId)) {
            String businessId = pushData.getBusinessId();
            if(TextUtils.isEmpty(businessId)) {
                return null;
            }
            pushMessageId = businessId + "_" + PhoneInfoUtil.getIMEI(context);
        }
        return pushMessageId;
    }

    /**
     * 显示普通通知
     */
    private static void showNormalNotification(Context context, PushData pushData, int type) {
        if(context == null || pushData == null) {
            return;
        }
        String title;
        // A blank payload title falls back to a fixed Chinese title.
        if (StringUtil.isEmpty(pushData.getTitle())) {
            title = "车智汇";
        } else {
            title = pushData.getTitle();
        }
        String content = pushData.getContent();
        pushData.getUrl();
        pushData.getTarget();
        pushData.getMsgId();
        pushData.getParam();

        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon);
        final String mTitle = StringUtil.isEmpty(title)?resources.getString(com.vivo.push.R.string.app_name):title;
        final String mContent = content;

        // Derived from the message id, so every delivery of one message gets the same id.
        int id = getNotifyId(context, pushData);
        YmNotification.Builder builder = new YmNotification.Builder(context)
                .setNotificationSpecialId(id)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(mTitle)
                .setContentText(mContent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLargeIcon(bitmap)
                .setTicker(mContent)
                .setContentIntent(getPendingIntent(context, pushData, type))
                .setStyle(
                        new NotificationCompat.BigTextStyle().bigText(mContent)
                                .setBigContentTitle(mTitle)
                                .setSummaryText(null)
                )
                .setAutoCancel(true);
        // Replaces the small icon set in the chain above.
        builder.setSmallIcon(R.drawable.notifiicon);
        YmNotification manager = builder.create();
        manager.send();
    }

    /**
     * String.hashCode may be negative; -1 is returned when no message id can be formed.
     */
    private static int getNotifyId(Context context, PushData pushData) {
        int id = -1;
        if(context == null || pushData == null) {
            return id;
        }
        String msgId = getMsgId(context, pushData);
        if(!TextUtils.isEmpty(msgId)) {
            id = msgId.hashCode();
        }
        return id;
    }

    /**
     * 获取声音
     */
    private static int getSoundRes(String sound) {
        if (TextUtils.isEmpty(sound)) {
            return 0;
        }
        int soundRes = 0;
        switch (sound.toLowerCase()) {
            case "soundlh.caf":
            case "vehiclestartedno.caf":
                soundRes = R.raw.soundnone;
                break;
            case "soundyc.caf":
                soundRes = R.raw.soundyc;
                break;
            case "longdrivingalarm.caf":
            case "tireddrivingalarm.caf":
            case "overspeedalarm.caf":
                soundRes = R.raw.tireddrivingalarm;
                break;
            case "shakealarm.caf":
                soundRes = R.raw.shakealarm;
                break;
            case "collisionalarm.caf":
                soundRes = R.raw.collisionalarm;
                break;
            case "trafficconditionsbeforework.caf":
            case "trafficconditionsafterwork.caf":
                soundRes = R.raw.road_on_work;
                break;
            default:
                break;
        }
        return soundRes;
    }

    /**
     * 获取notification点击intent
     */
    private static PendingIntent getPendingIntent(Context appContext, PushData pushData, int type) {
        // The click broadcast carries the whole payload and the push type for
        // NotificationClickReceiver.
        Intent intent = new Intent(appContext, NotificationClickReceiver.class);
        intent.putExtra("push_data", pushData);
        intent.putExtra("push_type", type);
        return PendingIntent.getBroadcast(appContext, ++sPendingId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * soundRes is passed on unchanged; the service ignores a value of 0.
     */
    public static void startMediaPlayService(Context context, int soundRes) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.putExtra("sound_res", soundRes);
        try {
            String msg = "MessageNotification startMediaPlayService Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT;
            LogHelper.getInstance().i("iAuto360_push", msg);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
            // From API level 26 a background app must use startForegroundService, and
            // MediaPlayerService then calls startForeground in its onCreate.
            if (Build.VERSION.SDK_INT < 26) {
                context.startService(intent);
            } else {
                context.startForegroundService(intent);
            }
        } catch (Exception e) {
            // Start failures, such as the system refusing to start the service, are only logged
            // and reported.
            e.printStackTrace();
            CrashManager.getInstance().uploadThrowable(e);
            String msg = "MessageNotification startMediaPlayService e = " + e;
            LogHelper.getInstance().e("iAuto360_push", msg);
            LogHelper.getInstance().writeLocalLog("iAuto360_push", msg);
        }
    }

    public static void statNotification(Context context, PushData pushData, int type) {
    }

    // 记录点击消息通知
    public static void statClickNotification(Context context, PushData pushData, int type) {
        if (context == null || pushData == null) {
            return;
        }
        YmStatMessageExtendsValue ev = new YmStatMessageExtendsValue();
        ev.setMsgId(pushData.getMsgId());
        ev.setSource("notification");
        ev.setBusinessId(pushData.getBusinessId());
        ev.setBizType(pushData.getType2());
        ev.setPushPlatform(getPushPlatform(type));
        Map evMap = JsonUtil.objToMap(ev, YmStatMessageExtendsValue.class);
        evMap.put("appProcessStatus", getProcessStatus(context));
        YmStatHelper.getInstance().addCommonEvent("400120006", "message", "PushClick", evMap);
    }

    /**
     * Compares the current pid with the one stored under main_process_id. A match means the main
     * process is alive, split by AppContext.isForeground. Any other pid, including a missing
     * stored value, is reported as the main process being dead.
     */
    private static String getProcessStatus(Context context) {
        if(context == null) {
            return null;
        }
        if(Process.myPid() == CommSharePreferenceUtil.getInstance().getInt("main_process_id")) {
            if(AppContext.isForeground) {
                return "foreground";
            } else {
                return "backgroundAndMainAlive";
            }
        } else {
            return "backgroundAndMainDead";
        }
    }

    /**
     * Type codes 1002, 1003 and 1008 get their own platform labels; every other code gets the
     * default label.
     */
    private static String getPushPlatform(int type) {
        String pushPlatform = "JPush";
        switch (type) {
            case 1002:
                pushPlatform = "Xiaomi";
                break;
            case 1003:
                pushPlatform = "Huawei";
                break;
            case 1008:
                pushPlatform = "Baiduyun";
                break;
            default:
                break;
        }
        return pushPlatform;
    }
}

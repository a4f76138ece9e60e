/*
 * Receives Huawei HMS push callbacks. New tokens go to PushUtil.sendPushMessage with code 1003.
 * Data messages are parsed by PushManager into a PushData, shown via MessageNotification, acted on
 * in the current activity when the app is foreground, then counted. Foreground state comes from
 * AppContext.isForeground and the activity from AppManager.
 */
package com.ym.ecpark.commons.push;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.notification.MessageNotification;
import com.ym.ecpark.commons.request.CollisionStatusRequest;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.dialog.CarWaterDialog;
import com.ym.ecpark.obd.manager.AppManager;

public class HwPushMessageService extends HmsMessageService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogHelper.getInstance().i("iAuto360_push", "HwPushMessageService onNewToken token = " + token);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "HwPushMessageService onNewToken token = " + token);
        // A null or empty token is logged but not forwarded.
        if (!TextUtils.isEmpty(token))
            PushUtil.sendPushMessage(1003, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A null message returns before any logging.
        if (remoteMessage == null)
            return;
        String data = remoteMessage.getData();
        LogHelper.getInstance().i("iAuto360_push", "HwPushMessageService onMessageReceived data = " + data);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "HwPushMessageService onMessageReceived data = " + data);
        // Only the data payload is read; a message with an empty payload is logged and otherwise
        // ignored, and nothing is counted for it.
        if (!TextUtils.isEmpty(data)) {
            PushData pushData = PushManager.getInstance().parseHuaWeiPushData(data);
            if (pushData == null)
                return;
            // The notification is posted for every parsed message, foreground or not, before any
            // type-specific handling.
            MessageNotification.notify(getApplicationContext(), pushData, 1003);
            // Type actions need both a foreground app and a current activity: type 2002302 calls
            // CollisionStatusRequest.getCollisionStatus, and type 21101003 shows CarWaterDialog
            // with the PushData; other types get only the notification.
            if (AppContext.isForeground && AppManager.getInstance().currentActivity() != null) {
                if ("2002302".equals(pushData.getType()))
                    CollisionStatusRequest.getCollisionStatus(AppManager.getInstance().currentActivity());
                else if ("21101003".equals(pushData.getType()))
                    CarWaterDialog.getsInstance().show(AppManager.getInstance().currentActivity(), pushData);
            }
            // In the background a 21101003 message is stored on CarWaterDialog via setTag instead
            // of being shown; if the app is foreground but has no current activity, neither branch
            // runs.
            if (!AppContext.isForeground && "21101003".equals(pushData.getType())) {//后台跳转标识
                CarWaterDialog.getsInstance().setTag(pushData);
            }
            MessageNotification.statNotification(getApplicationContext(), pushData, 1003);
            StatManager.getInstance().addCommonEvent("hwpush_received_push");
        }
    }


}

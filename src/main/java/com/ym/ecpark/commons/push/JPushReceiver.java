/*
 * Handles JPush callbacks. A custom message is logged, parsed into PushData, shown as a
 * notification, possibly raised as a dialog in the foreground activity, used to wake the screen,
 * and counted as a stat event. Notification-arrived and notification-opened callbacks are only
 * logged. Registration saves the token. The same value 1001 is passed to showNotification,
 * wakeUpScreen and saveToken.
 */
package com.ym.ecpark.commons.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ym.ecpark.commons.notification.NotificationHelper;
import com.ym.ecpark.commons.prompt.PromptHelper;
import com.ym.ecpark.commons.statistics.helper.StatHelper;
import com.ym.ecpark.commons.storage.preference.PushTokenManager;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.dialog.CarWaterDialog;
import com.ym.ecpark.obd.manager.AppManager;
import ext.infra.app.base.core.log.StatReporter;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        // Both logging calls run before the null check, so a null message is still logged and
        // recorded.
        StatReporter.getInstance().log("iAuto360_push", "JPushReceiver onMessage customMessage = " + customMessage);
        StatReporter.getInstance().record("iAuto360_push", "JPushReceiver onMessage customMessage = " + customMessage);
        if (customMessage == null) {
            return;
        }
        // If the parser returns null, handling stops here, so no notification, dialog, wake-up or
        // stat event follows.
        PushData pushData = PushDataParser.getInstance().parse(customMessage);
        StatReporter.getInstance().log("iAuto360_push", "JPushReceiver onMessage pushData = " + pushData);
        StatReporter.getInstance().record("iAuto360_push", "JPushReceiver onMessage pushData = " + pushData);
        if (pushData == null) {
            return;
        }

        NotificationHelper.showNotification(context, pushData, 1001);

        // Dialogs are shown only when the app is flagged foreground and AppManager reports a
        // current activity. Type 2002302 goes to PromptHelper, type 21101003 goes to
        // CarWaterDialog, and any other type gets no dialog.
        if (AppContext.isForeground && AppManager.getInstance().currentActivity() != null) {
            if ("2002302".equals(pushData.getType())) {
                PromptHelper.show(AppManager.getInstance().currentActivity());
            } else if ("21101003".equals(pushData.getType())) {
                CarWaterDialog.getsInstance().show(AppManager.getInstance().currentActivity(), pushData);
            }
        }

        // In the background a 21101003 message is handed to the dialog singleton through setTag
        // rather than shown. In the foreground with no current activity, neither this branch nor
        // the one above runs.
        if (!AppContext.isForeground && "21101003".equals(pushData.getType())) {
            CarWaterDialog.getsInstance().setTag(pushData);
        }

        // This runs for every parsed message, whatever its type or the foreground state.
        NotificationHelper.wakeUpScreen(context, pushData, 1001);

        // 接收到推送
        StatHelper.getInstance().recordEvent("jpush_received_push");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        StatReporter.getInstance().log("iAuto360_push", "JPushReceiver onNotifyMessageArrived notificationMessage = " + notificationMessage);
        StatReporter.getInstance().record("iAuto360_push", "JPushReceiver onNotifyMessageArrived notificationMessage = " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        StatReporter.getInstance().log("iAuto360_push", "JPushReceiver onNotifyMessageOpened notificationMessage = " + notificationMessage);
        StatReporter.getInstance().record("iAuto360_push", "JPushReceiver onNotifyMessageOpened notificationMessage = " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        StatReporter.getInstance().log("iAuto360_push", "JPushReceiver onRegister token = " + registrationId);
        StatReporter.getInstance().record("iAuto360_push", "JPushReceiver onRegister token =  " + registrationId);
        // The registration id is stored under the same 1001 value passed to the notification calls
        // in onMessage.
        PushTokenManager.saveToken(1001, registrationId);
    }
}

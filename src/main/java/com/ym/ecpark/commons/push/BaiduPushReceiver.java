/*
 * Receives Baidu push SDK callbacks by subclassing its PushMessageReceiver. A bind result hands
 * the channel id to PushUtil.sendPushMessage with code 1008. A pass-through message is parsed by
 * PushManager into a PushData, shown through MessageNotification and counted under the same code.
 * Tag and unbind callbacks do nothing, and the notification callbacks only log, each to both the
 * LogHelper console and its local log.
 */
package com.ym.ecpark.commons.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.notification.MessageNotification;
import com.ym.ecpark.commons.stat.manager.StatManager;

import java.util.List;

public class BaiduPushReceiver extends PushMessageReceiver {


    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                       String requestId) {
        String logStr = "BaiduPushReceiver onBind" + " errorCode = " + errorCode +
                " channelId = " + channelId;
        LogHelper.getInstance().i("iAuto360_push", logStr);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", logStr);
        // Only the channel id gates the send; errorCode is logged but never checked, so any
        // non-empty channel id is forwarded whatever the error code.
        if (!TextUtils.isEmpty(channelId))
            PushUtil.sendPushMessage(1008, channelId);
    }

    /**
     * Unbind and the three tag callbacks have empty bodies, so their results are neither logged
     * nor acted on.
     */
    @Override
    public void onUnbind(Context context, int i, String s) {
    }

    @Override
    public void onSetTags(Context context, int i, List<String> list, List<String> list1,
                          String s) {

    }

    @Override
    public void onDelTags(Context context, int i, List<String> list, List<String> list1,
                          String s) {

    }

    @Override
    public void onListTags(Context context, int i, List<String> list, String s) {

    }

    @Override
    public void onMessage(Context context, String message, String customContentString,int mid) {
        String logStr = "BaiduPushReceiver onMessage" + " message = " + message +
                " customContentString = " + customContentString;
        LogHelper.getInstance().i("iAuto360_push", logStr);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", logStr);
        // A null or empty message stops here after logging, so nothing is parsed, shown or
        // counted.
        if (TextUtils.isEmpty(message))
            return;
        // A null PushData from the parser ends handling before any notification or stat call.
        PushData pushData = PushManager.getInstance().parseBaiduPushMessage(message);
        if (pushData == null) return;
        // The notification is posted before the stat calls, and both MessageNotification calls get
        // the same 1008 code.
        MessageNotification.notify(context, pushData, 1008);
        MessageNotification.statNotification(context, pushData, 1008);
        StatManager.getInstance().addCommonEvent("baidupush_received_push");
    }

    /**
     * Arrival and click are only logged; unlike onMessage, no PushData is built and PushManager is
     * not called.
     */
    @Override
    public void onNotificationArrived(Context context,
                                      String title,
                                      String description,
                                      String customContentString) {
        String logStr = "BaiduPushReceiver onNotificationArrived" + " title = " + title +
                " description = " + description +
                " customContentString = " + customContentString;
        LogHelper.getInstance().i("iAuto360_push", logStr);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", logStr);
    }

    @Override
    public void onNotificationClicked(Context context,
                                      String title,
                                      String description,
                                      String customContentString) {
        String logStr = "BaiduPushReceiver onNotificationClicked" + " title = " + title +
                " description = " + description +
                " customContentString = " + customContentString;
        LogHelper.getInstance().i("iAuto360_push", logStr);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", logStr);
    }
}

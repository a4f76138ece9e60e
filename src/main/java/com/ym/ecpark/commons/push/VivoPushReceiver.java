/*
 * Handles vivo push callbacks under the push channel code 1005. A new registration id is passed to
 * PushUtil, which stores and uploads it. A tapped notification is parsed by PushManager and
 * dispatched with the same code.
 */
package com.ym.ecpark.commons.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.ym.ecpark.common.log.manager.LogHelper;

/**
 * @Description vivo push 接收器
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogHelper.getInstance().i("iAuto360_push", "VivoPushReceiver onNotificationMessageClicked upsNotificationMessage = " + upsNotificationMessage);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "VivoPushReceiver onNotificationMessageClicked upsNotificationMessage = " + upsNotificationMessage);
        //vivo push点击，使用推送类型1005
        PushData pushData = PushManager.getInstance().parseVivoPushMessage(upsNotificationMessage);
        // A message that PushManager cannot turn into PushData is dropped without dispatching a
        // click.
        if (null == pushData) return;
        PushManager.getInstance().clickNotification(context, pushData, 1005);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        LogHelper.getInstance().i("iAuto360_push", "VivoPushReceiver onReceiveRegId regId = " + s);
        LogHelper.getInstance().writeLocalLog("iAuto360_push", "VivoPushReceiver onReceiveRegId regId = " + s);
        // An empty registration id is dropped here, before it reaches sendPushMessage, so it is
        // neither stored nor uploaded.
        if (!TextUtils.isEmpty(s)) {
            PushUtil.sendPushMessage(1005, s);
        }
    }
}

package com.ym.ecpark.commons.notification;

import android.content.Context;

import com.ym.ecpark.commons.push.PushData;

/**
 * 华为透传消息转为通知，见 {@link MessageNotification#notify(Context, PushData, int)}。
 */
public abstract class PushNotificationHandler {

    /** 华为推送通道。 */
    private static final int TYPE_HUAWEI = 1003;

    public static void handle(Context context, PushData pushData) {
        MessageNotification.notify(context, pushData, TYPE_HUAWEI);
    }
}

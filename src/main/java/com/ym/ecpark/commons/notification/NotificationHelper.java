package com.ym.ecpark.commons.notification;

import android.content.Context;
import android.os.PowerManager;

import com.ym.ecpark.commons.push.PushData;

/**
 * 推送通知：显示交给 {@link MessageNotification}，并可点亮屏幕。
 */
public abstract class NotificationHelper {

    private static final long WAKE_MILLIS = 3000;

    public static void showNotification(Context context, PushData pushData, int type) {
        MessageNotification.notify(context, pushData, type);
    }

    /** 屏幕关着时点亮几秒，让用户看到通知。 */
    public static void wakeUpScreen(Context context, PushData pushData, int type) {
        if (context == null || pushData == null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null || pm.isInteractive()) {
            return;
        }
        PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "iAuto360_push");
        lock.setReferenceCounted(false);
        lock.acquire(WAKE_MILLIS);
    }
}

/*
 * Receives the Huawei HMS push callbacks for the app. onToken stores the token locally and then
 * passes it to PushTokenHelper. onPushMsg decodes each pass-through message as UTF-8, parses it
 * into PushData, hands it to the notification handler, runs PushActionHandler only for one message
 * type while the app is in the foreground, and records a statistics event. onEvent removes the
 * notification by id when a notification or one of its buttons is opened; onPushState only
 * delegates to the base class.
 */
package com.ym.ecpark.commons.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.ym.ecpark.framework.core.log.AppLogger;
import com.ym.ecpark.commons.storage.preference.PushTokenManager;
import com.ym.ecpark.commons.notification.PushNotificationHandler;
import com.ym.ecpark.commons.action.PushActionHandler;
import com.ym.ecpark.commons.statistics.tracker.StatisticsTracker;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.manager.UserManager;

import java.io.UnsupportedEncodingException;

/**
 * 华为推送的监听类
 * 
 */
public class HuaWeiPushReceiver extends PushReceiver {
    
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // 接收token

        AppLogger.getInstance().info("iAuto360_push", "huawei token : " + token);
        // The same token line is written at both info and debug level.
        AppLogger.getInstance().debug("iAuto360_push", "huawei token : " + token);
        
        // 将token保存到本地
        PushTokenManager.getInstance().saveToken(token);
        
        // 处理token信息
        PushTokenHelper.handleToken(token);
    }
    
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // 接收透传消息
        try {
            // The JVM must support UTF-8, so the UnsupportedEncodingException catch below does not
            // fire for this charset.
            String content = new String(msg, "UTF-8");
            
            AppLogger.getInstance().info("iAuto360_push", "huawei push receive message : " + content);
            AppLogger.getInstance().debug("iAuto360_push", "huawei push receive message : " + content);
            
            // The parse result can be null, which is why the foreground branch below checks obj
            // before reading its type.
            PushData obj = PushMessageParser.getInstance().parse(content);
            PushNotificationHandler.handle(context, obj);
            
            // Only in the foreground, and only with a current activity, does this message type also
            // run PushActionHandler.
            if (obj != null && AppContext.isForeground) {
                // The constant-first equals keeps a null type from throwing and treats it as no
                // match.
                if ("2002302".equals(obj.getType())) {
                    // The current activity is read once for the null check and again for the call.
                    if (UserManager.getInstance().getCurrentActivity() != null) {
                        PushActionHandler.handle(UserManager.getInstance().getCurrentActivity());
                    }
                }
            }
            
            // The event is recorded for each message that gets this far without an exception,
            // whether or not the action handler ran.
            StatisticsTracker.getInstance().trackEvent("hwpush_received_push");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Every message returns false.
        return false;
    }
    
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing pushNotifyId defaults to 0, and 0 is treated as no notification, so
            // nothing is cancelled.
            int notifyId = extras.getInt("pushNotifyId", 0);
            AppLogger.getInstance().info("iAuto360_push", "onEvent notifyId : " + notifyId);
            
            if (0 != notifyId) {
                NotificationManager localNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                
                // getSystemService can return null, so cancel runs only when the service is
                // available.
                if (localNotificationManager != null) {
                    localNotificationManager.cancel(notifyId);    
                }
            }
            
            // The message text is only logged here and is not parsed or handled.
            String content = extras.getString("pushMsg");
            AppLogger.getInstance().info("iAuto360_push", "onEvent message : " + content);
        }
    }
    
    @Override
    public void onPushState(Context context, boolean pushState) {
        // Only the base behavior runs; the new push state is not used.
        super.onPushState(context, pushState);
    }
}

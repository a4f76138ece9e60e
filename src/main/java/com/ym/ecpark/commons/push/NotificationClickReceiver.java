/*
 * Handles the broadcast fired when a push notification is clicked: it reads the PushData
 * serialized under "push_data" and the integer "push_type" extra, then passes both to
 * PushManager.clickNotification.
 */
package com.ym.ecpark.commons.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.obd.manager.ThreadManager;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The work is handed to ThreadManager.execute instead of running inside onReceive; context
        // and intent are final so the runnable can capture them.
        ThreadManager.execute(new ThreadManager.RunnableEx() {
            @Override
            public void run() {
                PushData pushData = (PushData) intent.getSerializableExtra("push_data");
                LogHelper.getInstance().i("iAuto360_push", "NotificationClickReceiver onReceive "+"pushData ="+pushData);
                // A missing push_type gives 0, and a missing push_data gives a null pushData; both
                // are passed on unchanged.
                int pushType = intent.getIntExtra("push_type", 0);
                PushManager.getInstance().clickNotification(context, pushData, pushType);
            }
        });
    }
}

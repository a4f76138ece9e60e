/*
 * Base class for the watchers that turn system signals into SDK events. Subclasses call postEvent,
 * which logs the event and sends it as the "event" extra in a broadcast limited to the host
 * package. The context is static and set by each subclass constructor, so all watchers share the
 * last context passed in.
 */
package com.zebra.location.core.events.watcher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.zebra.location.commons.utils.ErrorLogger;
import com.zebra.location.core.events.event.ZLSEvent;

/**
 * 广播接收者
 *
 */

public class Watcher extends WakefulBroadcastReceiver {
    public final static String EVENT_BROADCAST_ACTION = "zls_event_broadcast_action";
    protected static Context context;

    @Override
    public void onReceive(Context applicationContext, Intent intent) {

    }

    protected Watcher(Context applicationContext) {
        context = applicationContext;
    }

    protected void postEvent(ZLSEvent event) {
        // Null events, such as those create returns for a null network state, are dropped without
        // logging.
        if (event == null) {
            return;
        }

        try {
            ErrorLogger.log("ZLS-EVENT", event.toString());

            // broadcast the event within this package
            Intent notify = new Intent();
            // setPackage restricts delivery to receivers in the host package.
            notify.setPackage(context.getPackageName());
            notify.setAction(EVENT_BROADCAST_ACTION);
            notify.putExtra("event", event);
            context.sendBroadcast(notify);
        } catch (Exception e) {
            // Failures in logging or sending are printed and swallowed, so callers see no
            // exception from here.
            e.printStackTrace();
        }
    }
}

/*
 * Posts a WifiScanRefreshEvent for each system broadcast that wifi scan results are available. The
 * receiver is registered on the context given to the first getInstance call. Unlike
 * NetworkWatcher, it checks no permission before registering.
 */
package com.zebra.location.core.events.watcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.zebra.location.commons.utils.ErrorLogger;
import com.zebra.location.core.events.event.WifiScanRefreshEvent;

/**
 * wifi 监控
 *
 */
public class WifiScanWatcher extends Watcher {
    private static WifiScanWatcher instance;

    public static synchronized WifiScanWatcher getInstance(Context context) {
        if (instance ==  null) {
            instance = new WifiScanWatcher(context);
        }
        return instance;
    }

    /**
     * Each construction registers a new receiver, so every instance built would post its own
     * events.
     */
    protected WifiScanWatcher(Context context) {
        super(context);
        registerBroadcast(context);
    }

    private void registerBroadcast(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is ignored before logging, because the log line reads its action.
                if (intent == null) {
                    return;
                }

                ErrorLogger.log("ZLS-DAEMON",intent.getAction());
                // Each broadcast posts a new event, so repeated scans produce repeated events with
                // nothing merged.
                try {
                    // post event
                    WifiScanWatcher.this.postEvent(new WifiScanRefreshEvent());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, intentFilter);
    }
}

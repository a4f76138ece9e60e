/*
 * Turns connectivity-change broadcasts into NetworkChangeEvents by comparing each newly read
 * network state with the last one seen. The receiver is registered once, when getInstance first
 * builds the watcher, and only if ACCESS_NETWORK_STATE is granted. Without that permission it logs
 * the problem and produces no events. The last state is kept in a volatile field that is updated
 * after each post.
 */
package com.zebra.location.core.events.watcher;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zebra.location.commons.utils.ErrorLogger;
import com.zebra.location.commons.utils.NetworkUtil;
import com.zebra.location.core.events.event.NetworkChangeEvent;

/**
 * 监控网络状况
 *
 */
public class NetworkWatcher extends Watcher {
    private static NetworkWatcher instance;
    /**
     * Null until the first broadcast, so that broadcast only records the state and posts nothing.
     */
    private volatile NetworkUtil.NetState currentStatus;

    public static synchronized NetworkWatcher getInstance(Context context) {
        if (instance ==  null) {
            instance = new NetworkWatcher(context);
        }
        return instance;
    }

    private NetworkWatcher(Context context) {
        super(context);
        registerBroadcast(context);
    }

    private void registerBroadcast(Context context) {
        // The permission is checked only at construction. Granting it later has no effect, because
        // the singleton is not rebuilt.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            ErrorLogger.log("ZLS-PERMISSION", "ACCESS_NETWORK_STATE required");
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The event is posted before currentStatus is updated, so create compares the
                    // previous state with the new one. Reversing the two steps would compare the
                    // new state with itself.
                    NetworkUtil.NetState newState = NetworkUtil.getNetState(context);
                    postEvent(NetworkChangeEvent.create(currentStatus,newState));
                    currentStatus = newState;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, intentFilter);
    }
}

package com.zebra.location.core.events.watcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.zebra.location.core.api.ZLSClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The location SDK's watchers post their events in the app: an activity start, a network change, a Wi-Fi scan. */
@RunWith(RobolectricTestRunner.class)
public class WatcherTest {

    private static void connect(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void watchersPostTheirEvents() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getSerializableExtra("event").toString());
            }
        }, new IntentFilter(Watcher.EVENT_BROADCAST_ACTION), Context.RECEIVER_NOT_EXPORTED);

        // init starts the activity watcher
        ZLSClient.getInstance().init(app, "app1", true);
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AppStatusChangeEvent isOnForeground : true", events.get(0));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        NetworkWatcher.getInstance(app);
        connect(app, ConnectivityManager.TYPE_MOBILE);
        connect(app, ConnectivityManager.TYPE_WIFI);
        assertEquals("NetworkChangeEvent type : celluar->wifi", events.get(1));

        WifiScanWatcher.getInstance(app);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WifiScanRefreshEvent", events.get(2));
        assertEquals(3, events.size());
    }
}

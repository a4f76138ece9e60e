/*
 * Static helpers for Android app code: a lazily found application Context, main-thread dispatch,
 * typed system-service lookups, private SharedPreferences, permission checks and toasts. Every
 * service getter goes through getContext, so they all depend on that lookup succeeding.
 */
package com.ak.base.context;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ak.base.log.Logger;
import com.ak.base.permission.Permissions;
import com.ak.task.TaskExecutors;

public abstract class AppContext2 {

    /**
     * Cached once found; a null here means the next getContext call tries the lookup again.
     */
    private static Context applicationContext;

    public static Context getContext() {
        if (applicationContext == null) {
            try {
                // Reflectively calls the static ActivityThread.currentApplication; any failure is
                // swallowed and null is returned.
                applicationContext = (Context) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication").invoke(null);
            } catch (Throwable ignore) {
            }
        }
        return applicationContext;
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main looper's thread the runnable runs at once and synchronously; from any other
        // thread it is posted to the main Handler and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            TaskExecutors.getMainThreadExecutor().execute(runnable);
        }
    }

    public static WifiManager getWifiManager() {
        return (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static LocationManager getLocationManager() {
        LocationManager locationManager = null;
        try {
            // Unlike the other getters, a failure here is logged and yields null instead of
            // propagating.
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        } catch (Throwable e) {
            Logger.logError(e);
        }
        return locationManager;
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static SharedPreferences getPreferences(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean checkPermissions(String methodName, String... permissions) {
        // Stops at the first denied permission, logging it with the method name; an empty
        // permission list returns true.
        for (String permission : permissions) {
            if (!Permissions.isGranted(permission)) {
                Logger.warn("call method:" + methodName + ",app permission denied:" + permission);
                return false;
            }
        }
        return true;
    }

    public static void showToast(String message) {
        // Null or empty messages are dropped without posting anything.
        if (!TextUtils.isEmpty(message)) {
            AppContext2.runOnMainThread(new ToastRunnable(message));
        }
    }
}

/*
 * Tracks whether the host app is in the foreground by counting started activities through
 * application lifecycle callbacks, ignoring the daemon's LiveActivity. When the count goes from
 * zero to one, it posts a foreground event and may start the SDK service. When the count returns
 * to zero, it posts a background event. The count is static and atomic, so isAppOnForeground works
 * without an instance, but the count only moves after getInstance has registered the callbacks.
 */
package com.zebra.location.core.events.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zebra.location.commons.utils.ErrorLogger;
import com.zebra.location.core.events.event.AppStatusChangeEvent;
import com.zebra.location.core.service.SdkServiceManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监听app 前后台状况
 *
 */
public class ActivityWatcher extends Watcher {
    private static ActivityWatcher instance;
    /**
     * Number of started minus stopped activities. Each update is a single atomic step, so two
     * callbacks cannot both see the same move to one or to zero.
     */
    private static volatile AtomicInteger activeActivityCnt = new AtomicInteger(0);

    /**
     * The first Application passed is the one used; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized ActivityWatcher getInstance(Application application) {
        if (instance ==  null) {
            instance = new ActivityWatcher(application);
        }
        return instance;
    }

    private ActivityWatcher(Application application) {
        super(application.getApplicationContext());
        // Instance field initializers run before this constructor body, so the callbacks field is
        // already set when it is registered here.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // the daemon's own activity is not counted
        final static String LiveAcitivityName = "com.zebra.location.daemon.ui.LiveActivity";
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            // The daemon's activity is matched by class name in both start and stop. Skipping it
            // in both keeps the count balanced, so it neither raises nor lowers the count.
            if (LiveAcitivityName.equals(activity.getComponentName().getClassName())) {
                return;
            }
            try {
                // Only the move from zero to one reports foreground. If A then B start, the count
                // goes to 1 then 2, and only A's start posts an event.
                if (activeActivityCnt.addAndGet(1) == 1) {
                    postEvent(new AppStatusChangeEvent(true));
                    // The service start is tried only on this same transition, and only when the
                    // manager says it should run.
                    if (SdkServiceManager.getInstance().shouldStartService()) {
                        SdkServiceManager.getInstance().startService(activity.getApplicationContext());
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (LiveAcitivityName.equals(activity.getComponentName().getClassName())) {
                return;
            }
            try {
                // Mirrors the start branch. If B then A stop, the count goes to 1 then 0, and only
                // A's stop posts the background event.
                if (activeActivityCnt.decrementAndGet() == 0) {
                    postEvent(new AppStatusChangeEvent(false));
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Logged on every counted stop after the decrement, so the value shown already
            // includes this activity's stop.
            ErrorLogger.log("ZLS-EVENT",activity.getLocalClassName() + "-" + String.valueOf(activeActivityCnt.get()));
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    };

    /**
     * True while at least one counted activity is started. It stays false until getInstance
     * registers the callbacks.
     */
    public static boolean isAppOnForeground() {
        return activeActivityCnt.get() > 0;
    }
}

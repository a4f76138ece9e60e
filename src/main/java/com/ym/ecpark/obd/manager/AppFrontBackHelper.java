/*
 * Decides whether the app is in the foreground by counting activities that are started and not yet
 * stopped, using one lifecycle callback object registered on the Application. The listener hears
 * onFront when the count goes from 0 to 1 and onBackground when it falls back to 0. The same
 * callbacks also keep the most recently created activity in a public field. register must be
 * called to set the listener and attach the callbacks, or nothing is counted.
 */
package com.ym.ecpark.obd.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * function：监听 App 前后台切换
 */
public class AppFrontBackHelper {

    /**
     * 声明自定义接口
     *
     */
    public interface OnAppStatusListener {
        void onFront();

        void onBackground();
    }

    /**
     * 赋值 Application.ActivityLifecycleCallbacks 给 变量
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        /**
         * 已启动 activity 的计数器，用于监听app前后台状态。
         */
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Set on creation, not on resume, so going back to an older activity does not update
            // this field.
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            // When one screen opens another, Android starts the new activity before it stops the
            // old one, so the count goes 1, 2, 1 and onFront is not fired again.
            if (activityStartCount == 1) {//从后台切换到前台
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onFront();
                }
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
            activityStartCount--;
            // Only reaching exactly 0 fires onBackground; for example, two started activities both
            // stopping give 2, 1, 0, which is a single callback.
            if (activityStartCount == 0) { //监听activity的个数，个数为0，说明处于后台
                if (mOnAppStatusListener != null) {
                    mOnAppStatusListener.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared when any activity is destroyed, whether or not it is the one held in the
            // field.
            currentActivity = null;
        }

    };

    /**
     * app全局的 activity对象
     */
    public Activity currentActivity;
    private OnAppStatusListener mOnAppStatusListener;

    /**
     * 注册 activityLifecycleCallbacks
     *
     * @param application
     */
    public void register(Application application, OnAppStatusListener appStatusListener) {
        // The listener may be null; both transitions check it before calling.
        mOnAppStatusListener = appStatusListener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
}

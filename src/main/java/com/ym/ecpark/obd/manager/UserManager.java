package com.ym.ecpark.obd.manager;

import android.app.Activity;
import android.content.Context;

import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.web.UiWebClient;

/**
 * 页面查找与关闭的便捷入口，页面栈由 AppManager 维护
 */
public class UserManager {

    private static final UserManager sInstance = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return AppManager.getInstance().currentActivity();
    }

    /**
     * 当前页面，没有页面时为应用上下文
     */
    public Context getContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : AppContext.getInstance();
    }

    public boolean containsActivity(Class cls) {
        return AppManager.getInstance().isHasActivity(cls);
    }

    public void finishActivity(Class cls) {
        AppManager.getInstance().finishActivity(cls);
    }

    public void finishActivity(Activity activity) {
        AppManager.getInstance().finishActivity(activity);
    }

    public void finishCurrent() {
        AppManager.getInstance().finishActivity();
    }

    public boolean isTopActivity(Activity activity) {
        return activity != null && activity == getCurrentActivity();
    }

    public boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * 页面仍然存活时才提示错误
     */
    public boolean canShowError(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * 栈中（自顶向下）承载指定 client 的网页页面
     */
    public UiWebActivity getWebActivity(Class<? extends UiWebClient> clientClass) {
        int count = AppManager.getInstance().activityCounts();
        for (int i = 0; i < count; i++) {
            Activity activity = AppManager.getInstance().getActivity(i);
            if (activity instanceof UiWebActivity
                    && ((UiWebActivity) activity).getClientClass().getName().equals(clientClass.getName())) {
                return (UiWebActivity) activity;
            }
        }
        return null;
    }

    public UiWebActivity findActivity(Class<? extends UiWebClient> clientClass) {
        return getWebActivity(clientClass);
    }
}

package com.ym.ecpark.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

/**
 * 应用级小工具，实际工作由 {@link SystemUtil} 完成。
 */
public abstract class AppUtils {

    public static final String deviceBrand = Build.MANUFACTURER;

    public static String getVersionName(Context context) {
        return SystemUtil.getVersion(context);
    }

    public static int getSystemCode() {
        return SystemUtil.getSystemCode();
    }

    /** 按类名用无参构造创建实例；失败为 null。 */
    public static Object createInstance(String className) {
        return SystemUtil.getObject(className);
    }

    /** 被踢下线：清理登录信息并进入退出流程。 */
    public static void launchExit(Context context, boolean isRequest, Bundle data) {
        SystemUtil.exitLogin(context, isRequest, data);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return SystemUtil.isAppInstalled(context, packageName);
    }

    /** 打开拨号界面。 */
    public static void callPhone(Context context, String phone) {
        SystemUtil.goToDial(context, phone);
    }

    /** View 所在的 Activity；找不到时为 null。 */
    public static Activity getActivity(View view) {
        return view == null ? null : ActivityUtils.scanForActivity(view.getContext());
    }
}

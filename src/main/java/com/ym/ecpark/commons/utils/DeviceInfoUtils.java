package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.AppContext;

/**
 * 设备与应用标识。
 */
public abstract class DeviceInfoUtils {

    /** 应用的 versionCode；取不到时为 "0"。 */
    public static String getVersionCode() {
        try {
            Context context = AppContext.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    /** 本机标识：首次生成后保存，之后一直相同（与 {@link PhoneInfoUtil} 共用 "self_udid"）。 */
    public static String getUuid() {
        String uuid = CommSharePreferenceUtil.getInstance().getString("self_udid");
        if (StringUtil.isEmpty(uuid)) {
            uuid = StringUtil.createUUID();
            CommSharePreferenceUtil.getInstance().putString("self_udid", uuid);
        }
        return uuid;
    }

    /** 设备号，见 {@link PhoneInfoUtil#getIMEI(Context)}。 */
    public static String getCid(Context context) {
        return PhoneInfoUtil.getIMEI(context);
    }
}

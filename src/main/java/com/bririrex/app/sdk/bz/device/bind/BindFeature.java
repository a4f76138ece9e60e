package com.bririrex.app.sdk.bz.device.bind;

/**
 * 设备与手机号绑定功能的开关
 */
public class BindFeature {

    public static boolean isEnabled() {
        return false;
    }
}

package com.bririrex.app.sdk;

/**
 * 宿主应用的包信息与功能开关
 */
public class AppPackage {
    /** 宿主包名, 用于 FileProvider 的 authority */
    public static String packageName;
    /** 是否支持车牌号 */
    public static boolean isCarNumEnabled = false;
    /** 是否启用远程查看 */
    public static boolean remoteEnabled = false;
}

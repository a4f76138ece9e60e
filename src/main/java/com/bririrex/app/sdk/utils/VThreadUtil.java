package com.bririrex.app.sdk.utils;

/**
 * 线程工具
 */
public class VThreadUtil {

    public static void sleep(long ms) {
        TimeUtils.sleep(ms);
    }
}

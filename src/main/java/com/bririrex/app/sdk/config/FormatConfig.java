package com.bririrex.app.sdk.config;

/**
 * 日期时间的显示格式
 */
public class FormatConfig {

    public static String getDateTimePattern() {
        return "yyyy-MM-dd HH:mm";
    }

    public static String getDatePattern() {
        return "yyyy-MM-dd";
    }
}

package com.ym.ecpark.common.log.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LogDateUtil {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** 按 pattern 解析为毫秒；无法解析时返回当前时间（视为未过期）。 */
    public static long parseDateLong(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}

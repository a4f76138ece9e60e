package com.bririrex.app.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class TimeUtils {

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @param utc true 按UTC格式化(用于时长), false 按本地时区
     */
    public static String format(long time, String pattern, boolean utc) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        if (utc) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return sdf.format(new Date(time));
    }

    public static String formatFull(long time, boolean utc) {
        return format(time, "yyyy-MM-dd HH:mm:ss", utc);
    }

    public static String formatDate(long time, boolean utc) {
        return format(time, "yyyy-MM-dd", utc);
    }

    public static String formatTime(long time, boolean utc) {
        return format(time, "HH:mm:ss", utc);
    }

    public static String formatTimeShort(long time, boolean utc) {
        return format(time, "HH:mm", utc);
    }

    public static String getTimePlayBackSeekBar(long time, boolean utc) {
        return format(time, "yyyy-MM-dd HH:mm:ss", utc);
    }

    /** 时长(毫秒) -> HH:mm:ss 或 mm:ss */
    public static String generateTime(long durationMs) {
        long totalSeconds = durationMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** 时长(毫秒) -> mm:ss */
    public static String generateTimeMinSec(long durationMs) {
        long totalSeconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** 时长(毫秒) -> 可读的时长文字 */
    public static String formatDurationTime(long durationMs) {
        return generateTime(durationMs);
    }

    /** date所在日偏移days天的零点 */
    public static Date weeHours(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** 今天偏移days天的零点(毫秒) */
    public static long getBeginDay(int days) {
        return weeHours(new Date(), days).getTime();
    }

    /** "yyyyMMddHHmmss" 或 "yyyy-MM-dd HH:mm:ss" -> 毫秒, 失败返回0 */
    public static long getTimeFromTimeStr(String str) {
        if (StringUtils.isEmpty(str)) {
            return 0;
        }
        String pattern = str.contains("-") ? "yyyy-MM-dd HH:mm:ss" : "yyyyMMddHHmmss";
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(str).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

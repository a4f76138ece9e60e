package com.ym.ecpark.commons.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与比较。除注明为秒的参数外，时间均为毫秒。
 */
public abstract class DateUtils {

    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDateTimeFromMilli(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static String getDateTimeFromMilli(Date date) {
        return getDateTimeFromMilli(date.getTime());
    }

    /** {@link #getDateTimeFromMilli(long)} 的反向解析，失败返回 0。 */
    public static long getDateStrToTimestamp(String dateStr) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(dateStr).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** HH:mm */
    public static String getHourMinute(long millis) {
        return formatTime(millis, "HH:mm");
    }

    /** MM.dd */
    public static String getMMddString(long millis) {
        return formatTime(millis, "MM.dd");
    }

    /** MM-dd HH:mm */
    public static String getShortDate(long millis) {
        return formatTime(millis, "MM-dd HH:mm");
    }

    /** yyyy.MM.dd HH:mm */
    public static String getShortDate2(long millis) {
        return formatTime(millis, "yyyy.MM.dd HH:mm");
    }

    /** yyyy-MM-dd */
    public static String getSimpleDate(long millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }

    public static int convertDpToPixel(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    /**
     * 秒数转为 "mm:ss"；满一小时时，hideSecond 为 true 给 "HH:mm"，否则 "HH:mm:ss"。负数按 0。
     */
    public static String formatSeconds(long seconds, boolean hideSecond) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return hideSecond ? String.format(Locale.US, "%02d:%02d", h, m)
                    : String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 秒数转为 "X小时Y分钟"、"Y分钟" 或 "Z秒"。 */
    public static String formatSecondsInLocal(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        if (h > 0) {
            return m > 0 ? h + "小时" + m + "分钟" : h + "小时";
        }
        if (m > 0) {
            return m + "分钟";
        }
        return Math.max(seconds, 0) + "秒";
    }

    /** 动态时间（秒）：刚刚、N分钟前、N小时前，更早显示 MM-dd。 */
    public static String formatSecondInTrends(long seconds) {
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        return formatTime(seconds * 1000L, "MM-dd");
    }

    public static long getTodayMinTimeMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getYesterdayMinTimeMillis() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getTodayMinTimeMillis());
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTimeInMillis();
    }

    private static long dayStartOffset(int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getTodayMinTimeMillis());
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    public static boolean isYesterday(long millis) {
        return millis >= dayStartOffset(-1) && millis < dayStartOffset(0);
    }

    public static boolean isDayBeforeYesterday(long millis) {
        return millis >= dayStartOffset(-2) && millis < dayStartOffset(-1);
    }

    /** 早于七天前。 */
    public static boolean isLastWeekAgo(long millis) {
        return System.currentTimeMillis() - millis > 7 * ONE_DAY;
    }

    public static boolean isCurrentYear(long millis) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) == year;
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameHour(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return isSameDay(millis1, millis2)
                && c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY);
    }

    /** 以周一为一周开始。 */
    public static boolean isSameWeek(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setFirstDayOfWeek(Calendar.MONDAY);
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        c2.setTimeInMillis(millis2);
        return c1.getWeekYear() == c2.getWeekYear()
                && c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
    }
}

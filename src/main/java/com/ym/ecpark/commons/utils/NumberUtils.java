/*
 * Turns numbers into display strings and parses strings into numbers with a fallback. The
 * formatting methods share one US-locale NumberFormat with grouping off, so output uses a dot
 * separator and no thousands commas, and each call sets the fraction-digit limit before
 * formatting. The parse methods return the given default, or zero in the short overloads, when the
 * text is null, empty or not a valid number.
 */
package com.ym.ecpark.commons.utils;

import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * 数字类工具类
 */
public abstract class NumberUtils {
    /**
     * Shared by every format call; its maximum fraction digits stay at whatever the last call set.
     */
    private static NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    static {
        nf.setGroupingUsed(false);
    }

    public static String formatDouble(double price) {
        return formatDouble(price, 1);
    }

    public static String formatDouble(double price, int decimal) {
        // Whole values skip NumberFormat and print without a fraction, so 2.0 becomes "2".
        if (Math.round(price) - price == 0) {
            return String.valueOf((long) price);
        }
        nf.setMaximumFractionDigits(decimal);
        // Reparsing drops trailing zeros but adds ".0" when rounding yields a whole number: 2.96
        // with one decimal formats to "3" and returns "3.0".
        return String.valueOf(Double.parseDouble(nf.format(price)));
    }

    public static String formatFloat(float price) {
        return formatFloat(price, 1);
    }

    public static String formatFloat(float price, int decimal) {
        if (Math.round(price) - price == 0) {
            return String.valueOf((long) price);
        }
        nf.setMaximumFractionDigits(decimal);
        return String.valueOf(Float.parseFloat(nf.format(price)));
    }

    public static String formatInteger(int num) {
        // Pads to at least two digits: 5 gives "05", while 123 stays "123".
        return String.format("%02d", num);
    }

    public static String format(float price, int decimal) {
        nf.setMaximumFractionDigits(decimal);
        return nf.format(price);
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        int result = defaultValue;
        // Text such as "12a", or a value beyond int range, throws here and leaves the default in
        // place.
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
        }
        return result;
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0);
    }

    public static float parseFloat(String str, float defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        float result = defaultValue;
        try {
            result = Float.parseFloat(str);
        } catch (Exception e) {
        }
        return result;
    }

    public static long parseLong(String str) {
        return parseLong(str, 0);
    }

    public static long parseLong(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        long result = defaultValue;
        try {
            result = Long.parseLong(str);
        } catch (Exception e) {
        }
        return result;
    }

    public static double parseDouble(String str, double defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        double result = defaultValue;
        try {
            result = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return result;
    }
}

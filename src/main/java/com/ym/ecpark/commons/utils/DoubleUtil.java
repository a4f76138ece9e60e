package com.ym.ecpark.commons.utils;

import com.ym.ecpark.model.DoubleModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数值格式化（四舍五入）。
 */
public abstract class DoubleUtil {

    private static String format(double value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /** 保留两位小数，如 203 -> "203.00"。 */
    public static String formatDouble(double value) {
        return format(value, "0.00");
    }

    /** 保留一位小数，如 2.5 -> "2.5"。 */
    public static String formatValue(double value) {
        return format(value, "0.0");
    }

    /** 保留两位小数，如 33.333 -> "33.33"。 */
    public static String formatValue2(double value) {
        return format(value, "0.00");
    }

    /**
     * 解析输入并四舍五入到两位小数：dValue 为数值，sValue 为去掉多余 0 的文本（"12.50" -> "12.5"）。
     * 无法解析时 dValue 为 0，sValue 为空串。
     */
    public static DoubleModel formatValue(String value) {
        DoubleModel model = new DoubleModel();
        try {
            BigDecimal bd = new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP);
            model.dValue = bd.doubleValue();
            model.sValue = format(model.dValue, "0.##");
        } catch (Exception e) {
            model.dValue = 0;
            model.sValue = "";
        }
        return model;
    }

    /** 解析失败返回 0。 */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}

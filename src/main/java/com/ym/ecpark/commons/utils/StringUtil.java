package com.ym.ecpark.commons.utils;

import java.net.URLEncoder;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 字符串工具。
 */
public abstract class StringUtil {

    /** 手机号：1 开头的 11 位数字。 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 车牌：省份简称 + 字母 + 5 位（新能源 6 位）字母数字，末位可为挂学警港澳。 */
    private static final Pattern VEHICLE_NO = Pattern.compile(
            "^[\u4e00-\u9fa5][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9\u6302\u5b66\u8b66\u6e2f\u6fb3]$");
    /** 身份证：15 位数字或 17 位数字加校验位。 */
    private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /** 中文姓名：2 到 15 个汉字，可含间隔点。 */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\u4e00-\u9fa5\u00b7]{2,15}$");
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z]+$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    /** 里程：最多 7 位整数，可带 1 位小数。 */
    private static final Pattern MILEAGE = Pattern.compile("^\\d{1,7}(\\.\\d)?$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    public static boolean isVehicleNo(String str) {
        return str != null && VEHICLE_NO.matcher(str.toUpperCase()).matches();
    }

    public static boolean isIdNumber(String str) {
        return str != null && ID_NUMBER.matcher(str).matches();
    }

    public static boolean isChineseName(String str) {
        return str != null && CHINESE_NAME.matcher(str).matches();
    }

    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    public static boolean isEnglish(String str) {
        return str != null && ENGLISH.matcher(str).matches();
    }

    /** 只含数字。 */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /** 整数或小数，可带负号。 */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean isMileage(String str) {
        return str != null && MILEAGE.matcher(str).matches();
    }

    /** 小于 10 的数前补 0，如 5 -> "05"。 */
    public static String addZero(int i) {
        return i < 10 && i >= 0 ? "0" + i : String.valueOf(i);
    }

    /** 每 4 个字符插入一个空格，便于阅读长编号。 */
    public static String replace4(String str) {
        if (isEmpty(str)) {
            return str;
        }
        String s = str.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(s.charAt(i));
        }
        return sb.toString();
    }

    /** 去掉空格、横线和 +86 前缀。 */
    public static String formatPhoneNum(String phone) {
        if (phone == null) {
            return null;
        }
        String s = phone.replace(" ", "").replace("-", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("0086")) {
            s = s.substring(4);
        }
        return s;
    }

    public static double strToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long strToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 请求头只能放 ASCII 可见字符，其余字符按 UTF-8 URL 编码。
     */
    public static String getValueEncoded(String value) {
        if (value == null) {
            return "null";
        }
        String newValue = value.replace("\n", "");
        for (int i = 0, length = newValue.length(); i < length; i++) {
            char c = newValue.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                try {
                    return URLEncoder.encode(newValue, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return newValue;
    }
}

package com.ym.ecpark.commons.utils;

/**
 * 字符串判断，与 {@link StringUtil} 同一规则。
 */
public abstract class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return StringUtil.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return StringUtil.isNotEmpty(str);
    }

    public static boolean isPhoneNumber(String str) {
        return StringUtil.isPhoneNumber(str);
    }
}

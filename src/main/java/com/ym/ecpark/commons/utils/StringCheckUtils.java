package com.ym.ecpark.commons.utils;

/**
 * 字符串判断，与 {@link StringUtil} 同一规则。
 */
public abstract class StringCheckUtils {

    public static boolean isNotEmpty(CharSequence str) {
        return StringUtil.isNotEmpty(str);
    }
}

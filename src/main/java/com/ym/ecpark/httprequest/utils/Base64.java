package com.ym.ecpark.httprequest.utils;

import java.util.regex.Pattern;

/**
 * Base64 编解码（标志位与 android.util.Base64 相同，如 0 为 DEFAULT，2 为 NO_WRAP）
 */
public class Base64 {

    private static final Pattern BASE64 = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    /**
     * 是否为完整的 Base64 文本（标准字母表，长度为 4 的倍数，末尾最多两个 =）
     */
    public static boolean isBase64(String str) {
        return str != null && str.length() > 0 && BASE64.matcher(str).matches();
    }
}

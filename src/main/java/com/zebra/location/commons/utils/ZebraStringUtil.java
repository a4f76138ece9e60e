package com.zebra.location.commons.utils;

/**
 * 字符串校验
 */
public class ZebraStringUtil {

    /**
     * uuid 只能由字母、数字、下划线和中划线组成
     */
    public static boolean isValidUid(String uid) {
        return uid != null && uid.matches("[A-Za-z0-9_\\-]+");
    }
}

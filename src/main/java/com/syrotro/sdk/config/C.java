package com.syrotro.sdk.config;

/**
 * 说明：SDK 配置
 */
public class C {

    /** 服务端地址（系统属性 woyun.server） */
    public static String getHost() {
        return System.getProperty("woyun.server", "");
    }
}

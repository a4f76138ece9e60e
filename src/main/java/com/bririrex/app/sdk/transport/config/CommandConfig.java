package com.bririrex.app.sdk.transport.config;

/**
 * 命令通道配置
 */
public class CommandConfig {

    public static final String DEFAULT_BASE_PATH = "/vcam/cmd.cgi?cmd=";
    /** 命令请求路径, CommandType 加载时设置 */
    public static String cmdPath = DEFAULT_BASE_PATH;
    public static final int BUFFER_SIZE = 64 * 1024;
    public static boolean DEBUG = false;
}

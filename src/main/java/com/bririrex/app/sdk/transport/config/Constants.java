package com.bririrex.app.sdk.transport.config;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 连接常量. 记录仪的地址可由系统属性 bririrex.camera.host / bririrex.camera.port 设置.
 */
public class Constants {

    /** 记录仪http命令端口: 0 即地址自带的端口, 否则http默认端口 */
    public static final int DEFAULT_PORT = 0;

    /** 记录仪在其热点上的地址 (系统属性 bririrex.camera.host, 设了 bririrex.camera.port 时为 host:port) */
    public static String cameraHost() {
        String port = System.getProperty("bririrex.camera.port");
        return System.getProperty("bririrex.camera.host", "193.168.0.1") + (port == null ? "" : ":" + port);
    }
    public static final int BACKUP_PORT = 8080;
    /** 快速传输(tcp)端口 */
    public static final int QUICK_TRANSPORT_PORT = 6000;
    public static final int MULTICAST_PORT = 5050;
    public static final InetAddress MULTICAST_GROUP = group("239.255.255.250");

    /** DeviceMessage.timeout 的取值: GET 用 GET 方法, 其余用 POST */
    public static final int GET = 1;
    public static final int NOVATEK_CMD_PORT = 0;
    public static final int ALT_CMD_PORT = GET;
    public static final int DEFAULT_TIMEOUT = NOVATEK_CMD_PORT;

    /** 默认解码方式(PlayerFactory 的类型) */
    public static final int DEFAULT_DECODE_MODE = 4;
    public static int defaultDecodeMode = DEFAULT_DECODE_MODE;
    /** 分段下载线程数 */
    public static final int SEGMENT_THREADS = 3;

    private static InetAddress group(String addr) {
        try {
            return InetAddress.getByName(addr);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}

/*
 * Holds the active server base URL and the firmware version URL derived from it; both start from
 * the default and change only through setServerUrl.
 */
package com.bririrex.app.sdk.config2;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.misc.ServerConfig;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 服务器地址管理
 * 统一管理服务器默认地址和测试地址
 *
 */
public class ServerUrl {

    // ==================== 服务器地址配置 ====================

    /** 默认服务器地址 */
    public static final String DEFAULT_SERVER_URL = ServerConfig.UPDATE_URL;

    /** 测试服务器地址 */
    public static final String TEST_SERVER_URL = ServerConfig.UPDATE_TEST_URL;

    // ==================== 服务器访问地址 ====================

    /** 通用服务器地址 */
    public static String serverUrl = DEFAULT_SERVER_URL;

    /** 固件版本查询地址 */
    public static String firmwareVersionUrl = serverUrl + "fw_version.xml";

    // ==================== 服务器配置方法 ====================

    /**
     * 设置服务器地址
     * 根据测试开关和外部配置设置服务器地址
     *
     * @param url 自定义服务器地址，若为空则按测试开关选择测试地址，开关均关闭时保持不变
     */
    public static void setServerUrl(String url) {
        // A non-empty argument wins over both test flags; each branch rebuilds the firmware URL so
        // it tracks the new base.
        if (!StringUtils.isEmpty(url)) {
            serverUrl = url;
            firmwareVersionUrl = serverUrl + "fw_version.xml";
        } else if (SdkConfig.isTestServer) {
            serverUrl = TEST_SERVER_URL;
            firmwareVersionUrl = serverUrl + "fw_version.xml";
        } else if (SdkConfig.isLanTestServer) {
            serverUrl = "http://192.168.3.220/file/update_test/";
            firmwareVersionUrl = serverUrl + "fw_version.xml";
        }
    }

}

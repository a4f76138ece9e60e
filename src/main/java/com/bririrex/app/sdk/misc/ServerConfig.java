package com.bririrex.app.sdk.misc;

import com.bririrex.app.sdk.bz.usermgr.ApiEnvironment;
import com.bririrex.app.sdk.config2.ServerUrl;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 服务器地址与第三方服务的配置, 由宿主应用在启动时从资源中设置.
 * 系统属性 bririrex.server (如 http://127.0.0.1:8080) 设置时, 所有服务器地址都指向它.
 */
public class ServerConfig {

    public static final String SERVER_OVERRIDE_PROPERTY = "bririrex.server";

    public static final String APP_URL = override("");
    public static final String HTTPS_APP_URL = override("");
    public static final String IP_APP_URL = override("");
    public static final String IP_APP_URL_HTTPS = override("");
    public static final String WEB_URL = override("");
    public static final String CDN_APP_URL = override("");
    public static final String STATS_URL = override("");
    public static final String STATS_URL_ALT = override("");
    public static final String UPDATE_URL = override("");
    public static final String UPDATE_TEST_URL = override("");
    public static final boolean USE_IP_FALLBACK = false;
    public static final boolean USE_ALT_SERVER = false;

    /** 系统属性设置时返回它, 否则返回url */
    private static String override(String url) {
        String server = System.getProperty(SERVER_OVERRIDE_PROPERTY);
        return StringUtils.isEmpty(server) ? url : server;
    }

    /** 以下四项设置的值, SDK中无人读取 */
    public static void setAppCredentials(String mapKey, String transAppId, String transSecret) {
    }

    public static void setIdentityConfig(String cognitoPoolId, String uploadPrePath, String bucketNames, String region) {
    }

    public static void setAppCode(String appCode) {
    }

    public static void setVideoUrls(String videoDownPre, String otherDownPre) {
    }

    /** 固件更新服务器: 正式与测试 */
    public static void setUpdateUrls(String release, String beta) {
        ServerUrl.setServerUrl(override(release));
    }

    /** 应用服务器: 正式与测试地址, 按 ApiEnvironment 的规则生效 */
    public static void setServerUrls(String releaseHttp, String releaseHttps, String shareHttps, String shoppingHttp,
                                     boolean releaseAbroad, String betaHttp, String betaHttps, boolean betaAbroad) {
        boolean test = ApiEnvironment.isTestApi;
        String http = override(test ? betaHttp : releaseHttp);
        String https = override(test ? betaHttps : releaseHttps);
        ApiEnvironment.setApiPrefix(http, https, null, null, null, null, ApiEnvironment.isCustomApi, test);
    }
}

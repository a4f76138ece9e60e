/*
 * Keeps the server address prefixes as public static fields, seeded from ServerConfig defaults and
 * read by ApiUrls and ExtApiUrls when those classes initialize. setApiPrefix overwrites them, so
 * it has to run before either subclass is first loaded for new prefixes to reach their URL
 * strings. isCustomServer reports whether the custom-server mode applies.
 */
package com.bririrex.app.sdk.bz.usermgr;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.misc.ServerConfig;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

public class ApiEnvironment {

    private static String logTag = "ServerApiPre";
    private static final String defaultApiPre = ServerConfig.APP_URL;
    private static final String defaultApiHttpsPre = ServerConfig.HTTPS_APP_URL;
    private static final String defaultApiFileHttpPre = ServerConfig.IP_APP_URL;
    private static final String defaultApiFileHttpsPre = ServerConfig.IP_APP_URL_HTTPS;
    private static final String defaultApiFileHttp = ServerConfig.WEB_URL;
    private static final String defaultApiFileHttps = ServerConfig.CDN_APP_URL;
    private static final String defaultMicApiPre = ServerConfig.STATS_URL;
    private static final String defaultMicApiHttpsPre = ServerConfig.STATS_URL_ALT;
    private static final boolean defaultDebugFlag = ServerConfig.USE_IP_FALLBACK;
    private static final boolean defaultCustomFlag = ServerConfig.USE_ALT_SERVER;

    public static String apiHttpPre = defaultApiPre;
    public static String apiHttpsPre = defaultApiHttpsPre;
    public static String apiFileHttpPre = defaultApiFileHttp;
    public static String apiFileHttpsPre = defaultApiFileHttps;
    public static String apiMicHttpPre = defaultMicApiPre;
    public static String apiMicHttpsPre = defaultMicApiHttpsPre;  // micHttpsPre
    public static boolean isTestApi = false;
    public static boolean isCustomApi = defaultCustomFlag;

    public static void setApiPrefix(String apiHttpPre, String apiHttpsPre,
                                    String apiMicHttpPre, String apiMicHttpsPre,
                                    String apiFileHttpPre, String apiFileHttpsPre, boolean isCustomApi, boolean isTestApi) {
        // If either main prefix is empty, none of the caller's arguments are used: the backup
        // server wins over the defaults, and with neither SdkConfig flag set nothing changes.
        if (StringUtils.isEmpty(apiHttpPre) || StringUtils.isEmpty(apiHttpsPre)) {
            // This branch replaces only the two main prefixes and the custom flag; the file and
            // mic prefixes keep their current values.
            if (SdkConfig.useBackupServer) {
                ApiEnvironment.apiHttpPre = "http://ob-server.example:8080";
                ApiEnvironment.apiHttpsPre = "https://ob-server.example:8081";
                ApiEnvironment.isCustomApi = false;
            } else if (SdkConfig.useDefaultServer) {
                ApiEnvironment.apiHttpPre = defaultApiPre;
                ApiEnvironment.apiHttpsPre = defaultApiHttpsPre;
                ApiEnvironment.apiFileHttpPre = defaultApiFileHttp;
                ApiEnvironment.isCustomApi = defaultCustomFlag;
            } else return;
            return;
        }

        // Reached only when both main prefixes are non-empty, so these two are always taken from
        // the arguments here.
        VLog.v(logTag, "apiHttpPre:" + apiHttpPre + ",apiHttpsPre:" + apiHttpsPre + ", apiMicHttpPre:" + apiMicHttpPre +
                ", apiMicHttpsPre:" + apiMicHttpsPre);
        ApiEnvironment.apiHttpPre = apiHttpPre;
        ApiEnvironment.apiHttpsPre = apiHttpsPre;

        // The mic pair is replaced together, gated only by the http value, so the https mic
        // argument is stored as given even when empty.
        if (!StringUtils.isEmpty(apiMicHttpPre)) {
            ApiEnvironment.apiMicHttpPre = apiMicHttpPre;
            ApiEnvironment.apiMicHttpsPre = apiMicHttpsPre;
        }
        // Each file prefix is replaced on its own, and an empty argument keeps the previous value.
        if (!StringUtils.isEmpty(apiFileHttpPre)) {
            ApiEnvironment.apiFileHttpPre = apiFileHttpPre;
        }

        if (!StringUtils.isEmpty(apiFileHttpsPre)) {
            ApiEnvironment.apiFileHttpsPre = apiFileHttpsPre;
        }
        // Both flags are applied on this path whatever the optional prefixes were.
        ApiEnvironment.isCustomApi = isCustomApi;
        ApiEnvironment.isTestApi = isTestApi;
    }

    // 是否是自定义配置app
    public static boolean isCustomServer() {
        // A Custom_roadeyes app type reports true whatever isCustomApi holds.
        if (SdkConfig.appType == SdkConfig.AppType.Custom_roadeyes) {
            return true;
        }
        return isCustomApi;
    }
}

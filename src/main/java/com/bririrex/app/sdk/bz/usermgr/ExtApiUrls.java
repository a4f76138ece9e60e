/*
 * Builds v2 URLs from the mic prefixes at class initialization; appConfigUrl and deviceConfigUrl
 * instead read ApiUrls.apiV2Url, which initializes ApiUrls first.
 */
package com.bririrex.app.sdk.bz.usermgr;

public class ExtApiUrls extends ApiEnvironment {

	public static String baseUrlV2 = apiMicHttpPre + "/api/v2/";
	public static String micBaseUrlV2 = apiMicHttpsPre + "/api/v2/";

	// 功能访问数量url
	public static String functionUseCountUrl = ExtApiUrls.baseUrlV2 + "function/app/use/count";
	// 获取app运行配置info
	public static String appConfigUrl = ApiUrls.apiV2Url + "app/config";
	public static String deviceConfigUrl = ApiUrls.apiV2Url + "device/config";

}

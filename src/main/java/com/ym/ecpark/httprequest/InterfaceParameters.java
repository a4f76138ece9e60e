package com.ym.ecpark.httprequest;

/**
 * 接口公共参数：服务地址、请求字段名与返回字段名。
 * The server address can be pointed elsewhere with the system property {@code obd.server}
 * (e.g. -Dobd.server=http://127.0.0.1:18080/); runs and tests set it to the local stand-in.
 */
public class InterfaceParameters {

    /**
     * 服务地址的系统属性名
     */
    public static final String SERVER_PROPERTY = "obd.server";

    /**
     * 正式环境域名
     */
    public static final String RELEASE_HTTP_URL = "https://prod.service.example/";

    /**
     * 接口服务地址（Retrofit baseUrl，以 / 结尾）
     */
    public static String TRANS_HTTP_URL = System.getProperty(SERVER_PROPERTY, RELEASE_HTTP_URL);

    /**
     * 接口版本号，表单字段 v 的值
     */
    public static String TRANS_PARAM_V = "9.2";

    /**
     * 加密参数的表单字段名
     */
    public static final String PARAMETERS = "parameters";

    /**
     * 接口版本的表单字段名
     */
    public static final String TRANS_V = "v";

    /**
     * 渠道标识
     */
    public static final String CHANNEL_MARK = "channel_mark";
    public static final String CHANNEL_MARK_VALUE = "2";

    /**
     * 平台标识（1：Android）
     */
    public static final String PLATFORM_MARK = "platform";
    public static final String PLATFORM_VALUE = "1";

    /**
     * 返回数据的字段名：返回码、业务数据、提示信息
     */
    public static final String CODE = "code";
    public static final String RESULT = "data";
    public static final String MESSAGE = "msg";

    /**
     * 请求成功的返回码
     */
    public static final String RESPONSE_CODE_SUCCESS = GlobalHttpCode.RESPONSE_CODE_OK;
}

/*
 * String result codes compared with the code in server replies, for example "00000" for success
 * and "11005" for an expired token.
 */
package com.ym.ecpark.httprequest;

public class GlobalHttpCode {

    //请求成功
    public static final String RESPONSE_CODE_OK = "00000";
    //请求成功，未注册
    public static final String RESPONSE_CODE_REGISTERED = "20002";
    //请求失败
    public static final String RESPONSE_CODE_ERROR = "20001";
    //TOKEN 失效
    public static final String TOKEN_INVALID_CODE_ERROR = "11005";
    //新版本TOKEN 失效
    public static final String NEW_TOKEN_INVALID_CODE_ERROR = "11000";
}

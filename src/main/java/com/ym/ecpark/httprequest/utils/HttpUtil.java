package com.ym.ecpark.httprequest.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接 http 请求参数
 */
public class HttpUtil {

    /**
     * POST 表单内容：k1=v1&k2=v2（值按 UTF-8 编码），null 或空参数为 ""
     */
    public static String postParam(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        }
        return sb.toString();
    }

    /**
     * GET 查询串：?k1=v1&k2=v2，null 或空参数为 ""
     */
    public static String getParam(Map<String, String> params) throws UnsupportedEncodingException {
        String query = postParam(params);
        return query.length() == 0 ? "" : "?" + query;
    }
}

package com.bririrex.app.sdk.bz.device.param;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通用参数设置请求: 整型参数与字符串参数(见 JsonUtils 的通用参数格式)
 */
public class DevParamsRequest {
    public Map<String, Integer> intParams = new LinkedHashMap<String, Integer>();
    public Map<String, String> stringParams = new LinkedHashMap<String, String>();
}

package com.ym.ecpark.router.interf;

import android.content.Context;

import com.ym.ecpark.router.data.BaseRule;

/**
 * description: 跳转规则解析与分发
 */
public interface IDeepParser {

    /**
     * 解析 URL 为规则，返回 null 表示无需跳转
     */
    BaseRule parse(Context context, String ruleOriginalUrl, String ruleTitle, String ruleParam);

    /**
     * 只取 scheme 与 host，不做类型判断与拦截
     */
    BaseRule parseSimple(Context context, String ruleUrl);

    /**
     * 解析 JSON 描述的规则，返回 null 表示无需跳转
     */
    BaseRule parseWithJson(Context context, String json, String ruleTitle);

    void handleByNativeInterceptor(Context context, BaseRule rule);

    void handleByWebInterceptor(Context context, BaseRule rule);

    void handleByRemoteInterceptor(Context context, BaseRule rule);
}

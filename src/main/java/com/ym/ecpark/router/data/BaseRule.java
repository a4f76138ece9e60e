/*
 * Holds one parsed routing rule as public, mutable fields: its type, its intercept type, scheme,
 * host, path, extracted parameters and the original URL. Callers fill and read the fields
 * directly, and the class is Serializable so a rule can go through Java serialization. The int
 * fields start at Java defaults, so an unset ruleType is 0, which DeepRule defines as RULE_NATIVE;
 * ruleWebType alone starts at 1.
 */
package com.ym.ecpark.router.data;

import java.io.Serializable;

/**
 * description: 路由规则实体模型
 */
public abstract class BaseRule implements Serializable {

    /**
     * 深度跳转规则类型
     * */
    public @DeepRule.Type int ruleType;
    /**
     * 深度跳转拦截类型
     * */
    public @DeepInterceptRule.Type int ruleInterceptType;
    /**
     * WEB标记
     * */
    public int ruleWebType = 1;
    /**
     * 规则协议
     * */
    public String ruleScheme;
    /**
     * 规则Host
     * */
    public String ruleHost;
    /**
     * 规则标题
     * */
    public String ruleTitle;
    /**
     * 规则路由URL，如 /wap 、/wap/register
     * */
    public String ruleUrl;
    /**
     * 规则分析出的参数
     * */
    public String ruleParam;
    /**
     * 规则原始URL
     * */
    public String ruleOriginalUrl;
    /**
     * 扩展字段1
     * */
    public String ruleExtend;
    /**
     * 扩展字段2，通常用于证明所获得规则 真实的生命周期
     * */
    public String lifecycleName;

    @Override
    public String toString() {
        // Prints the type fields and the URL parts; ruleExtend and lifecycleName are left out of
        // the output.
        return "BaseRule{" +
                "ruleType=" + ruleType +
                ", ruleInterceptType=" + ruleInterceptType +
                ", ruleWebType=" + ruleWebType +
                ", ruleScheme='" + ruleScheme + '\'' +
                ", ruleHost='" + ruleHost + '\'' +
                ", ruleTitle='" + ruleTitle + '\'' +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", ruleOriginalUrl='" + ruleOriginalUrl + '\'' +
                ", ruleParam='" + ruleParam + '\'' +
                '}';
    }
}

/*
 * Resolved form of a routing rule that the dispatch filters act on: the BaseRule fields plus the
 * jump type, the intent action and category, and flags for login and the choice of custom filter.
 * NativeFilter.convert fills it, and BaseDispatchFilter.normalIntent turns it into an Intent.
 */
package com.ym.ecpark.router.local.data;

import com.ym.ecpark.router.data.BaseRule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public class NativeRule extends BaseRule {
    /**
     * Jump types read by NativeFilter.filter; any other value leads to no jump and a false result.
     */
    public static final int NATIVE_NORMAL = 0;
    public static final int NATIVE_NORMAL_PARAMS = 1;
    public static final int NATIVE_CUSTOM = 100;
    public static final int NATIVE_CUSTOM_EXTENDS = 200;

    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface Type {

    }

    /**
     * convert sets this action on every rule, and normalIntent places it on the Intent.
     */
    public static final String YM_DL_ACTION = "cn.ecparck.depplinking";

    @Type
    public int ruleNativeType = NATIVE_NORMAL;  // 跳转类型，0：通用跳转，1：原生常规key-value跳转，100：原生自定义跳转，200：原生自定义扩展跳转
    public String ruleAction;
    public String ruleCategory;
    public String componentName;

    public boolean isHandleBySelf;
    public boolean isNeedLogin;

    /**
     * Names the registered filter used when ruleNativeType is NATIVE_CUSTOM_EXTENDS; the other
     * types ignore it.
     */
    public String customFilterName;

    @Override
    public String toString() {
        return "NativeRule{" +
                "ruleNativeType=" + ruleNativeType +
                ", ruleAction='" + ruleAction + '\'' +
                ", ruleCategory='" + ruleCategory + '\'' +
                ", componentName='" + componentName + '\'' +
                ", isHandleBySelf=" + isHandleBySelf +
                ", ruleType=" + ruleType +
                ", ruleInterceptType=" + ruleInterceptType +
                ", ruleWebType=" + ruleWebType +
                ", ruleScheme='" + ruleScheme + '\'' +
                ", ruleHost='" + ruleHost + '\'' +
                ", ruleTitle='" + ruleTitle + '\'' +
                ", ruleUrl='" + ruleUrl + '\'' +
                ", ruleParam='" + ruleParam + '\'' +
                ", ruleExtend='" + ruleExtend + '\'' +
                ", customFilterName='" + customFilterName + '\'' +
                '}';
    }
}

/*
 * Turns an incoming BaseRule into a NativeRule and dispatches it to a named BaseDispatchFilter.
 * convert copies the rule and lays any BindRule registered for its host over it; filter then picks
 * the dispatch filter by ruleNativeType and, when the rule needs login, calls the login-checking
 * jump. Filters sit in a map keyed by name, so a second filter with the same name replaces the
 * first. initialize sets the parser and must come before registerFilter calls, because each filter
 * receives the parser held at the time it is registered.
 */
package com.ym.ecpark.router.local.filter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ym.ecpark.router.data.BaseRule;
import com.ym.ecpark.router.local.NativeRegister;
import com.ym.ecpark.router.local.data.BindRule;
import com.ym.ecpark.router.local.data.NativeRule;

import java.util.HashMap;
import java.util.Map;

public class NativeFilter {
    private final NativeRegister mNativeRegister;
    /**
     * Maps a filter name to its BaseDispatchFilter; initialize adds the built-in normal filter.
     */
    private final Map mFilters;

    private INativeParser mNativeParser;

    public NativeFilter(NativeRegister nativeRegister) {
        mNativeRegister = nativeRegister;
        mFilters = new HashMap();
    }

    public void initialize(INativeParser nativeParser) {
        mNativeParser = nativeParser;
        registerFilter(new NativeNormalFilter());
    }

    public void registerFilter(BaseDispatchFilter filter) {
        filter.setNativeParser(mNativeParser);
        mFilters.put(filter.getFilterName(), filter);
    }

    private BaseDispatchFilter getFilter(String filterName) {
        // An empty or null name yields null, which filter treats as not handled.
        return TextUtils.isEmpty(filterName) ? null : (BaseDispatchFilter) mFilters.get(filterName);
    }

    public NativeRule convert(BaseRule rule) {
        // 替换 wapp 为 czh
        if ("wapp".equals(rule.ruleScheme)) {
            rule.ruleUrl = rule.ruleUrl.replace("wapp://", "czh://");
            rule.ruleScheme = "czh";
        }

        NativeRule result = new NativeRule();
        result.ruleUrl = rule.ruleUrl;
        result.ruleHost = rule.ruleHost;
        result.ruleScheme = rule.ruleScheme;
        result.ruleParam = rule.ruleParam;

        result.ruleAction = NativeRule.YM_DL_ACTION;
        result.ruleCategory = Intent.CATEGORY_DEFAULT;

        // 如果在映射关系表中能找到记录，则取出绑定的配置内容进行覆盖
        BindRule nativeBindRule = mNativeRegister.getNativeBindRule(rule.ruleHost);
        if (nativeBindRule != null) {
            result.ruleNativeType = nativeBindRule.nativeType;
            result.isHandleBySelf = nativeBindRule.isHandleBySelf;
            result.ruleExtend = nativeBindRule.nativeExtend;
            result.isNeedLogin = nativeBindRule.isNeedLogin;

            result.customFilterName = nativeBindRule.customFilterName;

            if (!TextUtils.isEmpty(nativeBindRule.nativeUrl)) {
                result.ruleUrl = nativeBindRule.nativeUrl;
            }
        }
        return result;
    }

    public boolean filter(Context context, BaseRule rule) {
        NativeRule nativeRule = convert(rule);

        // Without a host, no lookup or dispatch takes place.
        if (nativeRule.ruleHost == null) {
            return false;
        }

        boolean isHandle = false;
        switch (nativeRule.ruleNativeType) {
            case NativeRule.NATIVE_NORMAL: {
                BaseDispatchFilter filter = getFilter("native_normal_filter");
                if (filter != null) {
                    if (nativeRule.isNeedLogin) {
                        isHandle = filter.jumpWithLoginCheck(context, nativeRule);
                    } else {
                        isHandle = filter.jump(context, nativeRule);
                    }
                }
                break;
            }

            case NativeRule.NATIVE_NORMAL_PARAMS: {
                BaseDispatchFilter filter = getFilter("native_normal_filter");
                if (filter != null) {
                    isHandle = filter.handleByNormalWithParams(context, nativeRule);
                }
                break;
            }

            // For example, host my_route_detail binds type 100 with login required, so
            // native_custom_filter's jumpWithLoginCheck runs; if that filter was never registered,
            // the result stays false.
            case NativeRule.NATIVE_CUSTOM: {
                BaseDispatchFilter filter = getFilter("native_custom_filter");
                if (filter != null) {
                    if (nativeRule.isNeedLogin) {
                        isHandle = filter.jumpWithLoginCheck(context, nativeRule);
                    } else {
                        isHandle = filter.jump(context, nativeRule);
                    }
                }
                break;
            }

            case NativeRule.NATIVE_CUSTOM_EXTENDS: {
                // Here the filter comes from the bound customFilterName rather than from a fixed
                // name.
                BaseDispatchFilter filter = getFilter(nativeRule.customFilterName);
                if (filter != null) {
                    if (nativeRule.isNeedLogin) {
                        isHandle = filter.jumpWithLoginCheck(context, nativeRule);
                    } else {
                        isHandle = filter.jump(context, nativeRule);
                    }
                }
                break;
            }

            default:
                break;
        }

        return isHandle;
    }

    /**
     * Does nothing when no native_custom_filter is registered.
     */
    public void navigateToRegister(Context context) {
        BaseDispatchFilter filter = getFilter("native_custom_filter");
        if (filter != null) {
            filter.register(context);
        }
    }
}

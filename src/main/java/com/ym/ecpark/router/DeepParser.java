/*
 * Builds BaseRule objects from link strings or JSON payloads and asks the shared DeepInterceptor's
 * ConvertCenter to classify them and check intercepts. Each full parse sets scheme, host and URLs
 * first, then ruleType from the web, remote and native validators, then the intercept type, which
 * can overwrite ruleType with 3. The handleBy methods only forward to DeepInterceptor, and
 * exceptions from parsing, checked ones included, are rethrown unchecked to the caller.
 */
package com.ym.ecpark.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ym.ecpark.httprequest.utils.Base64;
import com.ym.ecpark.router.data.BaseRule;
import com.ym.ecpark.router.data.DeepRule;
import com.ym.ecpark.router.interf.IDeepParser;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.factory.WebFactory;

import java.net.URLDecoder;

import org.json.JSONObject;

class DeepParser implements IDeepParser {

    private DeepInterceptor mInterceptor;

    DeepParser(DeepInterceptor interceptor) {
        mInterceptor = interceptor;
    }

    @Override
    public BaseRule parse(Context context, String ruleOriginalUrl, String ruleTitle, String ruleParam) {
        try {
            Uri uri = Uri.parse(ruleOriginalUrl);
            String host = uri.getHost();
            BaseRule rule = new DeepRule();
            //原生交互url
            if ("open_control_native".equals(host) || "open.control.native".equals(host)) {
                // For this host the real target is the text after the last "url="; the rule is
                // classified from that inner URL, while intercept_type is still read from the
                // outer link's query.
                String originUrl = parseUrl(ruleOriginalUrl);
                //是否需要decode
                boolean needDecodeUrl = true;
                // The extend handler, when installed, decides whether the inner URL is decoded;
                // without one it always is.
                if (WebFactory.getInstance().getExtendHandler() != null){
                    needDecodeUrl = WebFactory.getInstance()
                            .getExtendHandler().isExtendsFlag(originUrl, 10000);
                }
                if (needDecodeUrl) {
                    originUrl = URLDecoder.decode(originUrl,"utf-8");
                }
                Uri originUrlUri = Uri.parse(originUrl);
                rule.ruleOriginalUrl = ruleOriginalUrl;
                rule.ruleUrl = originUrl;
                rule.ruleScheme = originUrlUri.getScheme();
                rule.ruleHost = originUrlUri.getHost();
                rule.ruleTitle = ruleTitle;
                // ruleType must be set before the intercept call, because a positive intercept
                // overwrites it with 3.
                rule.ruleType = parseRuleType(context, originUrl, rule.ruleScheme, rule.ruleHost);
                rule.ruleInterceptType = parseRuleInterceptorType(context, uri, -1, rule);
                rule.ruleParam = ruleParam;
            } else {
                rule.ruleScheme = uri.getScheme();
                rule.ruleHost = uri.getHost();
                rule.ruleOriginalUrl = ruleOriginalUrl;
                rule.ruleUrl = ruleOriginalUrl;
                if ("iauto360".equals(uri.getScheme())) {
                    //过滤掉urlscheme=iauto360://XXXXXXXXX 这种发明牌写法，同时也不要改变iauto360://welcome 这个（欢迎页面）
                    if (Base64.isBase64(ruleOriginalUrl) || "welcome".equals(uri.getHost())) {
                        return null;
                    }
                    rule.ruleScheme = "czh";
                    rule.ruleOriginalUrl = ruleOriginalUrl.replaceFirst("iauto360", "czh");
                    rule.ruleUrl = rule.ruleOriginalUrl;
                }
                rule.ruleType = parseRuleType(context, rule.ruleUrl, rule.ruleScheme, rule.ruleHost);
                rule.ruleInterceptType = parseRuleInterceptorType(context, Uri.parse(rule.ruleUrl), -1, rule);
                rule.ruleTitle = ruleTitle;
                rule.ruleParam = ruleParam;
            }
            return rule;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public String parseUrl(String ruleOriginalUrl) {
        if (!ruleOriginalUrl.startsWith("http") && !ruleOriginalUrl.startsWith("https")) {
            //参数中的url也可能包含 url= ，所以取最后一个进行分割
            int index = ruleOriginalUrl.lastIndexOf("url=");
            if (index != -1) {
                ruleOriginalUrl = ruleOriginalUrl.substring(index + 4);
            }
        }
        return ruleOriginalUrl;
    }

    @Override
    public BaseRule parseSimple(Context context, String ruleUrl) {
        // Leaves ruleType and the intercept type unset; callers assign ruleType themselves.
        Uri uri = Uri.parse(ruleUrl);
        BaseRule rule = new DeepRule();
        rule.ruleUrl = ruleUrl;
        rule.ruleScheme = uri.getScheme();
        rule.ruleHost = uri.getHost();
        return rule;
    }

    @Override
    public BaseRule parseWithJson(Context context, String ruleOriginalUrl, String ruleTitle) {
        try {
            JSONObject jsonObject = new JSONObject(ruleOriginalUrl);
            BaseRule rule = new DeepRule();

            // wapp_url takes precedence and url is the fallback; optString gives an empty string
            // for a missing key, so a payload with neither yields an empty ruleUrl.
            String url = jsonObject.optString("wapp_url");
            if (TextUtils.isEmpty(url)) {
                url = jsonObject.optString("url");
            }
            rule.ruleUrl = url;
            rule.ruleOriginalUrl = url;
            rule.ruleTitle = jsonObject.optString("wapp_title");
            // optInt gives 0 when wapp_type is missing or not a number.
            rule.ruleWebType = jsonObject.optInt("wapp_type");
            Uri uri = Uri.parse(rule.ruleUrl);
            rule.ruleScheme = uri.getScheme();
            rule.ruleHost = uri.getHost();
            if ("iauto360".equals(uri.getScheme())) {
                //过滤掉urlscheme=iauto360://XXXXXXXXX 这种发明牌写法，同时也不要改变iauto360://welcome 这个（欢迎页面）
                if (Base64.isBase64(url) || "welcome".equals(uri.getHost())) {
                    return null;
                }
                rule.ruleScheme = "czh";
                rule.ruleOriginalUrl = url.replaceFirst("iauto360", "czh");
                rule.ruleUrl = rule.ruleOriginalUrl;
            }
            rule.ruleType = parseRuleType(context, rule.ruleUrl, rule.ruleScheme, rule.ruleHost);
            // The JSON intercept_type is passed as the default, so the URL's query is consulted
            // only when that value is -1.
            rule.ruleInterceptType = parseRuleInterceptorType(context, Uri.parse(rule.ruleUrl), Utils.parseInt(jsonObject.optString("intercept_type")), rule);
            rule.ruleParam = jsonObject.optString("params");
            // params wins over page_params; right_item is stored as ruleExtend.
            if (TextUtils.isEmpty(rule.ruleParam)) {
                rule.ruleParam = jsonObject.optString("page_params");
            }
            rule.ruleExtend = jsonObject.optString("right_item");
            return rule;
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    /**
     * With defaultType -1 the value comes from the URL's intercept_type query, otherwise from
     * defaultType itself. A nonzero value that ConvertCenter accepts sets ruleType to 3, so
     * navigate skips the rule. Errors are printed and the parsed value, or 0, is returned.
     */
    public Integer parseRuleInterceptorType(Context context, Uri uri, int defaultType, BaseRule rule) {
        int interceptorType = 0;
        try {
            String interceptorTypeStr;
            if (defaultType == -1) {
                interceptorTypeStr = uri.getQueryParameter("intercept_type");
            } else {
                interceptorTypeStr = "" + defaultType;
            }
            if (interceptorTypeStr != null) {
                interceptorType = Utils.parseInt(interceptorTypeStr);
                if (interceptorType != 0) {
                    if (mInterceptor.getConvertCenter().onIntercept(context, uri.toString(), interceptorType)) {
                        rule.ruleType = 3;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return interceptorType;
    }


    public Integer parseRuleType(Context context, String url, String scheme, String host) {
        // Starts at 3 and stays there unless all three validators answer non-null; then web beats
        // remote beats native, so web false, remote true, native true gives 2, and all false keeps
        // 3.
        Integer type = 3;

        Boolean isWebRuleValid = mInterceptor.getConvertCenter().validateWebRule(context, url, scheme, host);
        Boolean isRemoteRuleValid = mInterceptor.getConvertCenter().validateRemoteRule(url, scheme, host);
        Boolean isNativeRuleValid = mInterceptor.getConvertCenter().validateNativeRule(url, scheme, host);

        if (isWebRuleValid != null && isRemoteRuleValid != null && isNativeRuleValid != null) {
            if (isWebRuleValid) {
                type = 1;
            } else if (isRemoteRuleValid) {
                type = 2;
            } else if (isNativeRuleValid) {
                type = 0;
            }
        }
        return type;
    }

    @Override
    public void handleByNativeInterceptor(Context context, BaseRule rule) {
        mInterceptor.handleNative(context, rule);
    }

    @Override
    public void handleByWebInterceptor(Context context, BaseRule rule) {
        mInterceptor.handleWeb(context, rule);
    }

    @Override
    public void handleByRemoteInterceptor(Context context, BaseRule rule) {
        mInterceptor.handleRemote(context, rule);
    }

    // 不声明受检异常而原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable error) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // undeclared; the RuntimeException return type lets callers write throw rethrow(...), so
        // the compiler sees the catch block end.
        throw (T) error;
    }
}

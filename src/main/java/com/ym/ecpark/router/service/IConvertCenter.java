/*
 * Contract for the rule checker: it takes an interceptor adapter, acts as an interceptor itself,
 * and answers whether a URL passes the web, remote or native rule.
 */
package com.ym.ecpark.router.service;

import android.content.Context;

/**
 * 实际转换的规则
 */
public interface IConvertCenter extends IConvertInterceptor {
    void setInterceptorAdapter(BaseInterceptorAdapter interceptorAdapter);

    Boolean validateWebRule(Context context, String processedUrl, String baseDataUrl, String refreshUrl);

    Boolean validateRemoteRule(String processedUrl, String scheme, String host);

    Boolean validateNativeRule(String processedUrl, String scheme, String host);

}

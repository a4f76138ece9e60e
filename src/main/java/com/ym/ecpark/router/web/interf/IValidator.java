/*
 * Adds token requests and pay-URL interception to dispatching, each reporting through an
 * ICallback.
 */
package com.ym.ecpark.router.web.interf;

/**
 * Interface for WebView
 */
public interface IValidator extends IDispatchDelegate {

    // 请求Token
    void requestToken(String methodName, ICallback callback);

    boolean interceptPayUrl(String webUrl, ICallback callback);

}

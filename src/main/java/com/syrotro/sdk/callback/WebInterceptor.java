/*
 * Hooks a host app can replace to serve web pages: dispatching named JS calls to native code,
 * supplying a URL whitelist, and supplying headers for loadUrl. WoYunWebHelper holds the active
 * instance and falls back to SimpleWebInterceptor.
 */
package com.syrotro.sdk.callback;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Map;

public interface WebInterceptor {

    /**
     * 一些业务逻辑调用
     */
    void jsCallbackApp(Activity activity, String nativeName, String params, WebView mWebView);

    /**
     * 获取白名单List<URL>
     * @return 返回白名单
     */
    ArrayList<String> getWhiteList();

    /**
     * 返回请求头信息
     */
    Map<String, String> getWebViewHeaderMap();
}

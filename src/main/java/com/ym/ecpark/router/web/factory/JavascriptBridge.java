/*
 * Receives calls from page JavaScript through execLocal. It passes the JSON, the current web type
 * and the callback to the dispatcher of the interceptor held by WebFactory's shared instance.
 */
package com.ym.ecpark.router.web.factory;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.router.web.interf.ICallback;

public class JavascriptBridge {

    /**
     * Stays -1 until setWebType is called, and that -1 is what gets dispatched.
     */
    private int webType = -1;
    private ICallback callback;

    public JavascriptBridge(ICallback callback) {
        this.callback = callback;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    @JavascriptInterface
    public void execLocal(String json) {
        LogHelper.getInstance().i("iAuto360_webview", "JavascriptBridge execLocal json = " + json);
        // Null or empty payloads are dropped after logging.
        if (TextUtils.isEmpty(json))
            return;
        WebFactory.getInstance().getInterceptor().getDispatcher().dispatchWithJson(webType, json, callback);
    }

}

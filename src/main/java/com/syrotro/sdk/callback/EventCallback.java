/*
 * Splits a raw WebView value callback into two hooks that subclasses override. The base hooks do
 * nothing.
 */
package com.syrotro.sdk.callback;

import android.webkit.ValueCallback;

/**
 * 回调类
 */
public class EventCallback implements ValueCallback {
    @Override
    public void onReceiveValue(Object value) {
        // A null value, the string "null" or the string "true" goes to onPass. Anything else, for
        // example "false", goes to onIntercept.
        if (value != null && !value.equals("null") && !value.equals("true")) {
            //继续走自己的逻辑
            onIntercept();
        } else {
            //拦截 自定义逻辑
            onPass();
        }
    }

    /**
     * 继续走自己的逻辑,不用作任何处理
     */
    public void onIntercept() {
    }

    /**
     * 拦截 自定义逻辑
     */
    public void onPass() {
    }
}

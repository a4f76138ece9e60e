/*
 * Entry points that route a web request given as a URL or JSON, open apps, share, handle buttons,
 * inject login URLs and intercept pay URLs. Most of them take an ICallback.
 */
package com.ym.ecpark.router.web.interf;

import android.content.Context;

public interface IDispatcher {

    void dispatchWithUrl(int webType, String webUrl, ICallback callback);

    void dispatchWithJson(int webType, String webJson, ICallback callback);

    boolean openApp(Context context, String url);

    void doShare(String json, ICallback callback);

    void handleButton(String json, String url, ICallback callback);

    void injectLoginUrl(String url, ICallback callback);

    boolean interceptPayUrl(String webUrl, ICallback callback);

}

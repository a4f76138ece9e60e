package com.ym.ecpark.router.web.interf;

import com.tencent.smtt.sdk.WebView;

/**
 * Business project outside life cycle monitor
 */
public interface IHostDelegate extends ILifeCycle {

    /**
     * Onpagestarted callback
     *
     * @param url
     */
    void onPageStarted(String url);

    /**
     * OnPageFinished callback
     *
     * @param url
     * @param errCode
     */
    void onPageFinished(String url, String errCode);

    /**
     * Call back to OnReceivedError
     */
    void onReceivedError();

    /**
     * Implementers also get every ILifeCycle callback through the extends clause.
     */
    String getUrl();

    /**
     * The view is the Tencent X5 WebView type, not android.webkit.WebView.
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * The scheme for some special callers
     *
     * @param webView
     * @param url
     * @return
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

}

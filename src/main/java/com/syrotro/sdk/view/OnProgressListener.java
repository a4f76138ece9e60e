/*
 * Callbacks that a ProgressWebView forwards page-load progress and page-title changes to.
 */
package com.syrotro.sdk.view;

import android.webkit.WebView;

public interface OnProgressListener {

    /**
     * webview进度回调
     */
    void onChange(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);
}

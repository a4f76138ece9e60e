/*
 * Extends a proxy WebViewClient to report page starts, main-page load errors and HTTP errors to
 * MaaMonitor, while still passing each callback to the parent class. onPageStarted records the URL
 * that onReceivedError compares against, so error filtering depends on a page having started
 * first.
 */
package com.zalsario.sdk.monitor;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.albetor.sdk.proxy.ProxySystemWebViewClient;

/**
 * Monitor WebViewClient for WebView-based monitoring
 */
public class MonitorWebViewClient extends ProxySystemWebViewClient {

    private static final String TAG = "MonitorWebViewClient";
    /**
     * URL from the latest onPageStarted; load errors are reported only for requests with exactly
     * this URL.
     */
    private String currentUrl;

    /**
     * Forwards to the superclass onPageStarted
     */
    public void maaOnPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Forwards to the superclass onReceivedError
     */
    public void maaOnReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    /**
     * Forwards to the superclass onReceivedHttpError
     */
    public void maaOnReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Stored before reporting, so errors for this page are compared against it.
        this.currentUrl = url;
        MaaMonitor.reportPageStarted(url);
        maaOnPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        error.getDescription();
        maaOnReceivedError(view, request, error);

        // Compared as whole strings: a failing image request on the page has a different URL, so
        // it is forwarded but not reported.
        if (this.currentUrl.equals(request.getUrl().toString())) {
            MaaMonitor.reportError(error.getDescription().toString(), error.getErrorCode());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        errorResponse.getStatusCode();
        // Every HTTP error status is reported with no URL filter, so a 404 for a stylesheet is
        // reported just like one for the page itself.
        MaaMonitor.reportHttpError(errorResponse.getStatusCode());
        maaOnReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Only the parent's handling runs; SSL errors are not reported to MaaMonitor.
        super.onReceivedSslError(view, handler, error);
    }
}

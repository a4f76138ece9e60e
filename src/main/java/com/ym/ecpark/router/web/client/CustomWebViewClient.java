/*
 * Adapts the SDK's page-loading callbacks to an IHostDelegate. URL overriding, page start and page
 * finish go to the delegate, and load errors are logged and reported to it only for the main frame
 * (or through the legacy overload on pre-M devices). HTTP errors are only logged, and an SSL error
 * cancels the load. The delegate is fixed at construction and the forwarding methods dereference
 * it, so it must not be null.
 */
package com.ym.ecpark.router.web.client;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ym.ecpark.router.web.interf.IHostDelegate;

public class CustomWebViewClient extends WebViewClient {

    private final IHostDelegate mDelegate;

    public CustomWebViewClient(IHostDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The delegate's answer is returned unchanged, so true stops the view from loading the URL
        // itself.
        return mDelegate.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The delegate hears of the start before the base class handles it.
        mDelegate.onPageStarted(url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Here base handling runs first, and the title passed to the delegate is read from the
        // view at that point.
        super.onPageFinished(view, url);
        mDelegate.onPageFinished(view.getTitle(), url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // On Android 6.0 (M) and later this legacy overload returns at once, without notifying the
        // delegate or calling super. On those versions only the request-based overload below can
        // report errors to the delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        mDelegate.onReceivedError();
        Log.e("Wapp Browser", "onReceivedError: errorCode = " + errorCode);
        Log.e("Wapp Browser", "onReceivedError: description = " + description);
        Log.e("Wapp Browser", "onReceivedError: failingUrl = " + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest webResourceRequest,
                                WebResourceError webResourceError) {
        // Logging needs both objects, while the delegate check below needs only the request.
        if (webResourceError != null && webResourceRequest != null) {
            Log.e("Wapp Browser", "onReceivedError: " + webResourceError.getErrorCode());
            Log.e("Wapp Browser", "onReceivedError: " + webResourceError.getDescription());
            Log.e("Wapp Browser", "onReceivedError: " + webResourceRequest.getUrl());
        }
        // 请求主页面的资源加载错误才展示错误页面
        if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
            // Reached only for main-frame requests. Failures of sub-resources such as images or
            // scripts are logged but do not reach the delegate.
            mDelegate.onReceivedError();
        }
        super.onReceivedError(view, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP status errors are only logged; nothing is reported to the delegate, so an error
        // page from the server is shown as delivered.
        if (request != null && errorResponse != null) {
            Log.e("Wapp Browser", "onReceivedHttpError statusCode: " +
                    errorResponse.getStatusCode() + " reasonPhrase:" +
                    errorResponse.getReasonPhrase() + " url:" + request.getUrl());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // proceed() is never called and the delegate is not notified on this path, so no host
        // error page is triggered by a certificate failure.
        handler.cancel();// 证书校验失败时拒绝加载
    }
}

/*
 * Reloads a WebView with a fresh token once the host app supplies a new user. success saves the
 * user, adds the token as access_token to the stored URL, and posts loadUrl to the WebView with
 * headers from the current WebInterceptor. The WebView is held weakly, so nothing loads if it has
 * been collected.
 */
package com.syrotro.sdk.callback;

import android.text.TextUtils;
import android.webkit.WebView;

import com.syrotro.sdk.bean.WoYunUser;
import com.syrotro.sdk.cache.WoYunUserCache;
import com.syrotro.sdk.log.KLog;
import com.syrotro.sdk.utils.WoYunStringUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取更新用户凭证后自动获取URL
 */
public class GetTokenCallbackImpl implements GetTokenCallback {

    private WeakReference<WebView> mWebView;
    private final String url;

    public GetTokenCallbackImpl(WebView mWebView, String url) {
        this.mWebView = new WeakReference<>(mWebView);
        this.url = url;
    }

    @Override
    public void success(WoYunUser woYunUser) {
        // Saved first, so later WoYunUserCache reads see the new token.
        WoYunUserCache.save(woYunUser);
        Map<String, String> map = new HashMap<>();
        map.put("access_token", woYunUser.getToken());
        final String finalUrl = WoYunStringUtil.createUrl(url, map);
        // An empty URL from createUrl stops here without touching the WebView.
        if (TextUtils.isEmpty(finalUrl)) {
            // 只记录参数名，不记录凭证内容
            KLog.e("URL:" + url + ", queryMap:" + map.keySet().toString());
            return;
        }
        if (mWebView.get() != null) {
            // Posting runs loadUrl on the WebView's own thread, so success can be called from any
            // thread.
            mWebView.get().post(new Runnable() {
                @Override
                public void run() {
                    KLog.e("授权后URL:" + url);
                    // Read again because the WebView may be collected between post and run.
                    WebView webView = mWebView.get();
                    if (webView != null) {
                        webView.loadUrl(finalUrl, WoYunWebHelper.getWebInterceptor().getWebViewHeaderMap());
                    }
                }
            });
        }
    }
}

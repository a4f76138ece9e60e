/*
 * Shows one web page from the Intent extra mUrl in a ProgressWebView and bridges it to native code
 * in both directions. Pages call window.android.jscallapp(action, content); jsCallbackApp handles
 * a few actions itself and forwards the rest to the WoYunWebHelper interceptor, while exec calls
 * nativeToJs on the page's Vue instance. Back and exit first ask the page through js_if_goback and
 * js_if_exit, and fall back to native handling when the EventCallback's onPass runs.
 * MyWebViewClient answers URLs that fail isValidUrl with a text message, hands non-http schemes to
 * other apps, refreshes tokens for login pages and records redirects so back navigation can skip
 * them.
 */
package com.syrotro.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.syrotro.sdk.R;
import com.syrotro.sdk.WoYunSDK;
import com.syrotro.sdk.bean.WoYunUser;
import com.syrotro.sdk.cache.WoYunUserCache;
import com.syrotro.sdk.callback.EventCallback;
import com.syrotro.sdk.callback.GetTokenCallback;
import com.syrotro.sdk.callback.GetTokenCallbackImpl;
import com.syrotro.sdk.callback.WoYunWebHelper;
import com.syrotro.sdk.log.KLog;
import com.syrotro.sdk.utils.GsonUtil;
import com.syrotro.sdk.utils.WoYunStringUtil;
import com.syrotro.sdk.view.OnProgressListener;
import com.syrotro.sdk.view.ProgressWebView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * H5页面，webview 全部交给第三方控制
 */
public class WoYunWebActivity extends Activity {

    private TextView titleView;
    private View barView;
    private ProgressWebView webView;
    protected String mUrl;
    private java.lang.String mTitle;

    /**
     * Internal codes that jsCallbackApp maps the page's action strings to before dispatching.
     */
    private final int NAT_SHOW_BAR = 0;
    private final int NAT_HIDE_BAR = 1;
    private final int TOKEN_AUTH_FAIL = 2;
    private final int NAT_GO_BACK = 3;
    private final int NAT_EXIT = 4;

    /**
     * Keys are URLs reported as redirects in shouldOverrideUrlLoading (API 24 and up); values are
     * always true, and onBackEventHandle only checks whether a key is present.
     */
    private Map<String, Boolean> redirectUrl = new HashMap<>();

    /**
     * On API 19 and up the page is asked first through js_if_exit, because evaluateJavascript,
     * which reports back to the callback, needs KitKat; older devices finish directly.
     */
    public void clickExit(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            exec("js_if_exit", "", new EventCallback() {
                @Override
                public void onPass() {
                    //H5 页面未处理
                    clickExit2onPass();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Any exception from finish is swallowed, so a failure in the page-driven exit path is not
     * propagated.
     */
    private void clickExit2onPass() {
        try {
            finish();
        } catch (Exception e) {
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void addJavascriptInterface() {
        // Exposes JavaScriptInterface to page scripts as window.android.
        webView.addJavascriptInterface(new JavaScriptInterface(), "android");
    }

    private class JavaScriptInterface {
        @JavascriptInterface
        public void jscallapp(final String action, final String content) {
            // Methods annotated with JavascriptInterface run on a WebView background thread, so
            // the work is posted to the UI thread before touching views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Actions handled natively stop here; every other action goes to the
                    // interceptor along with this activity and the WebView.
                    if (jsCallbackApp(action, content)) {
                        return;
                    }
                    WoYunWebHelper.getWebInterceptor().jsCallbackApp(WoYunWebActivity.this, action, content, webView);
                }
            });
        }
    }

    /**
     * Maps the action string to a code, then acts on it and returns true if handled. For example,
     * "nat_hide_bar" maps to 1, the bar is set to GONE, and the method returns true. An unknown
     * action leaves type at -1 and returns false. A null action throws NullPointerException from
     * the string switch.
     */
    private boolean jsCallbackApp(String action, String content) {
        int type = -1;
        switch (action) {
            case "nat_show_bar":
                type = NAT_SHOW_BAR;
                break;
            case "nat_hide_bar":
                type = NAT_HIDE_BAR;
                break;
            case "token_auth_fail":
                type = TOKEN_AUTH_FAIL;
                break;
            case "nat_goback":
                type = NAT_GO_BACK;
                break;
            case "nat_exit":
                type = NAT_EXIT;
                break;
        }
        switch (type) {
            case NAT_SHOW_BAR:
                barView.setVisibility(View.VISIBLE);
                return true;
            case NAT_HIDE_BAR:
                barView.setVisibility(View.GONE);
                return true;
            case TOKEN_AUTH_FAIL:
                // The page reports an invalid token; requestToken fetches a new one and sends it
                // back as token_auth_feedback.
                requestToken();
                return true;
            case NAT_GO_BACK:
                onBackEventHandle();
                return true;
            case NAT_EXIT:
                finish();
                return true;
        }
        return false;
    }


    /**
     * Routes through onBackPressed so that the page gets the first chance to handle back.
     */
    public void clickBack(View view) {
        onBackPressed();
    }

    public class MyWebViewClient extends WebViewClient {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private void requestLog(String tag, WebResourceRequest request) {
            if (request.isForMainFrame()) {
                KLog.a(tag + ",main request:", request.getUrl(), request.getMethod(), request.hasGesture()); //hasGesture: Whether a gesture （手势） such as a click led to the request.
                KLog.json(tag + ",main header:", GsonUtil.getInstance().toJson(request.getRequestHeaders()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // isRedirect exists only from API 24, hence the inner version check.
                    KLog.a(tag + ",main isRedirect:", request.isRedirect());
                    //API at least 24
                }
            } else {
                if ("POST".equals(request.getMethod())) {
                    KLog.a(tag + ",POST request:", request.getUrl());
                    KLog.json(tag + ",POST header:", GsonUtil.getInstance().toJson(request.getRequestHeaders()));
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }


        // 捕获页面报错
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            KLog.e("onReceivedError: ", "url:" + request.getUrl()+",error:" + error.getErrorCode()+",desc:" + error.getDescription(),request,error);
            // An unsupported scheme is only logged; the main-frame handling below still applies to
            // it.
            if (error.getErrorCode() == ERROR_UNSUPPORTED_SCHEME) {
                KLog.e("onReceivedError: ","true");
            }
            // Only a failed main-frame load is replaced by the bundled error page; errors in
            // subresources are just logged. Loading stops first so the failed load does not
            // continue alongside the error page.
            if (request.isForMainFrame()) {
                view.stopLoading();
                String url="file:///android_asset/error.html";
                view.loadUrl(url);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            requestLog("onReceivedHttpError", request);
            KLog.e("onReceivedHttpError,error:", errorResponse.getStatusCode()+",m:"+errorResponse.getReasonPhrase()+",h:"+errorResponse.getResponseHeaders().toString());
        }

        @Override
        @Nullable
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Logs the request only; the default implementation of this overload calls the String
            // overload below, so the isValidUrl check also applies here.
            requestLog("shouldInterceptRequest", request);
            return super.shouldInterceptRequest(view, request);
        }

        //处理禁止的域名与协议
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A valid URL returns the default result and loads normally; any other URL gets a
            // text/html response whose body is the message containing that URL, so the page shows
            // the text and the real resource is not loaded.
            if (WoYunStringUtil.isValidUrl(url)) {
                return super.shouldInterceptRequest(view, url);
            }
            String message = "非法链接，webview 拦截！！！（" + url + "）";
            try {
                ByteArrayInputStream bismessage = new ByteArrayInputStream(message.getBytes("UTF-8"));
                return new WebResourceResponse("text/html", "UTF-8", bismessage);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return new WebResourceResponse("text/html", "UTF-8", new InputStream() {
                    @Override
                    public int read() throws IOException {
                        return -1;
                    }
                }
                );
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            requestLog("shouldOverrideUrlLoading", request);
            // Redirect URLs are recorded so that onBackEventHandle can skip them; below API 24
            // nothing is recorded and back steps through every entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (request.isRedirect()) { //判断重定向
                    redirectUrl.put(request.getUrl().toString(), true);
                }
            }
            // The default implementation of this overload calls the String overload below, which
            // makes the actual decision.
            return super.shouldOverrideUrlLoading(view, request);
        }

        // 全量拦截链接处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.e("shouldOverrideUrlLoading,url:",url);
            // Returning true cancels the load, so an empty URL is dropped.
            if (TextUtils.isEmpty(url)) {
                KLog.e("TextUtils.isEmpty(url):",url);
                return true;
            }

            // Any URL not starting with http, such as tel: or weixin:, is passed to
            // handleOtherProtocol, and true is returned so the WebView never tries to load it.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                //跳转到其他 APP
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleOtherProtocol(url);
                    }
                });
                return true;

            } else if (WoYunStringUtil.isLoginPage(url)) {
                //需要刷新token
                if (WoYunStringUtil.isRequireRefreshToken(url)) {
                    // The load is held back (true), and GetTokenCallbackImpl receives both the
                    // WebView and this URL to continue once a token arrives.
                    WoYunSDK.getGlobalSDKCallback().getToken(new GetTokenCallbackImpl(webView, url));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            Map<String, String> webViewHeaderMap = WoYunWebHelper.getWebInterceptor().getWebViewHeaderMap();

            // Referer is set to the URL of the last entry in the back-forward list; with 3 entries
            // that is index 2. The value is written into the map returned by getWebViewHeaderMap.
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            if (mWebBackForwardList.getSize() > 0) {
                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getSize() - 1);
                String refeerUrl = item.getUrl();
                KLog.debug("微信支付url", refeerUrl);
                webViewHeaderMap.put("Referer", refeerUrl);
            }
            WebView.HitTestResult testResult = view.getHitTestResult();

            // A null hit test result cancels the load; otherwise the default handling applies.
            if (testResult == null) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Prefixes are tested in order: tel, then the WeChat pay prefix, then the Alipay prefix. Any
     * other scheme is only logged, and since the caller already returned true it is not loaded
     * either.
     */
    private void handleOtherProtocol(String url) {
        if (url.startsWith("tel")) {
            WoYunStringUtil.call(this, url);
        } else if (url.startsWith("weixin://wap/pay?")) {
            WoYunStringUtil.gotoWeChat(this, url);
        } else if (url.startsWith("alipays://platformapi")) {
            WoYunStringUtil.gotoAli(this, url);
        } else {
            KLog.debug("不支持的协议！", url);
        }
    }

    @Override
    public void onBackPressed() {
        KLog.debug("onBackPressed");
        // Same pattern as clickExit: the page gets js_if_goback first, and native back runs from
        // onPass or directly below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            exec("js_if_goback", "", new EventCallback() {
                @Override
                public void onPass() {
                    //H5 页面未处理
                    exec2onPass();
                }
            });
        } else {
            onBackEventHandle();
        }
    }

    /**
     * Swallows exceptions from native back handling when called from the page callback.
     */
    private void exec2onPass() {
        try {
            onBackEventHandle();
        } catch (Exception e) {
        }
    }

    /**
     * Steps back over entries recorded in redirectUrl. For example, with current index 4 where
     * entries 3 and 2 are redirects and entry 1 is not, steps becomes -3 and the WebView lands on
     * entry 1. Entry 0 is never tested: if entries 1 to 3 are all redirects, steps is -4 and the
     * WebView lands on entry 0.
     */
    private void onBackEventHandle() {
        if (webView.canGoBack()) {
            WebBackForwardList copyBackForwardList = webView.copyBackForwardList();
            if (copyBackForwardList.getCurrentIndex() > 0) {
                int steps = -1;

                // 跳过重定向产生的历史记录
                for (int i = copyBackForwardList.getCurrentIndex() - 1; i > 0; i--) {
                    WebHistoryItem item = copyBackForwardList.getItemAtIndex(i);
                    if (null == redirectUrl.get(item.getUrl())) {
                        break;
                    } else {
                        steps--;
                    }
                }

                webView.goBackOrForward(steps);
                return;
            }
            // Reached only when canGoBack is true while the current index is 0.
            webView.goBack();
        } else {
            // No WebView history is left, so the default back behaviour runs.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_yun_web);
        init();


    }

    /**
     * initView must run first because initData calls loadUrl on the webView field that initView
     * assigns.
     */
    private void init() {
        initView();
        initData();
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("mUrl");
        // The first load carries the interceptor's header map; later loads made by the page go
        // through MyWebViewClient.
        webView.loadUrl(mUrl, WoYunWebHelper.getWebInterceptor().getWebViewHeaderMap());
    }

    private void initView() {
        webView = (ProgressWebView) findViewById(R.id.web_view);
        titleView = (TextView) findViewById(R.id.title);
        barView = findViewById(R.id.bar);
        // Optional initial title; the page's own title replaces it once onReceivedTitle fires.
        mTitle = getIntent().getStringExtra("mTitle");
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
        }
        initWebView(webView);
    }

    private void initWebView(ProgressWebView webView) {
        KLog.e("setWebViewClient------------------------------");
        // The client and the bridge are installed before initData loads the first URL, so the
        // first page already has both.
        webView.setWebViewClient(new MyWebViewClient());
        addJavascriptInterface();
        webView.addOnProgressListener(new OnProgressListener() {
            @Override
            public void onChange(WebView webView, int progress) {

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                titleView.setText(title);
            }
        });
    }

    /**
     * Does nothing when webView is null, and in that case callback is never called. action and
     * content sit inside double-quoted JavaScript strings, so callers must escape double quotes in
     * content, as requestToken does. Only evaluateJavascript (API 19 and up) delivers a result to
     * callback; the loadUrl path gives no result.
     */
    private void exec(String action, String content, ValueCallback<String> callback) {
        if (webView == null) {
            return;
        }
        String exec = "javascript:window.vueInstance.$children[0].nativeToJs(\"" + action + "\", \"" + content + "\")";
        KLog.e(exec);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KLog.e("evaluateJavascript");
            webView.evaluateJavascript(exec, callback);
        } else {
            KLog.e("loadUrl");
            webView.loadUrl(exec);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 routes OK and CANCELED results to WoYunWebHelper; WoYunWebHelper.other()
        // runs after every result, whatever its code.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                WoYunWebHelper.onActivityResult(this, resultCode, data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                WoYunWebHelper.onActivityCancel();
            }
        }
        KLog.debug("onActivityResult", requestCode, resultCode, data);
        WoYunWebHelper.other();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the WebView after super.onDestroy, then lets the helper clean up.
            webView.destroy();
        }
        WoYunWebHelper.onDestroy();
    }


    private void requestToken() {
        // Shared by TOKEN_AUTH_FAIL: the new user is cached first, then the token is pushed to the
        // page.
        WoYunSDK.getGlobalSDKCallback().getToken(new GetTokenCallback() {
            @Override
            public void success(final WoYunUser userRes) {
                // 保存toke
                WoYunUserCache.save(userRes);
                //渲染到 Web
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("agentId", userRes.getAgentId().toString());
                        map.put("token", userRes.getToken());
                        // Builds a JSON object with agentId and token, such as
                        // {"agentId":"7","token":"abc"}; since the map is a HashMap, key order is
                        // not fixed.
                        String content = GsonUtil.getInstance().toJson(map);
                        // 转义双引号，以便放进 js 调用的字符串参数中
                        exec("token_auth_feedback", content.replace("\"", "\\\""), null);
                    }
                });
            }
        });
    }
}

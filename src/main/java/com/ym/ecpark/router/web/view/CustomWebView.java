/*
 * A WebView subclass that hosts H5 pages for a host screen, sending every page load through a
 * fixed chain: the WebFactory interceptor, URL validation, then optional per-URL extra headers.
 * Script messages from JavascriptBridge, and results from the interceptor and the share
 * dispatcher, arrive through mCallback1 and mCallback2. Both callbacks are run on the UI thread
 * and turned into native actions or JavaScript calls. As the host delegate, onCreate reads a
 * WebRule from the bundle, loads its URL and sets up the title widget, and onResume, onPause and
 * onDestroy notify the page through script. The page-event methods share errFlag, isLoading and
 * isReady, so progress, error display and the ready event follow each load. A group of flags
 * tracks when the page hands off to an outside app, so that history can be stepped back
 * automatically when the user returns.
 */
package com.ym.ecpark.router.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.router.ext.WBH5FaceVerifySDK;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.client.CustomWebChromeClient;
import com.ym.ecpark.router.web.client.CustomWebViewClient;
import com.ym.ecpark.router.web.data.BackType;
import com.ym.ecpark.router.web.data.WebConfigure;
import com.ym.ecpark.router.web.data.WebExtends;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.factory.JavascriptBridge;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.factory.WebJumperFactory;
import com.ym.ecpark.router.web.factory.WebWidgetFactory;
import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IHostDelegate;
import com.ym.ecpark.router.web.interf.ILifeCycle;
import com.ym.ecpark.router.web.interf.IWebComponent;
import com.ym.ecpark.router.web.interf.OnCustomWebViewExtentListener;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IHostDelegate, so the host's lifecycle and activity-result calls, along with the
 * page-event methods overridden below, arrive here.
 */
public class CustomWebView extends WebView implements IHostDelegate {

    private CustomWebChromeClient mCustomWebChromeClient;
    private JavascriptBridge mJavascriptBridge;
    private WebWidgetFactory mWebWidgetFactory;

    /**
     * pinTitle comes from WebRule.webTitle and, when non-empty, replaces the page title in
     * onPageFinished. backOperatorMethod is the script callback named by
     * back_operator_function_native.
     */
    private String pinTitle, backOperatorMethod;

    /**
     * needClearHistory and isReloadUrl are armed by reloadUrl and consumed in onPageFinished.
     * isDestroy turns most entry points into no-ops. The remaining flags drive the
     * return-from-external-app logic in onAliPayAppOpen, verifyNeedToGoBack, goBack and
     * shouldOverrideUrlLoading.
     */
    private boolean needClearHistory, isReloadUrl, isTagBack, isWxPayExtendUrl, isXjStaticExtendsUrl, isWxAppOpenSuccessful, isAliPayAppOpenAndBackExecute, isDestroy;

    /**
     * Set by the page: 1 makes getBackType intercept the back key, and 2 or 3 trigger an immediate
     * back or close. It is reset to 0 on every override check, page start, page finish and
     * destroy, so it only lasts for the current page.
     */
    private int backOperator;
    /**
     * Copied from WebRule.webType in onCreate. A value of 2 makes canGoBack always report false.
     */
    private int originalWebType = 0;

    /**
     * True - shouldOverrideUrlLoading中的URL直接交由WebJumperFactory跳转
     * False - 默认
     */
    private boolean interceptUrlSelf = false;
    /**
     * The last collect state delivered by onCollectCall. collect() does nothing until it is set.
     */
    private WebExtends mWebExtends;
    /**
     * Set by skip_cnpay_function_native and consumed on the next onResume, which steps back once
     * if history allows.
     */
    private boolean isCnPayCall;

    /**
     * The URL that was current when tag_back_function_native arrived. verifyNeedToGoBack stops
     * stepping back once a started page equals it.
     */
    private String tagBackUrl;

    /**
     * The last overridden URL that matched the payment host check. goBack clears the payment flags
     * when it leaves this exact page.
     */
    private String tagWxPayUrl;

    private WebRule mWebRule;

    /**
     * Milliseconds onPageFinished waits before RUNNABLE_REFRESH ends the reload state.
     */
    private int runnableDelayTime;

    /**
     * Clears isReloadUrl and runnableDelayTime. It is removed and nulled in onDestroy so a pending
     * post cannot run later.
     */
    private Runnable RUNNABLE_REFRESH;

    /**
     * 是否已重置WebView设置
     */
    private boolean hasResetWebSetting;

    /**
     * Ensures the page's ready event is sent at most once per load. It is reset in onPageStarted.
     */
    private boolean isReady;

    /**
     * True from onPageStarted until progress reaches 100. While set, loadUrl drops non-script
     * URLs.
     */
    private boolean isLoading;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after the platform constructor so that getSettings and the X5 extension are
        // available.
        init(context);
    }

    private void init(Context context) {
        setWebSettings();

        if (WebConfigure.getInstance().getBuilder().getWebContentsDebuggingEnabled())
            WebView.setWebContentsDebuggingEnabled(true);

        initClient(context);

        initVideoPlayer();

        // mCallback1 is a field initializer, so it is already assigned here: initializers run
        // after super() and before the rest of the constructor body.
        mJavascriptBridge = new JavascriptBridge(mCallback1);

        // Downloads are never handled in the view; the URL is handed to WebJumperFactory for
        // outside handling.
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength)
                -> WebJumperFactory.getInstance().jumpToExternal(context, url));

        // The object is exposed to page script under the name configured in WebConfigure.
        addJavascriptInterface(mJavascriptBridge, WebConfigure.getInstance().getBuilder().getJsBridgeInterfaceName()); // 与js交互
        RUNNABLE_REFRESH = () -> {
            isReloadUrl = false;
            runnableDelayTime = 0;
        };
    }

    /**
     * Only applies when the X5 extension is available; on the system WebView fallback nothing is
     * configured.
     */
    private void initVideoPlayer() {
        // 视频播放器适配
        if (getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void setWebSettings() {
        WebSettings settings = getSettings();
        settings.setDatabaseEnabled(true);

        String dir = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setCacheMode(2);

        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false); // 不支持缩放
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setTextZoom(100);

        // Empty unless an extend handler exists, in which case " LastLoginTime/<value>" is
        // appended after the configured user-agent suffix.
        String lastLoginTime = "";
        if (WebFactory.getInstance().getExtendHandler() != null)
            lastLoginTime = " LastLoginTime/" + WebFactory.getInstance().getExtendHandler().getExtendsStr("LastLoginTime");
        settings.setUserAgentString(settings.getUserAgentString()
                + WebConfigure.getInstance().getBuilder().getWebUserAgent()
                + lastLoginTime);

        // 自动播放视频
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Medium density maps to MEDIUM and low density to CLOSE; every other density keeps FAR.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        WebSettings.ZoomDensity mDensity = WebSettings.ZoomDensity.FAR;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                mDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                mDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        settings.setDefaultZoom(mDensity);
        setInitialScale(100); // 设置页面初始化的缩放比例
    }

    private void initClient(Context context) {
        // The chrome client needs an Activity. With any other context none is set, and onExtend
        // and onActivityResult then do nothing.
        Activity activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;

        if (activity != null) {
            mCustomWebChromeClient = new CustomWebChromeClient(activity, this);
            setWebChromeClient(mCustomWebChromeClient);
        }
        CustomWebViewClient mCustomWebViewClient = new CustomWebViewClient(this);
        setWebViewClient(mCustomWebViewClient);
    }

    /**
     * Returns BACK_INTERCEPT only when the page set backOperator to 1; otherwise it returns
     * BACK_INSIDE_WEB_VIEW. In the intercept case, with a handler present, it also reports the
     * action to the page. For example, BACK_CLOSE sends {"operator":3} and any other type sends
     * {"operator":2}, wrapped with code 200 and passed through Utils.afterReplace with
     * backOperatorMethod.
     */
    public BackType getBackType(BackType backType) {
        BackType b = backOperator == 1 ? BackType.BACK_INTERCEPT : BackType.BACK_INSIDE_WEB_VIEW;
        // Equivalent to backOperator == 1 && an extend handler exists.
        if (!(backOperator != 1 || WebFactory.getInstance().getExtendHandler() == null)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("operator", backType == BackType.BACK_CLOSE ? 3 : 2);
                String val = WebFactory.getInstance().getExtendHandler().wrapper(200, jsonObject.toString());
                String js = Utils.afterReplace(backOperatorMethod, val);
                onAction(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return b;
    }

    @Override
    public boolean canGoBack() {
        // This also blocks the goBack calls in onResume, onAliPayAppOpen and verifyNeedToGoBack,
        // and the back state sent to the web widget.
        if (originalWebType == 2) return false;
        return super.canGoBack();
    }

    public int getOriginalWebType() {
        return originalWebType;
    }

    /**
     * Arms three steps in onPageFinished: calling the page's reLoadWebPage, scheduling
     * RUNNABLE_REFRESH after the given delay, and clearing history. Without a WebRule nothing
     * loads, but the flags stay armed for the next finished page.
     */
    public void reloadUrl(int runnableDelayTime) {
        this.runnableDelayTime = runnableDelayTime;
        isReloadUrl = true;
        needClearHistory = true;
        if (mWebRule != null)
            loadUrl(mWebRule.webUrl);
    }

    /**
     * 生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        onAction("if(window.wapp)wapp.utils.notification.view.will.appear()");
        if (isCnPayCall) {
            isCnPayCall = false;
            if (canGoBack())
                goBack();
        }
    }

    /**
     * Looks the factory up from the parent lazily and caches only a non-null result, so calls made
     * before the view is attached retry on later calls.
     */
    private WebWidgetFactory getWebWidgetFactory() {
        if (mWebWidgetFactory == null) {
            ViewParent parent = getParent();
            if (parent instanceof IWebComponent)
                mWebWidgetFactory = (((IWebComponent) parent).getWebWidgetFactory());
        }

        return mWebWidgetFactory;
    }

    @Override
    public void onPause() {
        super.onPause();
        onAction("if(window.wapp)wapp.utils.notification.view.did.disappear()");
    }

    @Override
    public void onDestroy() {
        // Sent directly rather than through onAction, because onAction posts the script and the
        // post would run after isDestroy is set and be dropped.
        super.loadUrl("javascript:if(window.wapp)wapp.utils.notification.view.dealloc()");
        logger("onDestroy: " + getUrl());
        removeAllViews();
        destroy();

        // Once isDestroy is true, onAction, loadUrl, shouldOverrideUrlLoading and both callbacks
        // return without acting.
        backOperator = 0;
        isDestroy = true;
        isTagBack = false;
        isXjStaticExtendsUrl = false;
        isWxAppOpenSuccessful = false;
        isWxPayExtendUrl = false;
        isAliPayAppOpenAndBackExecute = false;
        interceptUrlSelf = false;
        tagBackUrl = null;
        tagWxPayUrl = null;

        if (RUNNABLE_REFRESH != null) {
            removeCallbacks(RUNNABLE_REFRESH);
            RUNNABLE_REFRESH = null;
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onExtend(String uploadPath) {
        if (mCustomWebChromeClient != null)
            mCustomWebChromeClient.setUploadPath(uploadPath);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCustomWebChromeClient != null)
            mCustomWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setWebRoot(ILifeCycle iLifeCycle, RelativeLayout root) {
    }

    @Override
    public boolean isLifeHolderBack(BackType backType) {
        return false;
    }

    public WebRule getWebRule() {
        return mWebRule;
    }

    @Override
    public void onCreate(Context context, Bundle bundle) {
        if (bundle == null)
            return;

        // The "key_web_data" entry may be a JSON string of a WebRule or a WebRule object; any
        // other type is ignored.
        Serializable serializable = bundle.getSerializable("key_web_data");
        if (serializable instanceof String) {
            String dataUrl = (String) serializable;
            mWebRule = new Gson().fromJson(dataUrl, WebRule.class);
        } else if (serializable instanceof WebRule) {
            mWebRule = (WebRule) serializable;
        }

        if (mWebRule != null) {
            originalWebType = mWebRule.webType;
            mJavascriptBridge.setWebType(originalWebType);

            String url = mWebRule.webUrl;
            shouldOverrideImageScale = mWebRule.shouldOverrideImageScale == 1;
            // A URL with the customlc open_custom_web prefix is not loaded here. Everything else
            // goes through the full loadUrl chain.
            if (url != null && !url.startsWith("customlc://open_custom_web"))
                loadUrl(url);

            // The title is set only if the parent already supplies a title widget at this point;
            // it is not retried later.
            if (getWebWidgetFactory() != null && getWebWidgetFactory().getTitleWidget() != null) {
                pinTitle = mWebRule.webTitle;
                getWebWidgetFactory().getTitleWidget().setTitle(pinTitle);
                getWebWidgetFactory().getTitleWidget().setupItems(originalWebType, mWebRule.menuItems);
            }
        }

    }

    /**
     * Three reserved menu names run native actions; any other text is run as page script. For
     * example, "menu_action_share" calls share(), while "foo()" loads "javascript:foo()". The work
     * is posted, so it happens on the UI thread after the current call returns.
     */
    public void onAction(final String method) {
        if (TextUtils.isEmpty(method) || isDestroy)
            return;

        post(() -> {
            if (method.equals("menu_action_refresh"))
                reload();
            else if (method.equals("menu_action_share"))
                share();
            else if (method.equals("menu_action_collect"))
                collect();
            else
                loadUrl("javascript:" + method);
        });
    }

    /**
     * 收藏
     */
    private void collect() {
        // Builds {name: object} from the stored state and substitutes it, single-quoted, for
        // "params" in the sExtends template. For example, with the template "save(params)", name
        // "id" and object 5, the script run is save('{"id":5}').
        if (mWebExtends == null)
            return;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(mWebExtends.name, mWebExtends.object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String method = mWebExtends.sExtends.replace("params", "'" + jsonObject.toString() + "'");
        onAction(method);
    }

    /**
     * 分享
     */
    private void share() {
        // Sharing needs both a dispatcher and a WebRule. The result comes back through mCallback1.
        if (!(WebFactory.getInstance().getInterceptor().getDispatcher() == null || mWebRule == null))
            WebFactory.getInstance().getInterceptor().getDispatcher().doShare(mWebRule.ruleExtend, mCallback1);
    }

    /**
     * 收藏状态
     */
    private void onCollectCall(String param) {
        if (WebFactory.getInstance().getExtendHandler() == null)
            return;

        // Only a non-null result replaces the stored state and updates the widget. extends1 and
        // extends2 equal to 1 are passed to the widget as true.
        WebExtends webExtends = WebFactory.getInstance().getExtendHandler().getWebExtends("menu_action_collect", param);
        if (webExtends != null) {
            mWebExtends = webExtends;
            if (getWebWidgetFactory() != null && getWebWidgetFactory().getTitleWidget() != null)
                getWebWidgetFactory().getTitleWidget().onCollectShow(getOriginalWebType(), webExtends.extends1 == 1, webExtends.extends2 == 1);
        }
    }

    public void insideGoBack() {
        if (getWebWidgetFactory() != null && getWebWidgetFactory().getWebWidget() != null)
            getWebWidgetFactory().getWebWidget().back(BackType.BACK_INSIDE_WEB_VIEW);
    }

    private void close() {
        if (getWebWidgetFactory() != null && getWebWidgetFactory().getWebWidget() != null)
            getWebWidgetFactory().getWebWidget().close();
    }

    public void setInterceptUrlSelf(boolean interceptUrlSelf) {
        this.interceptUrlSelf = interceptUrlSelf;
    }

    private void onItemsCall(String items) {
        if (getWebWidgetFactory() != null && getWebWidgetFactory().getTitleWidget() != null) {
            getWebWidgetFactory().getTitleWidget().setupItems(originalWebType, items);
        }
    }

    /**
     * Arms the auto-back logic by remembering the current URL. If the param is a JSON object, its
     * callback is run with its callResult. A malformed param leaves the view armed but runs no
     * callback.
     */
    public void onTagBack(String param) {
        try {
            tagBackUrl = getUrl();
            isTagBack = true;

            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObject = new JSONObject(param);
                String value = jsonObject.optString("callResult");
                String method = jsonObject.optString("callback");

                String js = Utils.afterReplace(method, value);

                onAction(js);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects "tag#flag", for example "wx#1". A flag of 1 means the app opened. Fewer than two
     * parts, or an empty flag, does nothing.
     */
    private void onAliPayAppOpen(String value) {
        if (TextUtils.isEmpty(value))
            return;

        String[] args = value.split("#");
        if (args.length < 2)
            return;
        String tag = args[0];
        String method = args[1];

        if (TextUtils.isEmpty(method))
            return;

        boolean openSuccessful = Utils.parseInt(method) == 1;
        boolean isWxApp = "wx".equals(tag);

        // For the "wx" tag, both success and failure are recorded, even when no tag-back is armed.
        if (isWxApp)
            isWxAppOpenSuccessful = openSuccessful;

        // When armed and the app opened, it steps back once and sets the matching flag, so
        // verifyNeedToGoBack keeps stepping back on each started page. If there is no history to
        // go back through, it disarms instead.
        if (openSuccessful && isTagBack) {
            if (canGoBack()) {
                if (isWxApp)
                    isWxAppOpenSuccessful = true;
                else
                    isAliPayAppOpenAndBackExecute = true;

                goBack();
            } else {
                isTagBack = false;
                tagBackUrl = null;
            }
        }
    }

    /**
     * Called for every started page. While a return flag is set, each start triggers another
     * goBack until the URL equals tagBackUrl, contains the handler's part URL for 81000, or
     * history runs out; then all return flags are cleared. An empty URL clears the tag-back state
     * but leaves isWxAppOpenSuccessful as it was.
     */
    private void verifyNeedToGoBack(String url) {
        if (TextUtils.isEmpty(url)) {
            tagBackUrl = null;
            isTagBack = false;
            isAliPayAppOpenAndBackExecute = false;
            return;
        }

        if (isAliPayAppOpenAndBackExecute || isWxAppOpenSuccessful) {
            if (url.equals(tagBackUrl)
                    || (WebFactory.getInstance().getExtendHandler() != null && url.contains(WebFactory.getInstance().getExtendHandler().getExtendsPartUrl(81000)))) {
                tagBackUrl = null;
                isTagBack = false;
                isAliPayAppOpenAndBackExecute = false;
                isWxAppOpenSuccessful = false;
            } else {
                if (canGoBack()) {
                    goBack();
                } else {
                    tagBackUrl = null;
                    isTagBack = false;
                    isAliPayAppOpenAndBackExecute = false;
                    isWxAppOpenSuccessful = false;
                }
            }
        }
    }

    /**
     * Receives bridge, interceptor and share results. The value is cast to String, and the work is
     * posted so that it runs on the UI thread and is skipped once the view is destroyed.
     */
    private ICallback mCallback1 = (successful, method, value) -> {
        final String param = (String) value;
        post(new Runnable() {
            @Override
            public void run() {
                logger("===mCallback1 on before js:method: " + method + " param: " + param);
                if (isDestroy)
                    return;

                switch (method) {
                    case "collection_function_native":
                        onCollectCall(param);
                        break;
                    case "inside_back_control_native":
                        insideGoBack();
                        break;
                    case "navigation_items_function_native":
                        onItemsCall(param);
                        break;
                    case "tag_back_function_native":
                        onTagBack(param);
                        break;
                    case "skip_cnpay_function_native":
                        isCnPayCall = true;
                        break;
                    case "open_phone_app":
                        onAliPayAppOpen(param);
                        break;
                    case "open_control_native":
                    case "open.control.native":
                        // Loads a URL from the page without the interceptor or the loading check,
                        // but still requires it to pass Utils.isUrlValid.
                        loadValidUrl(param);
                        break;
                    // Expects "callback#op". The op is stored in backOperator: 2 goes back inside
                    // the web view at once, 3 closes, and 1 only affects later getBackType calls.
                    case "back_operator_function_native":
                        // 格式: 回调方法#操作类型
                        String[] args = param.split("#");
                        if (args.length < 2)
                            break;
                        backOperatorMethod = args[0];
                        backOperator = Utils.parseInt(args[1]);
                        if (backOperator == 2) insideGoBack();
                        else if (backOperator == 3) close();
                        break;
                    case "js_call_action":
                    // Unrecognised method names are treated like js_call_action and run as script
                    // built from the method and param.
                    default:
                        onAction(Utils.afterReplace(method, param));
                        break;
                }
            }
        });
    };

    /**
     * Receives the interceptor's URL decision. On success, the URL is loaded directly through
     * safetyLoadUrl, skipping interception and validation again. On failure, the widget's error
     * view is shown.
     */
    private ICallback mCallback2 = (successful, method, value) -> {
        final String url = (String) value;
        post(new Runnable() {
            @Override
            public void run() {
                logger("===mCallback2 on url:method: " + method + " url: " + url);
                if (isDestroy)
                    return;

                if (successful) {
                    safetyLoadUrl(url);
                } else {
                    if (getWebWidgetFactory() != null)
                        getWebWidgetFactory().getWebWidget().showError(true);
                }
            }
        });
    };


    /**
     * Order matters: a destroyed view drops everything; while loading, non-script URLs are
     * dropped; "javascript:" URLs run at once; then the interceptor may take the URL; and only
     * valid URLs reach safetyLoadUrl.
     */
    @Override
    public void loadUrl(String url) {
        logger(" ==== loadUrl: " + url);

        if (isDestroy)
            return;

        // 加载中时忽略非JavaScript的URL
        if (!TextUtils.isEmpty(url) && !url.startsWith("javascript") && isLoading)
            return;

        if (!TextUtils.isEmpty(url) && url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }

        // The interceptor gets level 0 here and 1 in shouldOverrideUrlLoading, plus both callbacks
        // for its results.
        if (WebFactory.getInstance().getInterceptor().interceptUrl(0, getContext(), originalWebType, url, mCallback1, mCallback2))
            return;

        if (!Utils.isUrlValid(url)) {
            Log.e("CustomWebView", String.format("The url: %s is illegal!", url));
            return;
        }
        safetyLoadUrl(url);
    }

    private void loadValidUrl(String url) {
        if (!Utils.isUrlValid(url)) {
            Log.e("CustomWebView", String.format("The url: %s is illegal!", url));
            return;
        }
        safetyLoadUrl(url);
    }

    /**
     * Every real page load ends here. The headers come from the extend handler, and the headers
     * variant is used only when the map is non-empty.
     */
    private void safetyLoadUrl(String url) {
        LogHelper.getInstance().i("iAuto360_webview", "CustomWebView safetyLoadUrl url = " + url);
        Map<String, String> headers = null;
        if (WebFactory.getInstance().getExtendHandler() != null)
            headers = WebFactory.getInstance().getExtendHandler().getWebExtraHeaders(url);

        if (headers == null || headers.isEmpty())
            super.loadUrl(url);
        else
            super.loadUrl(url, headers);
    }

    @Override
    public void goBack() {
        // Leaving the page stored in tagWxPayUrl clears the payment flags, so
        // shouldOverrideUrlLoading stops swallowing that app scheme.
        if (!TextUtils.isEmpty(tagWxPayUrl) && tagWxPayUrl.equals(getUrl())) {
            isWxAppOpenSuccessful = false;
            isXjStaticExtendsUrl = false;
            isWxPayExtendUrl = false;
            tagWxPayUrl = null;
        }
        super.goBack();
    }

    /**
     * Returning false lets the web view load the URL itself; returning true means it was handled
     * here, by the interceptor, by the jumper or by a reload with headers.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isDestroy)
            return false;

        if (TextUtils.isEmpty(url))
            return false;

        backOperator = 0;

        // After a payment flow has matched both host checks and the app has opened, further links
        // with that app scheme are swallowed until goBack clears the flags.
        if (isXjStaticExtendsUrl && isWxPayExtendUrl && isWxAppOpenSuccessful && url.startsWith("weixin://"))
            return true;

        if (WebFactory.getInstance().getInterceptor().interceptUrl(1, getContext(), originalWebType, url, mCallback1, mCallback2))
            return true;

        if (url.contains("static.am.xiaojukeji.com"))
            isXjStaticExtendsUrl = true;

        // h5版的微信支付方式
        if (url.contains("wx.tenpay.com")) {
            isWxPayExtendUrl = true;
            tagWxPayUrl = url;
        }

        // When set, every URL that gets past the interceptor is handed to WebJumperFactory and
        // never loads in this view.
        if (interceptUrlSelf) {
            WebJumperFactory.getInstance().jumpWithUrl(getContext(), url, null, null);
            return true;
        }

        logger("shouldOverrideUrlLoading: " + url);

        Map<String, String> headers = null;
        if (WebFactory.getInstance().getExtendHandler() != null)
            headers = WebFactory.getInstance().getExtendHandler().getWebExtraHeaders(url);
        // Without extra headers the web view loads the URL normally. With headers, it is reloaded
        // through super with them and reported as handled.
        if (headers == null || headers.isEmpty())
            return false;
        else
            super.loadUrl(url, headers);

        return true;
    }

    /**
     * An "immerse" query value of "1" turns immersive mode on; anything else, including a missing
     * parameter, turns it off. Both cases pass the current scroll offset so the title bar matches
     * the position.
     */
    private void checkImmerse(String url) {
        if (TextUtils.isEmpty(url)
                || getWebWidgetFactory() == null)
            return;

        TitleWidget titleWidget = getWebWidgetFactory().getTitleWidget();
        if (titleWidget == null)
            return;

        if (Utils.hasParams(url, "immerse")
                && "1".equals(Utils.getQueryParameter(url, "immerse"))) {
            titleWidget.setEnableImmersive(true);
            titleWidget.setupImmerse(getWebScrollY());
        } else {
            titleWidget.setEnableImmersive(false);
            titleWidget.setupImmerse(getWebScrollY());
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (getWebWidgetFactory() == null)
            return;

        // Cleared before the listener check, so the loading block ends even when a listener
        // consumes the progress.
        if (progress >= 100)
            isLoading = false;

        OnCustomWebViewExtentListener listener = getWebWidgetFactory().getOnCustomWebViewExtentListener();
        // A listener that returns true takes over this progress update, so the widget update,
        // error display and ready event are skipped for this call.
        if (listener != null && listener.onWebViewProgress(view, progress))
            return;

        getWebWidgetFactory().getWebWidget().updateProgress(progress);

        // At 100, the error view follows errFlag for this load, and the ready event fires only
        // once per load and only without an error.
        if (progress >= 100) {
            getWebWidgetFactory().getWebWidget().showError(errFlag);
            if (!errFlag) {
                if (!isReady) {
                    onAction("if(window.wapp)wapp.utils.readyEvent()");
                    isReady = true;
                }
            }
        }
    }

    /**
     * Set by onReceivedError and cleared in onPageStarted, so it only reflects the current load.
     */
    private boolean errFlag;

    /**
     * Resets the per-load state and reports the page to the widget as not finished, before the
     * return-from-app check and the immersive check run for the new URL.
     */
    @Override
    public void onPageStarted(String url) {
        errFlag = false;
        isReady = false;
        isLoading = true;
        if (getWebWidgetFactory() != null && getWebWidgetFactory().getWebWidget() != null)
            getWebWidgetFactory().getWebWidget().onPageFinished(false, getOriginalWebType(), null, url, canGoBack());
        logger(" ===" + " onPageStarted:" + url);
        backOperator = 0;
        verifyNeedToGoBack(url);
        checkImmerse(url);
    }

    private boolean shouldOverrideImageScale;

    @Override
    public void onPageFinished(String title, String url) {
        // When the WebRule asked for it, injects script that limits every img element to 100%
        // width with automatic height.
        if (shouldOverrideImageScale)
            super.loadUrl("javascript:(function(){"
                    + "var objs = document.getElementsByTagName('img'); "
                    + "for(var i=0;i<objs.length;i++)  "
                    + "{"
                    + "var img = objs[i];       "
                    + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                    + "}"
                    + "})()");

        backOperator = 0;

        logger(" \n === onPageFinished:" + url);

        if (getWebWidgetFactory() != null && getWebWidgetFactory().getWebWidget() != null) {
            getWebWidgetFactory().getWebWidget().onPageFinished(true, getOriginalWebType(), !TextUtils.isEmpty(pinTitle) ? pinTitle : title, url, canGoBack());
        }

        // Applied once per view: a false result leaves hasResetWebSetting unset, so the next
        // finished page tries again.
        if (!hasResetWebSetting && WBH5FaceVerifySDK.getInstance().setWebViewSettings(this, getContext().getApplicationContext(), url)) {
            logger("*************WBH5FaceVerifySDK setWebViewSettings  success*************");
            hasResetWebSetting = true;
        }

        // isReloadUrl stays true until RUNNABLE_REFRESH runs, so any page that finishes within the
        // delay also gets reLoadWebPage.
        if (isReloadUrl) {
            super.loadUrl("javascript:" + "reLoadWebPage()");

            if (RUNNABLE_REFRESH != null)
                postDelayed(RUNNABLE_REFRESH, runnableDelayTime);
        }

        // Clearing history after the reloaded page finishes leaves that page as the start of
        // history.
        if (needClearHistory) {
            needClearHistory = false;
            clearHistory();
        }
    }

    @Override
    public void onReceivedError() {
        this.errFlag = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getWebWidgetFactory() != null && getWebWidgetFactory().getOnCustomWebViewExtentListener() != null) {
            getWebWidgetFactory().getOnCustomWebViewExtentListener().onCustomScrollChange(this, l, t, oldl, oldt);
        }
    }

    private void logger(String msg) {
    }

}

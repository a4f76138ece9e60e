/*
 * Classifies a URL met by the web view and hands it to the matching handler. It returns false only
 * for plain http(s) URLs that the web view should load itself. The checks run in a fixed order and
 * the first match wins. A URL fitting several branches therefore goes to the earliest one; for
 * example, a tel: link carrying a token placeholder is dialled, not sent for a token.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Context;
import android.net.Uri;

import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IDispatcher;

public class WebInterceptor extends BaseInterceptor {

    WebInterceptor(IDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * The pay check runs only when type is 1. callbackForPay receives token and pay results, and
     * callback receives everything else.
     */
    @Override
    public boolean interceptUrl(int type, Context context, int priority, String url, ICallback callback, ICallback callbackForPay) {
        logger(url);
        Uri uri = Uri.parse(url);
        if (Utils.isMapUrl(url)
                || url.startsWith("weixin://")
                || url.startsWith("tel:")
                || url.startsWith("alipays://")
                || url.startsWith("alipay://")
                || url.startsWith("sms:")
        ) {
            boolean openApp1 = mDispatcher.openApp(context, url);
            if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay://")) {
                callback.callback(true, "open_phone_app", (url.startsWith("weixin://") ? "wx" : "alipay") + "#" + (openApp1 ? 1 : 0));
            }
            return true;
        } else if ("wapp".equals(uri.getScheme())) {
            mDispatcher.dispatchWithUrl(priority, url, callback);
            return true;
        } else if ("czh".equals(uri.getScheme()) || "iauto360".equals(uri.getScheme())) {
            int contract = "iauto360".equals(uri.getScheme()) ? -23 : 10;
            WebJumperFactory.getInstance().jumpWithDeep(contract, context, url);
            return true;
        } else if (url.startsWith("button:")) {
            if (!url.startsWith("button://")) {
                url = url.replace("button:", "button://");
            }
            String methodName = WebFactory.getInstance().getParser().parseMethodName(url);
            mDispatcher.handleButton(methodName, url, callback);
            return true;
        } else if (url.contains("{[ssotoken]}") || url.contains("__ssotoken__")) {
            // URLs with either token placeholder are sent to the validator's requestToken instead
            // of being loaded.
            mDispatcher.injectLoginUrl(url, callbackForPay);
            return true;
        } else if (url.startsWith("action://") || url.startsWith("history://")) {
            String methodName = WebFactory.getInstance().getParser().parseMethodName(url);
            mDispatcher.handleButton(methodName, url, callback);
            return true;
        } else if (type == 1 && mDispatcher.interceptPayUrl(url, callbackForPay)) {
            return true;
        } else if (Utils.isHttpUrl(url)) {
            return false;
        } else {
            /*使用自己的webJumper jump到自己的跳转逻辑的某一条*/
            WebJumperFactory.getInstance().jumpToExternal(context, url);
            // Returns true even if no activity accepts the URL, because jumpToExternal's result is
            // ignored.
            return true;
        }
    }

    private void logger(String url) {
    }
}

/*
 * Routes each request the web interceptor has classified to the right handler. Contract calls go
 * to a WebContractRegister. Token, pay, share and button requests go to the validator or adapter
 * given at construction. JSON calls are decoded and posted to the main looper, while URL calls
 * reach the register on the caller's thread. Both forms first map the method name through
 * oldToNew, so the register only sees mapped names. Phone, SMS and other app links are launched
 * directly with an Intent.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ym.ecpark.router.web.interf.IAdapter;
import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IDispatcher;
import com.ym.ecpark.router.web.interf.IValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDispatcher implements IDispatcher {
    /**
     * Created per dispatcher, so every call made through this instance goes through one register.
     */
    private final  WebContractRegister mWebContractRegister;
    /**
     * Bound to the main looper, so work posted by dispatchWithJson runs on the UI thread whatever
     * thread the call arrives on.
     */
    private final Handler mHandler;
    private IValidator mValidator;
    private IAdapter mAdapter;

    WebDispatcher(IValidator validator, IAdapter adapter) {
        mValidator = validator;
        mAdapter = adapter;
        mHandler = new Handler(Looper.getMainLooper());
        mWebContractRegister = new WebContractRegister();
    }

    /**
     * Expects a JSON object whose "path" holds the method name and whose "params" holds the
     * payload. If either is empty, or the text is not JSON, nothing is dispatched and the callback
     * is never called. For example {"path":"a","params":"b"} posts a call with method
     * oldToNew("a") and payload "b".
     */
    @Override
    public void dispatchWithJson(final int priority, String urlParams, final ICallback callback) {
        try {
            JSONObject params = new JSONObject(urlParams);
            final String method = params.optString("path");
            final String url = params.optString("params");
            if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url)) {
                return;
            }
            mHandler.post(() -> {
                String method1 = mWebContractRegister.oldToNew(method);
                // The first argument here is 100, while dispatchWithUrl passes 101.
                mWebContractRegister.call(100, priority, method1, url, mAdapter, mValidator, callback);
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispatchWithUrl(final int priority, String urlContract, ICallback callback) {
        Uri uri = Uri.parse(urlContract);
        String method = uri.getHost();
        if (TextUtils.isEmpty(method)) {
            return;
        }
        method = mWebContractRegister.oldToNew(method);
        mWebContractRegister.call(101, priority, method, urlContract, mAdapter, mValidator, callback);
    }

    @Override
    public void injectLoginUrl(final String url, final ICallback callback) {
        mValidator.requestToken(url, callback);
    }

    @Override
    public boolean interceptPayUrl(String url, ICallback callback) {
        return mValidator.interceptPayUrl(url, callback);
    }

    @Override
    public boolean openApp(Context mContext, String url) {
        try {
            Intent intent = new Intent();
            if (url.startsWith("tel:")) {
                intent.setAction(Intent.ACTION_DIAL);
            } else if (url.startsWith("sms:")) {
                intent.setAction(Intent.ACTION_SENDTO);
            } else {
                intent.setAction(Intent.ACTION_VIEW);
            }
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            mAdapter.toast(url.startsWith("weixin://") ? "请安装最新版的微信" : "应用未安装，请先安装");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doShare(String data, ICallback callback) {
        mAdapter.doShare(0, data, null, null, callback);
    }

    @Override
    public void handleButton(String methodName, String params, ICallback callback) {
        mAdapter.handleButton(methodName, params, callback);
    }
}

/*
 * Checks which router rules a URL passes, and hands pre-jump interception to an optional adapter.
 * The native and remote rules look at the scheme, and the remote rule also looks at the host. The
 * web rule only checks that the processed URL has an HTTP-style or local-HTML prefix. Until
 * setInterceptorAdapter gives it a non-null adapter, onIntercept returns false.
 */
package com.ym.ecpark.router.service;

import android.content.Context;

import com.ym.ecpark.router.util.Utils;

/**
 * 路由规则校验及跳转前拦截
 */
public class ConvertCenter implements IConvertCenter {

    private BaseInterceptorAdapter mInterceptorAdapter;

    @Override
    public void setInterceptorAdapter(BaseInterceptorAdapter interceptorAdapter) {
        this.mInterceptorAdapter = interceptorAdapter;
    }

    @Override
    public boolean onIntercept(Context context, String uri, int requestCode) {
        if (mInterceptorAdapter != null) {
            return mInterceptorAdapter.onIntercept(context, uri, requestCode);
        }
        return false;
    }

    @Override
    public Boolean validateNativeRule(String processedUrl, String scheme, String host) {
        return isDeepScheme(scheme);
    }

    @Override
    public Boolean validateWebRule(Context context, String processedUrl, String baseDataUrl, String refreshUrl) {
        return Utils.isHttpUrl(processedUrl);
    }

    @Override
    public Boolean validateRemoteRule(String processedUrl, String scheme, String host) {
        // A map scheme passes whatever the host is. A deep-link scheme passes only with one of the
        // two control hosts, e.g. czh with host app.control.native.
        if (Utils.isMapUrl(scheme)) {
            return true;
        } else if (isDeepScheme(scheme)) {
            if ("app_control_native".equals(host) || "app.control.native".equals(host)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否深度链接
     */
    private boolean isDeepScheme(String scheme) {
        // The scheme must be non-null, because equals is called on it.
        return scheme.equals("czh") ||
                scheme.equals("wapp") ||
                scheme.equals("iauto360");
    }


}

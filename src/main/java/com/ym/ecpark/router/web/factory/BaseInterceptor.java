/*
 * Base for URL interceptors. It keeps the dispatcher given at construction and exposes it through
 * getDispatcher, which JavascriptBridge uses. Each subclass implements interceptUrl and decides
 * its boolean result.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Context;

import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IDispatcher;

public abstract class BaseInterceptor {

    protected final IDispatcher mDispatcher;

    public BaseInterceptor(IDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    public IDispatcher getDispatcher() {
        return mDispatcher;
    }

    abstract public boolean interceptUrl(int mode, Context ctx, int webType, String url,
                                         ICallback callback, ICallback backCallback);
}

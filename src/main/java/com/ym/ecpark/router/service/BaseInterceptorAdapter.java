/*
 * Forwards each onIntercept call to the interceptor that the subclass returns from
 * getConvertInterceptor, and reports false when that method returns null.
 */
package com.ym.ecpark.router.service;

import android.content.Context;

public abstract class BaseInterceptorAdapter implements IConvertInterceptor {


    @Override
    public boolean onIntercept(Context context, String uri, int requestCode) {
        if (getConvertInterceptor() != null) {
            return getConvertInterceptor().onIntercept(context, uri, requestCode);
        }
        return false;
    }

    public abstract IConvertInterceptor getConvertInterceptor();
}

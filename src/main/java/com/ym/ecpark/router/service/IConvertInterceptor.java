/*
 * Hook called with the context, the target URI and a request code before a jump.
 */
package com.ym.ecpark.router.service;

import android.content.Context;

/**
 * 跳转前的统一拦截器
 */
public interface IConvertInterceptor {


    boolean onIntercept(Context context, String uri, int requestCode);
}

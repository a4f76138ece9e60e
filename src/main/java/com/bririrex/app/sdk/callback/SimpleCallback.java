package com.bririrex.app.sdk.callback;

/**
 * 对话框等的单结果回调
 */
public interface SimpleCallback {
    Object onResult(Object result);
}

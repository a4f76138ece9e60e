package com.bririrex.app.sdk.callback;

/**
 * 对话框等的单结果回调: the one-argument form of {@link ResultCallback}, so it goes wherever a ResultCallback does.
 */
public interface SimpleCallback extends ResultCallback {
    @Override
    Object onResult(Object result);
}

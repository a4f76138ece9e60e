package com.ym.ecpark.router.web.interf;

/**
 * JS Callback for Java
 */
public interface ICallback {

    /**
     * Data is an untyped Object, so receivers must cast it for each action.
     */
    void callback(boolean status, String action, Object data);
}

package com.ym.ecpark.router.web.interf;

/**
 * IAdapter and IValidator both extend this, so they share one dispatch signature.
 */
public interface IDispatchDelegate {

    /**
     * Business project JS interface processing methods callback
     *
     * @param webType
     * @param callbackID
     * @param method
     * @param action
     * @param data
     * @param callback
     */
    void dispatch(int webType, int callbackID, String method, String action, String data, ICallback callback);

}

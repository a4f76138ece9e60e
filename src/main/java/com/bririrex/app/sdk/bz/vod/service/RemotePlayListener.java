package com.bririrex.app.sdk.bz.vod.service;

public interface RemotePlayListener {
    /** 请求成功完成 */
    void onSuccess();

    /** 请求失败 */
    void onFailure(String reason);

    /** 请求超时 */
    void onTimeout();

}

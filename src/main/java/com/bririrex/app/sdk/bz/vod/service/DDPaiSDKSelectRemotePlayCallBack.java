package com.bririrex.app.sdk.bz.vod.service;

/**
 * 用户手动选择远程回放时回调宿主应用
 */
public interface DDPaiSDKSelectRemotePlayCallBack {
    void callback();
}

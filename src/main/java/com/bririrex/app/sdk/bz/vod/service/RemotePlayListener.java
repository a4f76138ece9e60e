package com.bririrex.app.sdk.bz.vod.service;

/**
 * Replies to a request sent to a remote camera through the cloud (capture, switch camera, stand-by):
 * each reply message, a failure, or the end of the wait.
 */
public interface RemotePlayListener {
    /** 设备的应答消息 (JSON) */
    void onResponse(String msg);

    /** 请求失败 */
    void onError();

    /** 等待应答超时/结束 */
    void onTimeOut();
}

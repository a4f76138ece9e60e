package com.bririrex.app.sdk.bz.vod.service;

/**
 * SDK事件回调给宿主应用: actionType 见宿主的说明(0x2 购买, 0x4 碰撞消息, 0x10 连接成功 ...)
 */
public interface DDPaiSDKActionEventCallBack {
    void actionEventCallBack(int actionType, Object data);
}

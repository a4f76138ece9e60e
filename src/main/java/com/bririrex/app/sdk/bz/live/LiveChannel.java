package com.bririrex.app.sdk.bz.live;

/**
 * 接收直播码流模式变化的通道
 */
public interface LiveChannel {
    void forward(int streamMode);
}

package com.bririrex.app.sdk.transport;

/**
 * 接收线程的连接状态
 */
public interface ConnectionListener {

    void onConnected();

    void onDisconnected();
}

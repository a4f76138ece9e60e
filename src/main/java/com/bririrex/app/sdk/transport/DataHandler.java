package com.bririrex.app.sdk.transport;

/**
 * 接收线程收到的数据
 */
public interface DataHandler {

    void onData(byte[] data, int length);

    /** 接收结束, code 为结束原因 */
    void onEnd(int code);
}

package com.bririrex.app.sdk.utils.decoder;

/**
 * 接收码流的解码器
 */
public interface IDecoder {

    /** 追加长度为length的码流数据 */
    void add2buffer(byte[] data, int length);

    /** 码流结束, why 为结束原因 */
    void decodeEnd(int why);
}

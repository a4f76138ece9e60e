package com.bririrex.app.sdk.utils.decoder;

/**
 * 解码器的通知
 */
public interface IDecoderListener {

    void formatChanged(VMediaVideoFormater format);

    void onDecodeFristFrame(CacheBitmap bitmap);

    void decodeEnd(int errorCode);
}

package com.bririrex.app.sdk.utils.decoder;

import android.view.Surface;

/**
 * H.264 解码器: 码流通过 add2buffer 送入, 解码结果画到 surface(硬解) 或放在 CacheBitmap 中(软解)
 */
public abstract class AbsH264Decoder implements IDecoder {

    public boolean isInited = false;
    protected IDecoderListener mDecodeListener;
    public boolean isFirstFrameDecoded = false;
    public boolean isNeedDropImage = false;
    public boolean isNeedDrop = false;
    public int frame_length = 0;
    public int dropFrameStatic = 0;
    /** 已解码待显示的帧数 */
    public int validCacheBitmapNum = 0;
    /** 连续刷新过慢的次数 */
    public int refrshBitmapSlowNum = 0;

    public void setDecoderListener(IDecoderListener listener) {
        this.mDecodeListener = listener;
    }

    public abstract void setSurface(Surface surface);

    public abstract void init();

    public abstract void initData();

    /** 解码已收到的数据 */
    public abstract void decode();

    /** 是否画到surface上的硬件解码 */
    public boolean isHwDecode() {
        return true;
    }

    @Override
    public void add2buffer(byte[] data, int length) {
    }

    /** 单帧送入 */
    public void decodeFrame(int type, byte[] buffer, int offset, int pos) {
    }

    @Override
    public void decodeEnd(int errCode) {
        destory();
        if (mDecodeListener != null) {
            mDecodeListener.decodeEnd(errCode);
        }
    }

    public void resetBitmapBuff() {
    }

    public void destory() {
    }

    public void stop() {
    }

    /** 软解时下一帧要显示的图像, 硬解时为null */
    public CacheBitmap getShowCacheBitmap() {
        return null;
    }
}

// Stand-in for the native RTSP/H.264 decoder (its JNI library is not in this project): decode ends at once with an error, so players fall back to MediaPlayer/ijk.
package com.bririrex.app.sdk.utils.decoder;

import com.bririrex.app.sdk.utils.VLog;

import java.nio.ByteBuffer;

/**
 * RTSP 码流解码器
 */
public class RtspH264Decoder {

    /** 解码通知: errCode 非0表示结束 */
    public interface JniDecoderListener {
        void onDecoded(float width, float height, int errCode);
    }

    /** 没有本地解码库 */
    public static final int ERROR_NO_NATIVE_DECODER = -1000;

    private boolean debug;

    public void init(boolean debug) {
        this.debug = debug;
    }

    public void setOptions(String key, String value, int flags) {
        if (debug) {
            VLog.v("RtspH264Decoder", "option " + key + "=" + value);
        }
    }

    public void decode(String rtspUrl, JniDecoderListener listener) {
        VLog.w("RtspH264Decoder", "no native decoder for " + rtspUrl);
        listener.onDecoded(0, 0, ERROR_NO_NATIVE_DECODER);
    }

    public int getOutputByteSize() {
        return 0;
    }

    public int decodeFrameToDirectBuffer(ByteBuffer buffer) {
        return -1;
    }

    public void stop() {
    }
}

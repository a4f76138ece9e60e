package com.bririrex.app.sdk.utils.video.mc;

import android.net.Uri;

/**
 * MediaCodec 重新编码视频的参数与通知
 */
public class VideoResampler {

    public static boolean VERBOSE = false;
    /** 强制使用 H.264 编码器 */
    public static boolean isForceEncoderH264 = false;

    /** 重新编码的进度与结果 */
    public interface VideoResamplerListener {
        void onStart(Uri uri);

        void onEncodeEx(Uri uri, String msg, String detail);

        void onError(Uri uri);

        void onFinish(Uri uri);

        void onInterrupt(Uri uri);

        void onProgressDetail(Uri uri, int progress, long presentationTime, long maxTime);

        void onProgress(Uri uri, int progress);
    }
}

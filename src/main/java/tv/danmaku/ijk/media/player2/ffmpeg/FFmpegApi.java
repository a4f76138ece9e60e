package tv.danmaku.ijk.media.player2.ffmpeg;

/**
 * 提供原生态 FFmpeg 调用方法通过 JNI 方式.
 */
public class FFmpegApi {

    /**
     * Native method; it throws UnsatisfiedLinkError if called before its library is loaded.
     */
    public static native String av_base64_encode(byte[] in);
}

package tv.danmaku.ijk.media.player2.misc;

import java.io.IOException;

/**
 * 设置 IjkMediaPlayer使用自定义I/O支持接口.
 *
 * 此接口的实现提供使用 IjkMediaPlayer 的自定义 I/O 支持，例如：HTTP，TCP，File，或者其他读取媒体数据。
 */
public interface IAndroidIO {

    /**
     * 打开URL
     *
     * @param url 要打开的媒体 url
     */
    int open(String url) throws IOException;

    /**
     * 读取指定的内容.
     *
     * @param buffer 缓冲区
     * @param size   要求读取的字节
     */
    int read(byte[] buffer, int size) throws IOException;

    /**
     * 关闭这个媒体缓冲区或者其他.
     */
    int close() throws IOException;

    /**
     * 在所定义的文件的 (I/O file INPUT) 输入中的 position 允许被重新设置.
     *
     * @param offset 媒体文件的偏移
     * @param whence SEEK_SET,从从文件开始的偏移量.
     *               SEEK_CUR,从当前读取位置开始偏移.
     *               SEEK_END,从文件结尾开始偏移.
     *               ffmpeg - SEEK_CUR, SEEK_END (like fseek) and AVSEEK_SIZE
     */
    long seek(long offset, int whence) throws IOException;
}

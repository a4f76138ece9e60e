package tv.danmaku.ijk.media.player2.misc;

import java.io.IOException;

/**
 * 为IjkMediaPlayer定义自定义媒体输入源
 * <p>
 * 当使用{@link IMediaDataSource} 接口输入数据源今，
 * IjkMediaPlayer 在播放或者预加载期间会重复调用 readAt 方法去读取分开的File小数据代码从{@link IMediaDataSource}.
 * 一旦IjkMediaPlayer 已经完成播放或者预加载，就调用close去清理环境和任何IjkMediaPlayer留下来的调用和完整的释放。
 */
public interface IMediaDataSource {

    /**
     * 读取数据字节.
     *
     * @param position 当前播放器的读取位置 targeted
     * @param buffer   供复制的目的字节数组
     * @param offset   在 buffer 字节的偏移
     * @param size     预期读取尺寸
     * @return 实际已读取的字节. 如果playbac结束，则返回 -1
     */
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    // 返回媒体数据的字节长度
    long getSize() throws IOException;

    // 关闭替代数据源.
    void close() throws IOException;

}

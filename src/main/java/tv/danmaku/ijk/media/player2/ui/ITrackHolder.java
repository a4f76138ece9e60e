package tv.danmaku.ijk.media.player2.ui;

import tv.danmaku.ijk.media.player2.misc.ITrackInfo;

// 在UI界面集成查询，选择，取消来自底层媒体相关的音视频信息
public interface ITrackHolder {
    /**
     * 查询媒体文件当前所有音视频信息
     */
    ITrackInfo[] getTrackInfo();

    /**
     * 根据轨道信息接口选择媒体流
     *
     * @param track 音视频轨道
     */
    void selectTrack(int track);

    /**
     * 取消媒体流
     *
     * @param trackPos 音视频轨道
     */
    void deselectTrack(int trackPos);

    /**
     * 返回指定类型当前选中的轨道
     *
     * @param trackType 轨道类型
     */
    int getSelectedTrack(int trackType);
}

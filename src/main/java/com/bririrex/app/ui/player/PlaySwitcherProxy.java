/*
 * Plays a device's recording as a list of segment files, mapping a time on the whole recording to
 * a segment and an offset into it. currentUrl tracks the mode: empty means segment playback has
 * not been set up. The first switchPlayback therefore switches the device to playback type 2 and
 * sets the decode mode, while later calls only reopen or seek. revertToDefault switches back to
 * type 1 and empties it. Players that are not SegmentListeners get the device's RTSP stream
 * instead of per-segment URLs.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.playback.file.DevFileInfo;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.MediaInfo;
import com.bririrex.app.sdk.player.PlayerException;
import com.bririrex.app.sdk.player.SegmentListener;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;

import java.util.List;

/**
 * 主要是处理运行时两路视频的切换，像APA等特殊录像模式的播发支持。
 * 
 * 
 */
public class PlaySwitcherProxy {
    private static final String TAG = "PlaySwitcherProxy";
    private AbsMediaPlayer player;
    private DeviceInfo recordFile;

    /**
     * Empty until switchPlayback or playNextFile opens a file; it holds the built play URL, not
     * the segment name.
     */
    private String currentUrl = "";
    private VCallBack callback;

    public static class PlaySwitchPoint {
        public String url;
        public long offset;

        @Override
        public String toString() {
            return "url:" + url + ",offset:" + offset;
        }
    }

    public PlaySwitcherProxy(AbsMediaPlayer player, DeviceInfo recordFile) {
        this.player = player;
        this.recordFile = recordFile;
    }

    /**
     * 切换播放的文件段，并且偏移到指定时间位置。
     * 
     * @param seekTime
     *            定位的时间， 是相对所有文件段的总时长的一个时间点
     * @return
     */
    public PlaySwitchPoint switchPlayback(int playMode, long seekTime) {
        // 1、找出要播放的视频段
        PlaySwitchPoint point = findPoint(seekTime);
        // 2、播发视频段，并且偏移到指定的时间点
        if (player instanceof SegmentListener) {
            // A time that matches no segment ends here for segment players.
            if (null == point) {
                VLog.v(TAG, "get playback point failed.");
                return null;
            }
            try {
                // 2.1、设置视频段列表
                ((SegmentListener) player)
                        .setSegments(SdkManager.getInstance().liveVideoService.getDevVideoFiles(SdkManager.getInstance().deviceConnectManager.getCurConnectDev()
                                .getTopOnlineDevice()));
                // 2.2、设置设备IP地址
                ((SegmentListener) player).setPath(SdkManager.getInstance().deviceConnectManager.getCurConnectDev().getTopOnlineDevice()
                        .ipAddrStr);
                // 2.3、开始播发
                String fileUrl = recordFile.getTopOnlineDevice().buildPlayUrl(point.url);
                VLog.v(TAG, "spoint:" + point.toString() + " fileUrl:" + fileUrl);
                // The device's playback type and the decode mode are set only on the first switch;
                // a failed type switch returns null.
                if (StringUtils.isEmpty(currentUrl)) {
                    // 只有第一次设置后端口
                    if (!SdkManager.getInstance().liveVideoService.switchPlaybackType(recordFile.getTopOnlineDevice(),
                            2, String.valueOf(seekTime)))
                        return null;
                    player.setDecodeMode(recordFile.getTopOnlineDevice().backupPort);
                    player.getOption(fileUrl, 1);
                    player.seekTo(point.offset);
                } else if (!fileUrl.equalsIgnoreCase(currentUrl)) {
                    player.getOption(fileUrl, 1);
                    player.seekTo(point.offset);
                } else {
                    player.seekTo(point.offset);
                }
                currentUrl = fileUrl;
                // 回调当前播放点给调用者
                if (null != callback) {
                    PlaySwitchPoint p = new PlaySwitchPoint();
                    p.url = this.currentUrl;
                    p.offset = point.offset;
                    callback.callBack(p);
                }
                return point;
            } catch (Exception e) {
                VLog.e(TAG, e);
                return null;
            }
        } else {
            // Non-segment players restart on the device's RTSP URL; the point is returned as
            // found, which may be null, since it is not used here.
            if (!SdkManager.getInstance().liveVideoService.switchPlaybackType(recordFile.getTopOnlineDevice(),
                    2, String.valueOf(seekTime)))
                return null;
            currentUrl = recordFile.getTopOnlineDevice().getRtspUrl();
            player.stop();
            try {
                player.getOption(recordFile.getTopOnlineDevice().getRtspUrl(), 1);
                return point;
            } catch (PlayerException e) {
                VLog.e(TAG, e);
                return null;
            }
        }
    }

    /**
     * 再点时间点在哪个视频段里
     * 
     * @param seekTime
     * @return
     */
    public PlaySwitchPoint findPoint(long seekTime) {
        List<DevFileInfo> files = SdkManager.getInstance().liveVideoService.getDevVideoFiles(recordFile.getTopOnlineDevice());
        int low = 0;
        int high = files.size() - 1;
        int middle = -1;
        int fault = -1;
        // Binary search over the files, which relies on them being ordered by start time without
        // overlap; middle is reset to -1 on each miss, so it marks a hit only after a break.
        while (low <= high) {
            middle = (low + high) / 2;
            // 记录最后比较的时间片索引，查找失败时候使用
            fault = middle;
            if (seekTime < files.get(middle).startTime) {
                high = middle - 1;
                middle = -1;
            } else if (seekTime > files.get(middle).endTime) {
                low = middle + 1;
                middle = -1;
            } else {
                break;
            }
        }
        // On a miss, the last compared file is used only if the search last moved right, meaning
        // seekTime lay after that file. With files 0-100 and 200-300, 350 falls back to the second
        // file, but 150 last meets the second file from the left and gives null, as does any time
        // before the first file or an empty list.
        if (-1 == middle && -1 != fault && fault <= high) {
            VLog.i(TAG, "PlaybackFile seekTime is out of list");
            middle = fault;
        }

        // 构造关联的时间来播放
        if (-1 != middle) {
            final DevFileInfo file = files.get(middle);
            PlaySwitchPoint point = new PlaySwitchPoint();
            point.url = file.name;
            // The offset is the time past the file's start divided by its ratio, rounded up and
            // then multiplied by 1000; 350 in a file starting at 200 with ratio 1 gives 150000.
            point.offset = (int) Math.ceil((seekTime - file.startTime)
                    / file.ratio) * 1000;
            return point;
        }
        return null;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * 播放地址(或文件段自己的url)对应的录像文件段, 没有时返回null
     */
    public MediaInfo findMedia(String url) {
        List<DevFileInfo> files = SdkManager.getInstance().liveVideoService.getDevVideoFiles(recordFile.getTopOnlineDevice());
        // Returns the first file whose name or built play URL matches, ignoring case.
        for (DevFileInfo file : files) {
            if (file.name.equalsIgnoreCase(url)
                    || recordFile.getTopOnlineDevice().buildPlayUrl(file.name).equalsIgnoreCase(url)) {
                return file;
            }
        }
        return null;
    }

    /**
     * 原生rtsp播放模式
     * 
     * @param startPlayerUrl
     *            要播放的url
     * @return 返回是否可以播发
     */
    public boolean revertToDefault( String startPlayerUrl) {
        // There is nothing to revert when no segment playback is active, so the player is left as
        // is.
        if (StringUtils.isEmpty(currentUrl)) {
            return true;
        }

        if (!SdkManager.getInstance().liveVideoService.switchPlaybackType(recordFile.getTopOnlineDevice(),
                1, "")) {
            return false;
        }

        player.stop();
        try {
            player.setDecodeMode(recordFile.getTopOnlineDevice().backupPort);
            player.getOption(startPlayerUrl, 0);
            // currentUrl is cleared only after the player accepts the URL; on failure it stays
            // set.
            currentUrl = "";
            return true;
        } catch (PlayerException e) {
            VLog.e(TAG, e);
            return false;
        }
    }

    /**
     * 播放下一个录像文件
     * 
     * @param currentUrl
     *            当前播放的url
     * @return
     */
    public DevFileInfo playNextFile(String currentUrl) {
        List<DevFileInfo> files = SdkManager.getInstance().liveVideoService.getDevVideoFiles(recordFile.getTopOnlineDevice());
        DevFileInfo nextFile = null;
        for (int pos = 0; pos < files.size(); pos++) {
            // 找到下一个文件
            if (files.get(pos).name.equalsIgnoreCase(currentUrl) && pos + 1 < files.size()) {
                nextFile = files.get(pos + 1);
                break;
            }
        }

        // 找到下个文件，并播发
        if (null != nextFile) {
            try {
                String fileUrl = recordFile.getTopOnlineDevice().buildPlayUrl(nextFile.name);
                player.getOption(fileUrl, 1, false);
                // The field is updated only after the next file opens.
                this.currentUrl = fileUrl;
                // 回调当前播放点给调用者
                if (null != callback) {
                    PlaySwitchPoint p = new PlaySwitchPoint();
                    p.url = this.currentUrl;
                    p.offset = 0L;
                    callback.callBack(p);
                }
                return nextFile;
            } catch (PlayerException e) {
                VLog.e(TAG, e);
                return null;
            }
        }
        return null;
    }

    public void clearCurrentUrl() {
        // Returns to the initial mode, so the next switchPlayback repeats the device setup and
        // revertToDefault returns true without acting.
        currentUrl = "";
    }

}

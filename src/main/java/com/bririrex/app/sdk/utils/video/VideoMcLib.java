package com.bririrex.app.sdk.utils.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用 Android 媒体接口处理视频: 截取画面可用; 重新编码(压缩, 混音, 加水印)在本工程中没有编码管线,
 * 这些调用返回 -1 并通知 onError, 调用方据此报告失败.
 */
public class VideoMcLib {

    private static final String TAG = "VideoMcLib";
    private static final VideoMcLib instance = new VideoMcLib();

    /** 逐张截取画面的通知 */
    public interface OnExtractImgListener {
        void onExtractImg(Bitmap bitmap);
    }

    private Bitmap overlayBitmap;
    private volatile boolean stopped;

    public static VideoMcLib getInstance() {
        return instance;
    }

    /** 把 timeUs(微秒) 处的画面存为图片, 成功返回0 */
    public static int getImgFromVideo(String input, String target, long timeUs) {
        Bitmap bm = frameAt(input, timeUs);
        if (bm == null) {
            return -1;
        }
        return ImgUtils.saveBitmapToFile(bm, target) ? 0 : -1;
    }

    private static Bitmap frameAt(String input, long timeUs) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(input);
            return r.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            VLog.e(TAG, e);
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /** time 秒处的画面 */
    public Bitmap extractImgFromVideo(String input, float time) {
        return frameAt(input, (long) (time * 1000 * 1000));
    }

    /**
     * 每隔 interval 毫秒截取一张
     * @param notify 每张截取后通知 listener
     */
    public List<Bitmap> extractImgsFromVideo(float interval, String path, boolean notify, OnExtractImgListener listener) {
        List<Bitmap> list = new ArrayList<Bitmap>();
        stopped = false;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = d == null ? 0 : Long.parseLong(d);
            if (interval <= 0) {
                return list;
            }
            for (long t = 0; t <= duration && !stopped; t += (long) interval) {
                Bitmap bm = r.getFrameAtTime(t * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bm == null) {
                    continue;
                }
                list.add(bm);
                if (notify && listener != null) {
                    listener.onExtractImg(bm);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, e);
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                // ignore
            }
        }
        return list;
    }

    public void setAddOverlayBitmap(Bitmap bitmap) {
        overlayBitmap = bitmap;
    }

    private int unsupported(String output, VideoResampler.VideoResamplerListener listener) {
        VLog.w(TAG, "no encoder pipeline for " + output);
        if (listener != null) {
            listener.onError(Uri.parse(output));
        }
        return -1;
    }

    public int transcodingVideoInner(String input, String output, VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public int zipVideo(String input, String output, boolean addOverlay, VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public int keepVideo(String input, String output, boolean addOverlay, VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public int muteVideo(String input, String output, boolean addOverlay, VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public int zipAndMuteVideo(String input, String output, boolean addOverlay, VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public int zipAndMixAudio(String input, String audio, String output, float duration, boolean addOverlay,
                              VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public int zipAndReplaceAudio(String input, String audio, String output, float duration, boolean addOverlay,
                                  VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public int replaceAudio(String input, String audio, String output, float duration, boolean addOverlay,
                            VideoResampler.VideoResamplerListener l) {
        return unsupported(output, l);
    }

    public void stop() {
        stopped = true;
    }

    public void stopAsync() {
        stopped = true;
    }
}

package com.bririrex.app.sdk.utils.video.mc;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bririrex.app.sdk.utils.FileUtils;

/**
 * 读取视频文件的尺寸与时长
 */
public class MediaHelper {

    private static String meta(Uri uri, int key) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(uri.getPath());
            return r.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private static int toInt(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int GetWidth(Uri uri) {
        return toInt(meta(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public static int GetHeight(Uri uri) {
        return toInt(meta(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    /** 时长(毫秒) */
    public static int GetDuration(Uri uri) {
        return toInt(meta(uri, MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /** MediaCodec 能处理的文件: 本地的 mp4 */
    public static boolean isSupport(String url) {
        return url != null && "mp4".equalsIgnoreCase(FileUtils.getFileExtension(url));
    }
}

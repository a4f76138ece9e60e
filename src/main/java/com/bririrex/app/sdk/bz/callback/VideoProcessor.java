/*
 * Runs video jobs: cutting, single thumbnails, strips of cover frames, compression, muting, audio
 * mixing or replacement, and transcoding. For each file it chooses between VideoMcLib (probed
 * through MediaHelper) and VideoLib. Asynchronous jobs run on VThreadPool keyed by a path, with
 * the caller's DownloadCallback in listeners4 and a status in statuses: 0 on submit, 1 when the
 * worker starts, 2 on success, 3 on failure or cancellation. When VideoMcLib returns zero, the
 * worker stops reporting and ResamplerCallback completes the job through the same maps. onCreate
 * builds those maps and bitmapCache, so it must run first. Static fields hold the support probe,
 * the decoder and extraction flags and the thumbnail callback for all instances.
 */
package com.bririrex.app.sdk.bz.callback;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.thumb.ThumbCallBack;
import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.VideoMcLib;
import com.bririrex.app.sdk.utils.video.mc.MediaHelper;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VideoProcessor extends MessageService {
    /**
     * Set to true by extractThumbFromInfo and extractThumbImage when VideoMcLib.getImgFromVideo
     * returns -3, and set back to false only by clearCache. The thumbnail methods still try
     * VideoMcLib on later calls whatever its value.
     */
    public static boolean mdecOutOfService;

    /**
     * Shared singleton reference. The constructor writes it too, so whichever object was built
     * last is what getInstance returns and what the static methods consult. extractFrameImages
     * reads its listeners4, and the thumbnail methods need it non-null before their fallback.
     */
    private static VideoProcessor instance;

    /**
     * Listener per job key: cover-frame jobs use the source video path, and every conversion job
     * uses its output path. The worker's closing steps and ResamplerCallback's finish and
     * overlay-error handlers remove the entry after reporting, so the key can be reused.
     */
    private Map<String, DownloadCallback> listeners4;

    /**
     * Status per job key as this class writes it: 0 when submitted, 1 once the worker thread
     * starts, 2 on success, and 3 on failure or cancellation. setStatus lets callers write it
     * directly.
     */
    private Map<String, Integer> statuses;

    private static String TAG = "VideoOperateService";

    /**
     * Together with supprotChecked, caches one MediaHelper.isSupport result. After the first
     * existing file has been probed, isMcSupported answers every later existing file with that
     * same value until clearCache clears supprotChecked.
     */
    private static boolean isMclibSupport = false;

    private static boolean supprotChecked = false;

    /**
     * Exact android.os.Build.MODEL values that isHuaweiNxt matches when the brand also matches. On
     * a match, every conversion method that could use VideoMcLib routes around it.
     */
    private static String[] models = new String[] { "HUAWEI NXT-DL00", "HUAWEI NXT-AL10", "HUAWEI NXT-CL00", "HUAWEI NXT-TL00" };

    /**
     * cached bitmaps
     * */
    private static Map<String, List<Bitmap>> bitmapCache;

    /**
     * Static, so setting it through any instance replaces it for all. extractThumbFromInfo calls
     * it as its last fallback; extractThumbImage only requires it to be non-null before falling
     * back to VideoLib.
     */
    private static ThumbCallBack thumbCallBack;

    /**
     * Stop handshake for extractFrameImages: it raises isExtractingImags while its loop runs, and
     * stopExtractImgs raises isForceStopExtractingImgs only during that time. Each stop or
     * completion inside the loop clears both flags, so a stop does not carry over to the next
     * extraction.
     */
    private static boolean isExtractingImags = false;
    private static boolean isForceStopExtractingImgs = false;

    /**
     * Only records the singleton. listeners4, statuses and bitmapCache are created in onCreate, so
     * that must run before any job, listener or cache method is used.
     */
    public VideoProcessor(Context context) {
        super(context);
        instance = this;
    }

    public void setThumbCallBack(ThumbCallBack callBack) {
        thumbCallBack = callBack;
    }

    /**
     * Overwrites the status without notifying anyone; notifyStatus is the separate call that tells
     * the listener.
     */
    public void setStatus(String path, int status) {
        statuses.put(path, status);
    }

    /**
     * Ignores a null or empty path or a null listener, so a null listener is never stored. A
     * second call for the same path replaces the earlier listener.
     */
    public void putListener(String path, DownloadCallback listener) {
        if (path == null || path.isEmpty() || listener == null) {
            return;
        }
        listeners4.put(path, listener);
    }

    /**
     * Registers the path with no listener yet; the two-argument form keeps ignoring a null
     * listener, so nothing is stored.
     */
    public void putListener(String path) {
        putListener(path, null);
    }

    /**
     * Queues a job for the path (status 0). Type 2, the only one queued, is the cover-frame job
     * that startTask runs.
     */
    public void addTask(String path, int type) {
        // The type argument is not read. Every call writes status 0 for the path, replacing
        // whatever status an earlier or running job left.
        statuses.put(path, 0);
    }

    /**
     * Runs a queued job. Type 2 extracts the path's ten cover frames through getVideoThumb, a
     * tenth of the duration apart.
     */
    public void startTask(String path, int type) {
        // Other types do nothing. The duration from getVideoDuration (milliseconds when it comes
        // from MediaStore) divided by 10000 gives a tenth of the length in seconds. A 60 000 ms
        // video gives 6.0, so the VideoLib route grabs frames at 0, 6, 12 … 54 s. No listener is
        // passed, so one registered earlier for the path is used.
        if (type == 2) {
            getVideoThumb(getVideoDuration(path) / 10000.0f, path, null, null);
        }
    }

    public void stopMcConvert() {
        VideoMcLib.getInstance().stop();
    }

    /**
     * Asks both engines to stop without waiting and swallows any exception, so a failing stop is
     * silent to the caller.
     */
    public void stopAllConvert() {
        try {
            VideoLib.getInstance().stopAsync();
            VideoMcLib.getInstance().stopAsync();
        } catch (Exception e) {
        }
    }

    /**
     * Times are milliseconds and are handed to VideoLib in seconds. With isChecked the span
     * start..end is kept; otherwise it is removed. A removed span starting at 0 keeps the tail,
     * one ending at videoDuration keeps the head, and a middle span goes to delVideo, whose second
     * argument is the end time, not a length. Returns VideoLib's code, or -1 if it throws.
     */
    public static int cutVideo(long startTime, long endTime, long videoDuration, String inputFile, String outPutFile, boolean isChecked) {
        int rst = -1;
        VLog.v(TAG, "inputFile=" + inputFile + ",outPutFile=" + outPutFile + ",isInclude=" + isChecked);
        float startTime2f = 0.0f;
        float duration = 0.0f;

        try {
            // Example with start 2000 and end 5000 ms: keeping gives splitVideo(2.0, 3.0);
            // removing from a 10 000 ms video gives delVideo(2.0, 5.0).
            if (isChecked) {
                startTime2f = startTime / 1000f;
                duration = (endTime - startTime) / 1000f;

                rst = VideoLib.getInstance().splitVideo(startTime2f, duration, inputFile, outPutFile);
            } else {
                // Removing the whole video (start 0 and end equal to videoDuration) lands here and
                // asks for a zero-length split that starts at the end.
                if (startTime == 0) {
                    startTime2f = endTime / 1000f;
                    duration = (videoDuration - endTime) / 1000f;

                    rst = VideoLib.getInstance().splitVideo(startTime2f, duration, inputFile, outPutFile);
                } else if (endTime == videoDuration) {
                    startTime2f = 0;
                    duration = startTime / 1000f;

                    rst = VideoLib.getInstance().splitVideo(startTime2f, duration, inputFile, outPutFile);
                } else {
                    startTime2f = startTime / 1000f;
                    duration = endTime / 1000f;

                    rst = VideoLib.getInstance().delVideo(startTime2f, duration, inputFile, outPutFile);
                }
            }

        } catch (Exception e) {
            VLog.e(TAG, e);
        }

        return rst;
    }

    /**
     * Produces one thumbnail for originVideo.localUrl at time seconds. A file the ability reporter
     * counts as busy (two or more operations) is not decoded by VideoMcLib: only an isAi request
     * tries VideoLib, and any other outcome returns 1118481. Otherwise VideoMcLib is tried, and on
     * failure thumbCallBack produces the image. With no callback, the call sleeps a second and
     * returns -3.
     */
    public static int extractThumbFromInfo(VVideo originVideo, String targetPath, String sizeStr, float time, boolean isAi) {
        int rst = -1;
        String inputFile = originVideo.localUrl;
        if (SdkManager.getInstance().phoneAbilityManager.abilityReporter.getOperatingNum(originVideo.localUrl) >= 2) {
            if (isAi) {
                VLog.v(TAG, "extractImgFromVideo num >= 2 ");
                try {
                    rst = VideoLib.getInstance().extractImgFromVideo(inputFile, targetPath, sizeStr, time);
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                }
                if (0 == rst) {
                    return rst;
                }
            }
            rst = 1118481;
            return rst;
        }

        if (isMcSupported(originVideo.localUrl)) {
            VLog.i(TAG, "isMclicGetThumbPara start:mdec out of service");

            // The time is scaled by a million, e.g. 1.5 s becomes 1 500 000. Zero returns at once.
            // -3 marks the decoder as out of service and, like any other failure, falls through to
            // the callback.
            rst = VideoMcLib.getImgFromVideo(inputFile, targetPath, (long) ((time * 1000) * 1000));
            if (0 == rst) {
                return rst;
            } else if (-3 == rst) {
                mdecOutOfService = true;
                VLog.i(TAG, "isMclicGetThumbParaFaild:mdec out of service");
            }
        }
        if (instance != null && thumbCallBack != null) {
            VLog.v(TAG, "getVideoThumbByGlide inputFile:" + originVideo.localUrl);
            // The callback receives the whole VVideo and the target path, and its return code
            // becomes the result.
            rst = thumbCallBack.thumbCall(originVideo, targetPath);
        } else {
            VLog.i(TAG, "getVideoThumbByGlide:faild instance:" + instance);
            // The one-second pause happens on the caller's thread before -3 is returned.
            VThreadUtil.sleep(1000);
            rst = -3;
        }
        return rst;
    }

    /**
     * Builds the WxH size string and converts milliseconds to seconds: 320, 180 and 2500 become
     * "320x180" and 2.5f.
     */
    public static int extractThumbSized(String inputFile, String targetPath, int width, int height, long time) {
        return extractThumbAt(inputFile, targetPath, width + "x" + height, time / 1000f);
    }

    /**
     * Passes isAi as true, so a busy file still gets one VideoLib attempt before 1118481 is
     * returned.
     */
    public static int extractThumbAt(String inputFile, String targetPath, String sizeStr, float time) {
        return extractThumbImage(inputFile, targetPath, sizeStr, time, true);
    }

    /**
     * Same busy gate and VideoMcLib attempt as extractThumbFromInfo, with two differences. The
     * last resort is VideoLib.extractImgFromVideo rather than the callback, though it still runs
     * only when both instance and thumbCallBack are set. The failure path returns -3 without
     * sleeping.
     */
    public static int extractThumbImage(String inputFile, String targetPath, String sizeStr, float time, boolean isAi) {

        int rst = -1;

        if (SdkManager.getInstance().phoneAbilityManager.abilityReporter.getOperatingNum(inputFile) >= 2) {
            if (isAi) {
                VLog.v(TAG, "extractImgFromVideo num >= 2 ");
                try {
                    rst = VideoLib.getInstance().extractImgFromVideo(inputFile, targetPath, sizeStr, time);
                } catch (Exception e) {
                    VLog.e(TAG, e.toString());
                }
                if (0 == rst) {
                    return rst;
                }
            }
            rst = 1118481;
            return rst;
        }

        if (isMcSupported(inputFile)) {
            VLog.i(TAG, "isMclicGetThumbPara start:mdec out of service");

            rst = VideoMcLib.getImgFromVideo(inputFile, targetPath, (long) ((time * 1000) * 1000));
            if (0 == rst) {
                return rst;
            } else if (-3 == rst) {
                mdecOutOfService = true;
                VLog.i(TAG, "isMclicGetThumbParaFaild:mdec out of service");
            }
        }
        if (instance != null && thumbCallBack != null) {
            rst = VideoLib.getInstance().extractImgFromVideo(inputFile, targetPath, sizeStr, time);
        } else {
            VLog.i(TAG, "getVideoThumbByGlide:faild instance:" + instance);
            rst = -3;
        }

        return rst;
    }

    /**
     * Unlike the thumbnail methods, the time is divided by 1000 before VideoMcLib sees it, so 2500
     * reaches it as 2.5. The bitmap is returned instead of being written to a file.
     */
    public static Bitmap extractBitmapAt(String inputFile, float time) {
        return VideoMcLib.getInstance().extractImgFromVideo(inputFile, time / 1000f);
    }

    /**
     * Synchronized so two first calls cannot both construct. Later calls return the stored object,
     * which may be one built directly through the constructor.
     */
    public static synchronized VideoProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new VideoProcessor(context);
        }

        return instance;
    }

    /**
     * 根据分辨率字符串(宽x高)获取清晰度等级
     * @param resolution 分辨率,如1920x1080
     * @return 0:无法识别 1:低于720p 2:720p 3:1080p 4:2K 5:1296p 6:2K+
     */
    public static int resolutionLevel(String resolution) {
        // Width and height may come in either order because max and min are compared, so
        // "1080x1920" and "1920x1080" both give 3. Level 4 is tested before 5, so "2560x1440" is 4
        // while the smaller "2304x1296" is 5. Callers comparing the result with 4 therefore treat
        // 4, 5 and 6 alike. Null, empty, no 'x', non-numeric parts and zero or negative sides give
        // 0.
        VLog.v(TAG, "relution=" + resolution);
        int level = 0;

        if (StringUtils.isEmpty(resolution)) {
            return level;
        }
        if (!resolution.contains("x")) {
            return level;
        }
        String[] wh = resolution.split("x");
        if (wh != null && wh.length >= 2) {
            int[] whInt = new int[2];
            try {
                whInt[0] = Integer.parseInt(wh[0]);
                whInt[1] = Integer.parseInt(wh[1]);
            } catch (Exception e) {
                VLog.e(TAG, e);
                return level;
            }

            VLog.v(TAG, "wh[0]=" + whInt[0] + ",wh[1]=" + whInt[1]);
            if (Math.max(whInt[0], whInt[1]) >= 2560 && Math.min(whInt[0], whInt[1]) >= 1600) {
                level = 6;
            } else if (Math.max(whInt[0], whInt[1]) >= 2560 && Math.min(whInt[0], whInt[1]) >= 1440) {
                level = 4;
            } else if (Math.max(whInt[0], whInt[1]) >= 2304 && Math.min(whInt[0], whInt[1]) >= 1296) {
                level = 5;
            } else if (Math.max(whInt[0], whInt[1]) >= 1920 && Math.min(whInt[0], whInt[1]) >= 1080) {
                level = 3;
            } else if (Math.max(whInt[0], whInt[1]) >= 1280 && Math.min(whInt[0], whInt[1]) >= 720) {
                level = 2;
            } else if (Math.max(whInt[0], whInt[1]) > 0 && Math.min(whInt[0], whInt[1]) > 0) {
                level = 1;
            }
        }
        return level;
    }

    /**
     * Levels 0 and 1, and any value outside 2..6, get an empty label.
     */
    public static String resolutionLabel(int resolutionLevel) {
        switch (resolutionLevel) {
            case 6:
                return "2K+";
            case 5:
                return "1296P";
            case 4:
                return "2K";
            case 3:
                return "1080P";
            case 2:
                return "720P";
            default:
                return "";
        }
    }

    /**
     * 获取android不同版本系统手机上视频的分辨率
     */
    public static String resolveResolution(String inputFile, String resolution) {
        // Starts from the given resolution, or "1920x1080" when it is empty, and that is what a
        // null or empty inputFile returns. When VideoMcLib supports the file, MediaHelper's width
        // and height win. If they throw, the MediaStore row for the file is read instead. Without
        // a matching row, the starting value is returned.
        String resolutionFinal = resolution;
        if (StringUtils.isEmpty(resolutionFinal)) {
            resolutionFinal = "1920x1080";
        }

        if (inputFile == null || inputFile.isEmpty()) {
            return resolutionFinal;
        }
        if (isMcSupported(inputFile)) {
            try {
                Uri uri = Uri.parse("file://" + inputFile);
                int h264Width = MediaHelper.GetWidth(uri);
                int h264Height = MediaHelper.GetHeight(uri);
                return "" + h264Width + "x" + h264Height;
            } catch (Exception e) {
            }
        }
        // The sort string carries a LIMIT, so only the most recently added row with this _data
        // path is read, and its resolution column replaces the starting value.
        Cursor cursor = SdkManager.getInstance().context.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[] { inputFile }, "date_added desc limit 0, 1");
        if (null != cursor) {
            if (cursor.moveToNext()) {
                resolutionFinal = cursor.getString(cursor.getColumnIndex("resolution"));
            }
            cursor.close();

        }
        VLog.v(TAG, "resolution=" + resolutionFinal);
        return resolutionFinal;
    }

    /**
     * 生成以当前时间命名的输出文件路径
     * @param isWrite 为true时放在源文件所在目录,否则放在临时目录
     */
    public static String buildOutputName(String inputFile, boolean isWrite) {
        // The name is the current millisecond count plus the source extension, e.g. /a/b/clip.mp4
        // becomes /a/b/<millis>.mp4 when writing beside the source. Two calls in the same
        // millisecond give the same path.
        String outputFile;
        if (isWrite) {
            outputFile = FileUtils.getFileUrlNoName(inputFile) + "/" + System.currentTimeMillis() + "." + FileUtils.getFileExtension(inputFile);
        } else {
            outputFile = getTempDir(inputFile) + "/" + System.currentTimeMillis() + "." + FileUtils.getFileExtension(inputFile);
        }
        return outputFile;
    }

    /**
     * Returns an empty list for a missing, empty or non-video path. A cached list is returned as
     * is after a single onProgress carrying the whole list. Otherwise VideoMcLib extracts frames
     * using midTime, each bitmap is reported through onProgress at 100, and the list is cached
     * under the path so later calls skip decoding.
     */
    public static List<Bitmap> extractImgsMc(float midTime, final String path, final DownloadCallback l) {
        VLog.v(TAG, "extractImgsFromVideo by VideoMcLib:");
        List<Bitmap> extractImgs = new ArrayList<>();

        if (path == null || path.isEmpty() || !FileUtils.isVideo(path)) {
            return extractImgs;
        }
        File inFile = new File(path);
        if (!inFile.exists()) {
            return extractImgs;
        }

        List<Bitmap> temp = getCachedBitmaps(path);
        if (temp != null) {
            if (l != null) {
                l.onProgress(path, 100, 0, 0, temp);
            }
            VLog.v(TAG, "VideoMcLib:temp bitmap exsit:" + path);
            extractImgs = temp;
            return extractImgs;
        }
        extractImgs = new ArrayList<>();
        VLog.v(TAG, "VideoMcLib:extractImgsFromVideo:" + path);

        long start = System.currentTimeMillis();
        VLog.v(TAG, "VideoMcLib:extractImgsFromVideo start: " + start);

        temp = VideoMcLib.getInstance().extractImgsFromVideo(midTime, path, true, new VideoMcLib.OnExtractImgListener() {
            @Override
            public void onExtractImg(Bitmap bitmap) {
                if (l != null) {
                    l.onProgress(path, 100, 0, 0, bitmap);
                }
            }
        });

        extractImgs.addAll(temp);
        // bitmapCache comes from onCreate. The list stored here is the same one returned, so the
        // caller and the cache share it.
        bitmapCache.put(path, extractImgs);

        VLog.v(TAG, "VideoMcLib extractImgsFromVideo end:cost-" + (System.currentTimeMillis() - start));

        return extractImgs;
    }

    /**
     * Writes ten 96x54 JPEG frames, crop_00 to crop_09, taken at i × midTime seconds for i from 0
     * to 9. It then returns every .jpeg in the directory except cover images, or null if there are
     * none. The directory is getTempDir(path), or a _vyoucrop_temp folder named after the video
     * under tempVideoThumbPath. A cancelled listener, a busy VideoLib, a stop request or a -5
     * result throws.
     */
    public static String[] extractFrameImages(float midTime, String path, String tempVideoThumbPath, DownloadCallback l) throws Exception {
        if (path == null || path.isEmpty() || !FileUtils.isVideo(path)) {
            return null;
        }
        File inFile = new File(path);
        if (!inFile.exists()) {
            return null;
        }
        isExtractingImags = true;
        long start = System.currentTimeMillis();
        VLog.v(TAG, "extractImgsFromVideo:" + path + ", l = " + l);
        VLog.v(TAG, "extractImgsFromVideo start: " + start);

        String dirPath = tempVideoThumbPath;
        if (dirPath == null || dirPath.isEmpty()) {
            dirPath = getTempDir(path);
        } else {
            dirPath = tempVideoThumbPath + "/" + FileUtils.getUrlFileName(path) + "_vyoucrop_temp";
        }

        FileUtils.createIfNoExists(dirPath);
        String tempCoverImgPath = dirPath + "/crop_";

        for (int i = 0; i < 10; i++) {
            // Without a caller listener, the one registered for this path is looked up on each
            // frame, so a listener added mid-run is picked up; this needs instance to be set.
            if (l == null) {
                l = instance.listeners4.get(path);
            }
            if (l != null && (l).isCancelled()) {
                isExtractingImags = false;
                isForceStopExtractingImgs = false;
                throw new Exception("extractImgsFromVideo end failed.");
            }
            // "0" + i gives two-digit names only because i stays below 10.
            String outPutFile = tempCoverImgPath + "0" + i + ".jpeg";
            VLog.v(TAG,
                    "VideoLib.getInstance().isOprating = " + VideoLib.getInstance().isOprating + ", isForceStopExtractingImgs = "
                            + isForceStopExtractingImgs);
            // Checked before each frame, so a stop or a competing VideoLib job aborts without
            // another file being written.
            if (VideoLib.getInstance().isOprating || isForceStopExtractingImgs) {
                VLog.e(TAG, "VideoLib.getInstance().isOprating, stop.");
                isExtractingImags = false;
                isForceStopExtractingImgs = false;
                throw new Exception("extractImgsFromVideo end failed.");
            }
            int ret = VideoLib.getInstance().extractImgFromVideo(path, outPutFile, "96x54", i * midTime);
            VLog.v(TAG, "l != null : " + (l != null));
            // Progress is (i + 1) × 10, so it runs 10, 20 … 100, each time with the path of the
            // frame just written.
            if (l != null) {
                (l).onProgress(path, (i + 1) * 10, 0, 0, outPutFile);
            }
            TimeUtils.sleep(100L);

            // Checked again after the 100 ms pause, which gives stopExtractImgs and other VideoLib
            // work a window to be noticed between frames.
            if (ret == -5 || VideoLib.getInstance().isOprating || isForceStopExtractingImgs) {
                VLog.v(TAG, "rst = " + ret + ", isOprating = " + VideoLib.getInstance().isOprating + ", isForceStopExtractingImgs = "
                        + isForceStopExtractingImgs);
                isExtractingImags = false;
                isForceStopExtractingImgs = false;
                throw new Exception("extractImgsFromVideo end failed.");
            }
        }
        isExtractingImags = false;
        isForceStopExtractingImgs = false;
        long end = System.currentTimeMillis();
        VLog.v(TAG, "extractImgsFromVideo end:cost-" + (end - start));
        File file = new File(dirPath);
        if ((file.exists()) && (file.isDirectory())) {
            // The listing comes from the directory, so JPEGs left by earlier runs are returned
            // too, in File.list order, which is not guaranteed to be sorted.
            String[] files = file.list();
            List<String> framePaths = new ArrayList<>();
            boolean isExist = false;
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // 取出所有符合条件的文件名称
                    if ((!files[i].contains("_temp_cover.jpeg"))
                            && ((files[i].endsWith(".jpeg")))) {
                        framePaths.add(dirPath + "/" + files[i]);
                        isExist = true;
                    }
                }
            }

            if (isExist) {
                return framePaths.toArray(new String[0]);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Lists existing frames without extracting, using the same filter as extractFrameImages but
     * always in getTempDir(path), which also creates that directory. Frames written under a custom
     * tempVideoThumbPath are not found here.
     */
    public static String[] getCropCoverPath(String path) {
        if (path == null || path.isEmpty() || !FileUtils.isVideo(path)) {
            return null;
        }
        File inFile = new File(path);
        if (!inFile.exists()) {
            return null;
        }
        String dirPath = getTempDir(path);
        File file = new File(dirPath);
        if ((file.exists()) && (file.isDirectory())) {
            String[] files = file.list();
            List<String> framePaths = new ArrayList<>();
            boolean isExist = false;
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // 取出所有符合条件的文件名称
                    if ((!files[i].contains("_temp_cover.jpeg"))
                            && ((files[i].endsWith(".jpeg")))) {
                        framePaths.add(dirPath + "/" + files[i]);
                        isExist = true;
                    }
                }
            }

            if (isExist) {
                return framePaths.toArray(new String[0]);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null for null input. A normal path maps to StoragePaths.tmpDir plus its file name
     * plus _vyoucrop_temp. A path already containing that marker maps to FileUtils.getFileNameNoEx
     * of itself plus the marker. Each call creates the directory if needed and tries to add
     * .nomedia inside it.
     */
    public static String getTempDir(String inputFile) {
        if (inputFile == null) {
            return null;
        }
        String tempDir = StoragePaths.tmpDir + FileUtils.getUrlFileName(inputFile) + "_vyoucrop_temp";

        if (inputFile.contains("_vyoucrop_temp")) {
            tempDir = FileUtils.getFileNameNoEx(inputFile) + "_vyoucrop_temp";
        }

        //创建文件夹
        FileUtils.createIfNoExists(tempDir);
        //创建.nomedia文件，防止出现在相册中
        if (!new File(tempDir + ".nomedia").exists()) {
            try {
                // createNewFile returns false and changes nothing when the file exists, so
                // repeating it is harmless. An IOException is logged and the directory is still
                // returned.
                new File(tempDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                VLog.e(TAG, e);
            }
        }
        return tempDir;
    }

    /**
     * Output path in the temp folder. The prefix is f_sport_ when isShareTag is true or the source
     * name already contains it, otherwise f_video_. SportUtils' base name and the source extension
     * follow.
     */
    public static String buildCropNameByType(String path, boolean isShareTag) {

        String fileName = SportUtils.getSportBaseName(path);

        String temp = FileUtils.getFileName(path);
        String pre = "f_sport_";
        if (!isShareTag && !temp.contains(pre)) {
            pre = "f_video_";
        }
        String outputName = getTempDir(path) + "/" + pre + fileName + "." + FileUtils.getFileExtension(path);
        VLog.v(TAG, "getCropVideoTargetName newName:" + outputName);
        return outputName;
    }

    /**
     * Names a cropped clip by the start of its kept part and its length. The start is VVideo's
     * createTime plus cropStart, formatted as yyyyMMddHHmmss in the default locale. The length is
     * whole seconds, truncated: cropStart 3000 and cropEnd 18500 give _15. The prefix is f_sport_
     * if the source name has it, otherwise f_share_, and sport files get a trailing _H.
     */
    public static String buildCropName(String path, long cropStart, long cropEnd) {
        VLog.v(TAG, "getCropVideoTargetName input:" + path);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        VVideo video = new VVideo(FileUtils.getFileName(path), FileUtils.getFileUrlNoName(path) + "/");
        String startTime = formatter.format(video.createTime + cropStart);

        String newName = startTime + "_" + (int) ((cropEnd - cropStart) / 1000);

        String temp = FileUtils.getFileName(path);

        String pre = "f_sport_";

        if (!temp.contains(pre)) {
            pre = "f_share_";
        }
        newName = pre + newName;

        if (SportUtils.isSportFile(FileUtils.getFileName(path))) {
            newName = newName + "_H";
        }

        String outputName = getTempDir(path) + "/" + newName + "." + FileUtils.getFileExtension(path);
        VLog.v(TAG, "getCropVideoTargetName new:" + outputName);
        return outputName;
    }

    /**
     * Same naming rule as buildCropNameByType with _H264 before the extension, so the two outputs
     * differ in the same temp folder.
     */
    public static String buildH264Name(String input, boolean isSportTag) {

        String fileName = SportUtils.getSportBaseName(input);

        String temp = FileUtils.getFileName(input);
        String pre = "f_sport_";
        if (!isSportTag && !temp.contains(pre)) {
            pre = "f_video_";
        }

        String outputName = getTempDir(input) + "/" + pre + fileName + "_H264." + FileUtils.getFileExtension(input);
        VLog.v(TAG, "getTempH264VideoTargetName newName:" + outputName);
        return outputName;
    }

    /**
     * Inside a temp folder, the marker-bearing input gets _temp_cover.jpeg appended after
     * FileUtils.getFileNameNoEx. Otherwise the path is the temp folder plus the video's file name
     * and that suffix. This suffix is what the frame listings exclude.
     */
    public static String getCoverPath(String inputFile) {
        if (inputFile == null) {
            return null;
        }
        if (inputFile.contains("_vyoucrop_temp")) {
            return FileUtils.getFileNameNoEx(inputFile) + "_temp_cover.jpeg";
        }

        return getTempDir(inputFile) + "/" + FileUtils.getUrlFileName(inputFile) + "_temp_cover.jpeg";
    }

    /**
     * Second cover variant ending 2_temp_cover.jpeg. It still contains _temp_cover.jpeg, so the
     * frame listings exclude it as well.
     */
    public static String getCover2Path(String inputFile) {
        if (inputFile == null) {
            return null;
        }
        if (inputFile.contains("_vyoucrop_temp")) {
            return FileUtils.getFileNameNoEx(inputFile) + "2_temp_cover.jpeg";
        }

        return getTempDir(inputFile) + "/" + FileUtils.getUrlFileName(inputFile) + "2_temp_cover.jpeg";
    }

    /**
     * Only flags a stop while an extraction is running, so a stop issued with nothing running
     * cannot cancel the next extraction.
     */
    public static void stopExtractImgs() {
        VLog.v(TAG, "stopExtractImges isExtractingImags = " + isExtractingImags);
        if (isExtractingImags) {
            isForceStopExtractingImgs = true;
        }
    }

    /**
     * Returns -1 for an empty path or when nothing is found. With VideoMcLib support, MediaHelper
     * supplies the value, and any exception falls through to MediaStore, whose duration column is
     * in milliseconds. The loop rechecks _data so only an exact path match is used.
     */
    public static long getVideoDuration(String videoPath) {
        long duration = -1;
        if (null == videoPath || videoPath.isEmpty()) {
            return duration;
        }
        if (isMcSupported(videoPath)) {
            try {
                Uri uri = Uri.parse("file://" + videoPath);
                duration = MediaHelper.GetDuration(uri);
                return duration;
            } catch (Exception e) {
            }
        }
        Cursor c = SdkManager.getInstance().context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { "duration", "_data" }, "_data=?", new String[] { videoPath }, null);

        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(c.getColumnIndexOrThrow("_data"));
                if (videoPath.equals(path)) {
                    duration = c.getLong(c.getColumnIndex("duration"));
                    break;
                }

            }
            c.close();
        }
        return duration;
    }

    /**
     * Null when onCreate has not built the cache or the path has no entry; extractImgsMc treats
     * null as a miss.
     */
    public static List<Bitmap> getCachedBitmaps(String path) {
        return bitmapCache != null ? bitmapCache.get(path) : null;
    }

    /**
     * Also clears the support probe and the decoder flag, so the next isMcSupported call probes
     * again with MediaHelper.
     */
    public static void clearCache() {
        if (bitmapCache != null) {
            bitmapCache.clear();
        }

        supprotChecked = false;

        mdecOutOfService = false;
    }

    /**
     * True only when Build.BRAND equals the expected brand exactly and Build.MODEL is one of
     * models; case or spacing differences do not match.
     */
    public static boolean isHuaweiNxt() {
        String brand = android.os.Build.BRAND;
        if ("HUAWEI".equals(brand)) {
            for (String model : models) {
                if (model.equals(android.os.Build.MODEL)) {
                    VLog.v(TAG, "isMcLibConpressGreenOnIOS = false, android.os.Build.BRAND = " + android.os.Build.BRAND + ", model = "
                            + android.os.Build.MODEL);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A missing file answers false without touching the cache. Otherwise only the first probe
     * after startup or clearCache runs MediaHelper.isSupport, and its answer is reused for every
     * later existing file.
     */
    public static boolean isMcSupported(String url) {

        if (!FileUtils.isFileExist(url)) {
            VLog.v(TAG, "isSuportMcLib url unexist:" + url);
            return false;
        }

        if (supprotChecked) {
            return isMclibSupport;
        }

        isMclibSupport = MediaHelper.isSupport(url);
        supprotChecked = true;

        VLog.i(TAG, "isSuportMcLib:" + isMclibSupport);

        return isMclibSupport;
    }

    @Override
    public void onCreate() {
        // Synchronized maps, because worker threads and ResamplerCallback use them alongside
        // caller threads. bitmapCache is static, so a later instance's onCreate replaces the
        // shared cache.
        listeners4 = Collections.synchronizedMap(new HashMap<String, DownloadCallback>());
        statuses = Collections.synchronizedMap(new HashMap<String, Integer>());

        bitmapCache = Collections.synchronizedMap(new HashMap<String, List<Bitmap>>());
    }

    @Override
    public void onStart2() {

    }

    public void setOverlayBitmap(Bitmap bitmap) {
        VideoMcLib.getInstance().setAddOverlayBitmap(bitmap);
    }

    /**
     * Runs on a pool thread. Polls every 100 ms for at most 5000 ms (50 polls). A timeout is only
     * logged and still ends in onPause (stopped). Interruption or an exception ends in onError instead.
     */
    public void stopConvert2(DownloadCallback callback) {
        VThreadPool.start(new VRunnable("stop covert....") {
            @Override
            public void vrun() {
                if (callback != null) {
                    // Every callback in this runnable passes null as the path.
                    callback.onStart(null);
                }
                int timeOut = 5000;
                try {
                    VideoLib.getInstance().stopConvert();

                    // The wait ends when VideoLib is no longer operating, reports its conversion
                    // stopped, or 5000 ms of 100 ms sleeps have passed.
                    while (VideoLib.getInstance().isOprating && !VideoLib.getInstance().isStoppedConvert() && timeOut > 0) {
                        try {
                            Thread.sleep(100);
                            timeOut -= 100;
                        } catch (InterruptedException e) {
                            VLog.e(TAG, e);
                            if (null != callback) {
                                callback.onError(null, -1, null);
                            }
                            return;
                        }
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    if (null != callback) {
                        callback.onError(null, -1, null);
                    }
                    return;
                }

                if (timeOut <= 0) {
                    VLog.e(TAG, "stop wait timeout.");
                }

                if (null != callback) {
                    callback.onPause(null);
                }

            }
        });
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Cover-frame job keyed by the video path. A non-null listener replaces the registered one.
     * Status goes 0 on submit, 1 when the worker starts, then 2 with onFinish or 3 with onError,
     * and the listener is removed after either. The VideoMcLib route catches its own exceptions,
     * so only the VideoLib route can end in an error.
     */
    public void getVideoThumb(final float midTime, final String path, final String tempVideoThumPath, DownloadCallback listener) {
        if (path == null || path.isEmpty()) {
            return;
        }

        if (listener != null) {
            listeners4.put(path, listener);
        }

        statuses.put(path, 0);

        VThreadPool.start(new VRunnable("getVideoThum:" + FileUtils.getFileName(path)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(path);
                if (lis != null) {
                    // A cancelled listener makes the worker return before status 1, so the path
                    // stays at 0 and the listener stays registered.
                    if (lis.isCancelled())
                        return;
                    lis.onStart(path);
                }
                statuses.put(path, 1);

                try {
                    // VideoMcLib frames stay in memory as bitmaps and are cached; the VideoLib
                    // route writes JPEG files instead.
                    if (isMcSupported(path)) {
                        try {
                            extractImgsMc(midTime, path, lis);
                        } catch (Exception e) {
                            VLog.e(TAG, e);
                        }
                    } else {
                        extractFrameImages(midTime, path, tempVideoThumPath, lis);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(path, 3);
                    lis = listeners4.get(path);
                    if (lis != null) {
                        lis.onError(path, -1, null);
                        listeners4.remove(path);
                    }
                    return;
                }
                statuses.put(path, 2);
                lis = listeners4.get(path);
                if (lis != null) {
                    lis.onFinish(path);
                    listeners4.remove(path);
                }

            }
        });
    }

    /**
     * Only VideoMcLib can transcode here. If the file is unsupported, the device is listed by
     * isHuaweiNxt, or shouldUseMc says no, rst stays -1 and the job ends with status 3 and
     * onError. A zero from VideoMcLib leaves completion to ResamplerCallback.
     */
    public void transcodingVideo(final String inputFile, final String zipOutputFile, DownloadCallback listener) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (zipOutputFile == null || zipOutputFile.isEmpty()) {
            return;
        }

        if (listener != null) {
            listeners4.put(zipOutputFile, listener);
        }

        statuses.put(zipOutputFile, 0);

        VThreadPool.start(new VRunnable("transcodingVideo:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(zipOutputFile);
                statuses.put(zipOutputFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(zipOutputFile, 3);
                        return;
                    }
                    lis.onStart(zipOutputFile);
                }

                int rst = -1;
                boolean isMcConpress = false;
                try {
                    if (isMcSupported(inputFile) && !isHuaweiNxt() && shouldUseMc(inputFile)) {

                        // The callback is built with isAddOverlay false, so
                        // ResamplerCallback.onError only logs for this job.
                        rst = VideoMcLib.getInstance().transcodingVideoInner(inputFile, zipOutputFile, new ResamplerCallback(zipOutputFile, lis, false));
                        isMcConpress = true;
                        VLog.v(TAG, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(zipOutputFile, 3);
                    lis = listeners4.get(zipOutputFile);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                        listeners4.remove(zipOutputFile);
                    }
                    return;
                }
                lis = listeners4.get(zipOutputFile);

                VLog.v(TAG, "zipVideo rst = " + rst + ", isMclib = " + isMcConpress + ", listener = " + lis);

                // Zero from VideoMcLib returns without touching status or listener.
                // ResamplerCallback.onFinish later sets status 2, calls onFinish and removes the
                // entry, which is why the entry must stay registered here.
                if (0 == rst) {
                    if (isMcConpress) {
                        return;
                    }
                    statuses.put(zipOutputFile, 2);
                    if (lis != null) {
                        lis.onFinish(zipOutputFile);
                    }
                } else {
                    statuses.put(zipOutputFile, 3);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                    }
                }
                listeners4.remove(zipOutputFile);
            }
        });

    }

    /**
     * VideoLib-only audio mix. Duration arrives in milliseconds and is passed in seconds, e.g. 12
     * 000 becomes 12.0f. There is no overlay parameter, so processVideo's isAddOverlay has no
     * effect on this route.
     */
    public void mixAudioAsync(String inputFile, String zipOutputFile, final String audioPath, final long duration, final DownloadCallback l) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (zipOutputFile == null || zipOutputFile.isEmpty()) {
            return;
        }
        if (l != null) {
            listeners4.put(zipOutputFile, l);
        }

        statuses.put(zipOutputFile, 0);

        VThreadPool.start(new VRunnable("mixAudio:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(zipOutputFile);
                statuses.put(zipOutputFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(zipOutputFile, 3);
                        return;
                    }
                    lis.onStart(zipOutputFile);
                }

                int rst = -1;
                try {
                    rst = VideoLib.getInstance().mixAudio(inputFile, audioPath, zipOutputFile, duration / 1000f);

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(zipOutputFile, 3);
                    lis = listeners4.get(zipOutputFile);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                        listeners4.remove(zipOutputFile);
                    }
                    return;
                }
                lis = listeners4.get(zipOutputFile);
                if (0 == rst) {
                    statuses.put(zipOutputFile, 2);
                    if (lis != null) {
                        lis.onFinish(zipOutputFile);
                    }
                } else {
                    statuses.put(zipOutputFile, 3);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                    }
                }
                listeners4.remove(zipOutputFile);
            }
        });
    }

    /**
     * Compresses and mixes in audio. VideoMcLib is tried when the file is supported, the device is
     * not listed, and shouldUseMc agrees; it receives duration in milliseconds, while the VideoLib
     * fallback receives seconds. An overlay can only come from VideoMcLib, so with isAddOverlay
     * any route that would need VideoLib ends with status 3 instead.
     */
    public void zipAndMixAudioAsync(String inputFile, String zipOutputFile, final String audioPath, boolean isAddOverlay, final long duration,
            final DownloadCallback l) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (zipOutputFile == null || zipOutputFile.isEmpty()) {
            return;
        }
        if (l != null) {
            listeners4.put(zipOutputFile, l);
        }

        statuses.put(zipOutputFile, 0);

        VThreadPool.start(new VRunnable("zipAndMixAudio:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(zipOutputFile);
                statuses.put(zipOutputFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(zipOutputFile, 3);
                        return;
                    }
                    lis.onStart(zipOutputFile);
                }

                int rst = -1;
                boolean isMcPress = false;
                try {
                    if (isMcSupported(inputFile) && !isHuaweiNxt() && shouldUseMc(inputFile)) {

                        rst = VideoMcLib.getInstance().zipAndMixAudio(inputFile, audioPath, zipOutputFile, duration, isAddOverlay,
                                new ResamplerCallback(zipOutputFile, lis, isAddOverlay));
                        isMcPress = true;
                        // -5 skips the VideoLib fallback but is not zero, so it still ends in the
                        // failure branch below. Any other non-zero code retries with VideoLib
                        // unless an overlay was requested.
                        if (0 != rst && -5 != rst) {
                            if (isAddOverlay) {
                                statuses.put(zipOutputFile, 3);
                                lis.onError(zipOutputFile, -1, null);
                                listeners4.remove(zipOutputFile);

                                return;
                            }
                            rst = VideoLib.getInstance().zipAndMixAudio(inputFile, audioPath, zipOutputFile, duration / 1000f);
                            isMcPress = false;
                        }
                    } else {
                        if (isAddOverlay) {
                            statuses.put(zipOutputFile, 3);
                            lis.onError(zipOutputFile, -1, null);
                            return;
                        }
                        rst = VideoLib.getInstance().zipAndMixAudio(inputFile, audioPath, zipOutputFile, duration / 1000f);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(zipOutputFile, 3);
                    lis = listeners4.get(zipOutputFile);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                        listeners4.remove(zipOutputFile);
                    }
                    return;
                }
                lis = listeners4.get(zipOutputFile);
                if (0 == rst) {
                    // VideoMcLib succeeded: the result arrives through ResamplerCallback, which
                    // sets status 2 and calls onFinish.
                    if (isMcPress) {
                        return;
                    }
                    statuses.put(zipOutputFile, 2);
                    if (lis != null) {
                        lis.onFinish(zipOutputFile);
                    }
                } else {
                    statuses.put(zipOutputFile, 3);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                    }
                }
                listeners4.remove(zipOutputFile);
            }
        });
    }

    /**
     * Compression only. It uses the same engine choice, overlay rule and -5 handling as
     * zipAndMixAudioAsync, with VideoLib.zipVideo as the fallback.
     */
    private void zipVideoAsync(String inputFile, String zipOutputFile, boolean isAddOverlay, DownloadCallback l) {

        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (zipOutputFile == null || zipOutputFile.isEmpty()) {
            return;
        }
        if (l != null) {
            listeners4.put(zipOutputFile, l);
        }

        statuses.put(zipOutputFile, 0);

        VThreadPool.start(new VRunnable("zipVideo:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(zipOutputFile);
                statuses.put(zipOutputFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(zipOutputFile, 3);
                        return;
                    }
                    lis.onStart(zipOutputFile);
                }

                int rst = 0;
                boolean isMcConpress = false;
                try {
                    if (isMcSupported(inputFile) && !isHuaweiNxt() && shouldUseMc(inputFile)) {

                        rst = VideoMcLib.getInstance().zipVideo(inputFile, zipOutputFile, isAddOverlay,
                                new ResamplerCallback(zipOutputFile, lis, isAddOverlay));
                        isMcConpress = true;
                        VLog.v(TAG, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                        if (0 != rst && -5 != rst) {
                            if (isAddOverlay) {
                                statuses.put(zipOutputFile, 3);
                                lis.onError(zipOutputFile, -1, null);
                                listeners4.remove(zipOutputFile);

                                return;
                            }
                            VLog.v(TAG, "VideoLib.getInstance().zipVideo 111");
                            rst = VideoLib.getInstance().zipVideo(inputFile, zipOutputFile);
                            isMcConpress = false;
                        }
                    } else {
                        if (isAddOverlay) {
                            statuses.put(zipOutputFile, 3);
                            lis.onError(zipOutputFile, -1, null);

                            return;
                        }
                        VLog.v(TAG, "VideoLib.getInstance().zipVideo 2222" + rst);
                        rst = VideoLib.getInstance().zipVideo(inputFile, zipOutputFile);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(zipOutputFile, 3);
                    lis = listeners4.get(zipOutputFile);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                        listeners4.remove(zipOutputFile);
                    }
                    return;
                }
                lis = listeners4.get(zipOutputFile);

                VLog.v(TAG, "zipVideo rst = " + rst + ", isMclib = " + isMcConpress + ", listener = " + lis);

                if (0 == rst) {
                    if (isMcConpress) {
                        return;
                    }
                    statuses.put(zipOutputFile, 2);
                    if (lis != null) {
                        lis.onFinish(zipOutputFile);
                    }
                } else {
                    statuses.put(zipOutputFile, 3);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                    }
                }
                listeners4.remove(zipOutputFile);
            }
        });

    }

    /**
     * Removes audio while keeping quality. Where VideoMcLib can be used, a video below level 4
     * without overlay goes straight to VideoLib. Level 4 and up, or an overlay, goes to
     * VideoMcLib, where a thrown exception becomes -6 so the VideoLib fallback still runs. E.g.
     * "1920x1080" is level 3 and takes VideoLib; "2560x1440" is level 4 and takes VideoMcLib.
     */
    private void muteVideoAsync(String inputFile, String outPutFile, boolean isAddOverlay, String resolution, DownloadCallback l) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }
        if (l != null) {
            listeners4.put(outPutFile, l);
        }

        statuses.put(outPutFile, 0);

        VThreadPool.start(new VRunnable("MuteVideo:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(outPutFile);
                statuses.put(outPutFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(outPutFile, 3);
                        return;
                    }
                    lis.onStart(outPutFile);
                }

                int rst = -1;
                boolean isMcConpress = false;
                try {
                    if (isMcSupported(inputFile) && !isHuaweiNxt() && shouldUseMc(inputFile)) {
                        if (!isAddOverlay && resolutionLevel(resolution) < 4) {
                            rst = VideoLib.getInstance().muteVideo(inputFile, outPutFile);
                        } else {
                            try {
                                rst = VideoMcLib.getInstance().muteVideo(inputFile, outPutFile, isAddOverlay,
                                        new ResamplerCallback(outPutFile, lis, isAddOverlay));
                                isMcConpress = true;
                            } catch (Exception e) {
                                VLog.e(TAG, e.toString());
                                rst = -6;
                            }

                            if (0 != rst && -5 != rst) {
                                if (isAddOverlay) {
                                    statuses.put(outPutFile, 3);
                                    lis.onError(outPutFile, -1, null);
                                    listeners4.remove(outPutFile);

                                    return;
                                }
                                rst = VideoLib.getInstance().muteVideo(inputFile, outPutFile);
                                isMcConpress = false;
                            }
                        }

                    } else {

                        if (isAddOverlay) {
                            statuses.put(outPutFile, 3);
                            lis.onError(outPutFile, -1, null);
                            return;
                        }
                        rst = VideoLib.getInstance().muteVideo(inputFile, outPutFile);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(outPutFile, 3);
                    lis = listeners4.get(outPutFile);
                    if (lis != null) {
                        lis.onError(outPutFile, -1, null);
                        listeners4.remove(outPutFile);
                    }
                    return;
                }
                lis = listeners4.get(outPutFile);
                if (0 == rst) {
                    if (isMcConpress) {
                        return;
                    }
                    statuses.put(outPutFile, 2);
                    if (lis != null) {
                        lis.onFinish(outPutFile);
                    }
                } else {
                    statuses.put(outPutFile, 3);
                    if (lis != null) {
                        lis.onError(outPutFile, -1, null);
                    }
                }

                listeners4.remove(outPutFile);
            }
        });

    }

    /**
     * Compresses and replaces the audio track with audioPath. Engine choice, overlay rule and -5
     * handling match zipAndMixAudioAsync, and VideoMcLib again gets duration in milliseconds while
     * VideoLib gets seconds.
     */
    private void zipAndReplaceAudioAsync(String inputFile, String zipOutputFile, final String audioPath, boolean isAddOverlay, final long duration,
            final DownloadCallback l) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (zipOutputFile == null || zipOutputFile.isEmpty()) {
            return;
        }
        if (l != null) {
            listeners4.put(zipOutputFile, l);
        }

        statuses.put(zipOutputFile, 0);

        VThreadPool.start(new VRunnable("zipAndReplaceAudio:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(zipOutputFile);
                statuses.put(zipOutputFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(zipOutputFile, 3);
                        return;
                    }
                    lis.onStart(zipOutputFile);
                }

                int rst = -1;
                boolean isMcPress = false;
                try {
                    if (isMcSupported(inputFile) && !isHuaweiNxt() && shouldUseMc(inputFile)) {
                        rst = VideoMcLib.getInstance().zipAndReplaceAudio(inputFile, audioPath, zipOutputFile, duration, isAddOverlay,
                                new ResamplerCallback(zipOutputFile, lis, isAddOverlay));
                        isMcPress = true;
                        if (0 != rst && -5 != rst) {
                            if (isAddOverlay) {
                                statuses.put(zipOutputFile, 3);
                                lis.onError(zipOutputFile, -1, null);
                                listeners4.remove(zipOutputFile);

                                return;
                            }
                            rst = VideoLib.getInstance().zipAndReplaceAudio(inputFile, audioPath, zipOutputFile, duration / 1000f);
                            isMcPress = false;
                        }
                    } else {
                        if (isAddOverlay) {
                            statuses.put(zipOutputFile, 3);
                            lis.onError(zipOutputFile, -1, null);
                            return;
                        }
                        rst = VideoLib.getInstance().zipAndReplaceAudio(inputFile, audioPath, zipOutputFile, duration / 1000f);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(zipOutputFile, 3);
                    lis = listeners4.get(zipOutputFile);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                        listeners4.remove(zipOutputFile);
                    }
                    return;
                }
                lis = listeners4.get(zipOutputFile);
                if (0 == rst) {
                    if (isMcPress) {
                        return;
                    }
                    statuses.put(zipOutputFile, 2);
                    if (lis != null) {
                        lis.onFinish(zipOutputFile);
                    }
                } else {
                    statuses.put(zipOutputFile, 3);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                    }
                }
                listeners4.remove(zipOutputFile);
            }
        });
    }

    /**
     * False only when PhoneAbilityManager.decodeLevel equals supportFlag and SportUtils judges the
     * file name a sport file; in every other case VideoMcLib may be used.
     */
    public boolean shouldUseMc(String inputPath) {

        return PhoneAbilityManager.decodeLevel != PhoneAbilityManager.supportFlag
                || !SportUtils.isSportFile(FileUtils.getFileName(inputPath));
    }

    /**
     * Compression plus mute. It uses the same engine choice, overlay rule and -5 handling as
     * zipAndMixAudioAsync, with VideoLib.zipAndMuteVideo as the fallback.
     */
    private void zipAndMuteVideoAsync(String inputFile, String outPutFile, boolean isAddOverlay, DownloadCallback l) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }
        if (l != null) {
            listeners4.put(outPutFile, l);
        }

        statuses.put(outPutFile, 0);

        VThreadPool.start(new VRunnable("zipAndMuteVideo:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(outPutFile);
                statuses.put(outPutFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(outPutFile, 3);
                        return;
                    }
                    lis.onStart(outPutFile);
                }

                int rst = -1;
                boolean isMcPress = false;
                try {
                    if (isMcSupported(inputFile) && !isHuaweiNxt() && shouldUseMc(inputFile)) {
                        rst = VideoMcLib.getInstance().zipAndMuteVideo(inputFile, outPutFile, isAddOverlay,
                                new ResamplerCallback(outPutFile, lis, isAddOverlay));
                        isMcPress = true;
                        if (0 != rst && -5 != rst) {
                            if (isAddOverlay) {
                                statuses.put(outPutFile, 3);
                                lis.onError(outPutFile, -1, null);
                                listeners4.remove(outPutFile);

                                return;
                            }
                            rst = VideoLib.getInstance().zipAndMuteVideo(inputFile, outPutFile);
                            isMcPress = false;
                        }
                    } else {
                        if (isAddOverlay) {
                            statuses.put(outPutFile, 3);
                            lis.onError(outPutFile, -1, null);

                            return;
                        }
                        rst = VideoLib.getInstance().zipAndMuteVideo(inputFile, outPutFile);
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(outPutFile, 3);
                    lis = listeners4.get(outPutFile);
                    if (lis != null) {
                        lis.onError(outPutFile, -1, null);
                        listeners4.remove(outPutFile);
                    }
                    return;
                }
                lis = listeners4.get(outPutFile);
                if (0 == rst) {
                    if (isMcPress) {
                        return;
                    }
                    statuses.put(outPutFile, 2);
                    if (lis != null) {
                        lis.onFinish(outPutFile);
                    }
                } else {
                    statuses.put(outPutFile, 3);
                    if (lis != null) {
                        lis.onError(outPutFile, -1, null);
                    }
                }
                listeners4.remove(outPutFile);
            }
        });
    }

    /**
     * 
     * @param inputFile 源文件
     * @param zipOutputFile 输出文件
     * @param isKeepQualityPrefer 是否优先保持原画质,true为保持原画质,否则压缩
     * @param isAddOverlay 是否添加叠加图,为true时只能使用mediacodec处理
     * @param mute 是否静音
     * @param mixAudioFile 混合的音频文件路径,为空不混合
     * @param duration 视频总时长
     * @param resolution 视频分辨率
     * @param listener 处理状态回调
     */
    public void processVideo(String inputFile, String zipOutputFile, boolean isKeepQualityPrefer, boolean isAddOverlay, boolean mute,
            String mixAudioFile, long duration, String resolution, DownloadCallback listener) {
        VLog.d(TAG, "inputFile:" + inputFile);
        VLog.d(TAG, "zipOutputFile:" + zipOutputFile);
        VLog.d(TAG, "isKeepQuality:" + isKeepQualityPrefer);
        VLog.d(TAG, "isAddOverlay:" + isAddOverlay);
        VLog.d(TAG, "mute:" + mute);
        VLog.d(TAG, "mixAudioFile:" + mixAudioFile);
        // Routing: with mute, a mix file replaces the original audio, otherwise the video is
        // muted. Without mute, a mix file is mixed in, otherwise the video is only kept or
        // compressed. isKeepQualityPrefer picks the non-compressing variant in each pair. An empty
        // input or output path does nothing and calls no listener.
        if (null != inputFile && !inputFile.isEmpty() && null != zipOutputFile && !zipOutputFile.isEmpty()) {
            if (mute) {
                if (mixAudioFile != null && !mixAudioFile.isEmpty()) {
                    if (isKeepQualityPrefer) {
                        replaceAudioAsync(inputFile, zipOutputFile, mixAudioFile, isAddOverlay, duration, resolution, listener);
                    } else {
                        zipAndReplaceAudioAsync(inputFile, zipOutputFile, mixAudioFile, isAddOverlay, duration, listener);
                    }
                } else {
                    if (isKeepQualityPrefer) {
                        muteVideoAsync(inputFile, zipOutputFile, isAddOverlay, resolution, listener);
                    } else {
                        zipAndMuteVideoAsync(inputFile, zipOutputFile, isAddOverlay, listener);
                    }
                }
            } else {
                if (mixAudioFile != null && !mixAudioFile.isEmpty()) {
                    if (isKeepQualityPrefer) {
                        mixAudioAsync(inputFile, zipOutputFile, mixAudioFile, duration, listener);
                    } else {
                        zipAndMixAudioAsync(inputFile, zipOutputFile, mixAudioFile, isAddOverlay, duration, listener);
                    }
                } else {
                    if (isKeepQualityPrefer) {
                        keepVideoMaxQualityAsync(inputFile, zipOutputFile, isAddOverlay, resolution, listener);
                    } else {
                        zipVideoAsync(inputFile, zipOutputFile, isAddOverlay, listener);
                    }
                }

            }
        }
    }

    /**
     * Keep-quality path with no audio change. Identical input and output finish at once. When
     * VideoMcLib cannot be used, or the video is below level 4 without overlay, the file is
     * copied. Both shortcuts run on the caller's thread, set the status and report straight to l
     * without registering it. Otherwise VideoMcLib re-encodes on a worker and falls back to a copy
     * when it fails without overlay.
     */
    private void keepVideoMaxQualityAsync(String inputFile, String zipOutputFile, boolean isAddOverlay, String resolution, DownloadCallback l) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (zipOutputFile == null || zipOutputFile.isEmpty()) {
            return;
        }

        if (inputFile.equals(zipOutputFile)) {
            setStatus(zipOutputFile, 2);

            if (null != l) {
                l.onFinish(zipOutputFile);
            }
            return;
        }
        // Any of the first three conditions leads to a copy regardless of isAddOverlay; only the
        // resolution test is waived when an overlay is requested.
        if (!isMcSupported(inputFile) || isHuaweiNxt() || !shouldUseMc(inputFile)
                || (resolutionLevel(resolution) < 4 && !isAddOverlay)) {
            if (FileUtils.copyFile(inputFile, zipOutputFile)) {
                setStatus(zipOutputFile, 2);
                if (null != l) {
                    l.onFinish(zipOutputFile);
                }
            } else {
                setStatus(zipOutputFile, 3);
                if (null != l) {
                    l.onError(zipOutputFile, -1, null);
                }
            }
            return;
        }

        if (l != null) {
            listeners4.put(zipOutputFile, l);
        }
        statuses.put(zipOutputFile, 0);

        VThreadPool.start(new VRunnable("keepVideoMaxQuality:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(zipOutputFile);
                statuses.put(zipOutputFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(zipOutputFile, 3);
                        return;
                    }
                    lis.onStart(zipOutputFile);
                }

                int rst = -1;
                // Starts true because the only engine call is VideoMcLib, whose success
                // ResamplerCallback reports. It turns false only when the copy fallback produces
                // the result.
                boolean isMcConpress = true;
                try {
                    try {
                        rst = VideoMcLib.getInstance().keepVideo(inputFile, zipOutputFile, isAddOverlay,
                                new ResamplerCallback(zipOutputFile, lis, isAddOverlay));

                    } catch (Exception e) {
                        VLog.e(TAG, e.toString());
                        // -6 marks a thrown exception so it takes the same fallback as a failing
                        // return code.
                        rst = -6;
                    }

                    if (0 != rst && -5 != rst) {
                        if (isAddOverlay) {
                            statuses.put(zipOutputFile, 3);
                            lis.onError(zipOutputFile, -1, null);
                            listeners4.remove(zipOutputFile);

                            return;
                        }

                        // The fallback output is the unchanged source file, and a successful copy
                        // counts as success with status 2 and onFinish.
                        boolean copied = FileUtils.copyFile(inputFile, zipOutputFile);
                        isMcConpress = false;
                        if (copied) {
                            rst = 0;
                        } else {
                            VLog.i(TAG, "COPY inputVideoFile :" + inputFile + " to outPutFile:" + zipOutputFile + "faild");
                            rst = -1;
                        }

                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(zipOutputFile, 3);
                    lis = listeners4.get(zipOutputFile);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                        listeners4.remove(zipOutputFile);
                    }
                    return;
                }
                lis = listeners4.get(zipOutputFile);
                if (0 == rst) {
                    if (isMcConpress) {
                        return;
                    }
                    statuses.put(zipOutputFile, 2);
                    if (lis != null) {
                        lis.onFinish(zipOutputFile);
                    }
                } else {
                    statuses.put(zipOutputFile, 3);
                    if (lis != null) {
                        lis.onError(zipOutputFile, -1, null);
                    }
                }
                listeners4.remove(zipOutputFile);
            }
        });
    }

    /**
     * Replaces the audio with mixAudioFile while keeping quality. It uses the same split as
     * muteVideoAsync: below level 4 without overlay goes to VideoLib, otherwise VideoMcLib with a
     * VideoLib fallback. Here both engines receive duration in seconds.
     */
    private void replaceAudioAsync(String inputFile, String outPutFile, final String mixAudioFile, boolean isAddOverlay, final long duration,
            String resolution, DownloadCallback l) {
        if (inputFile == null || inputFile.isEmpty()) {
            return;
        }
        if (outPutFile == null || outPutFile.isEmpty()) {
            return;
        }

        if (l != null) {
            listeners4.put(outPutFile, l);
        }

        statuses.put(outPutFile, 0);

        VThreadPool.start(new VRunnable("replaceAudio:" + FileUtils.getFileName(inputFile)) {
            @Override
            public void vrun() {
                DownloadCallback lis = listeners4.get(outPutFile);
                statuses.put(outPutFile, 1);
                if (lis != null) {
                    if (lis.isCancelled()) {
                        statuses.put(outPutFile, 3);
                        return;
                    }
                    lis.onStart(outPutFile);
                }

                int rst = -1;
                // true while the result is reported by the MediaCodec callback
                boolean result = true;

                try {
                    if (isMcSupported(inputFile) && !isHuaweiNxt() && shouldUseMc(inputFile)) {
                        if (!isAddOverlay && resolutionLevel(resolution) < 4) {
                            rst = VideoLib.getInstance().replaceAudio(inputFile, mixAudioFile, outPutFile, duration / 1000f);
                            result = false;
                        } else {
                            try {
                                rst = VideoMcLib.getInstance().replaceAudio(inputFile, mixAudioFile, outPutFile, duration / 1000f, isAddOverlay,
                                        new ResamplerCallback(outPutFile, lis, isAddOverlay));
                            } catch (Exception e) {
                                VLog.e(TAG, e.toString());
                                rst = -6;
                            }

                            if (rst != 0 && -5 != rst) {
                                if (isAddOverlay) {
                                    statuses.put(outPutFile, 3);
                                    lis.onError(outPutFile, -1, null);
                                    listeners4.remove(outPutFile);

                                    return;
                                }

                                rst = VideoLib.getInstance().replaceAudio(inputFile, mixAudioFile, outPutFile, duration / 1000f);
                                result = false;
                            }
                        }
                    } else {
                        if (isAddOverlay) {
                            statuses.put(outPutFile, 3);
                            lis.onError(outPutFile, -1, null);
                            return;
                        }

                        rst = VideoLib.getInstance().replaceAudio(inputFile, mixAudioFile, outPutFile, duration / 1000f);
                        result = false;
                    }

                } catch (Exception e) {
                    VLog.e(TAG, e);
                    statuses.put(outPutFile, 3);
                    lis = listeners4.get(outPutFile);
                    if (lis != null) {
                        lis.onError(outPutFile, -1, null);
                        listeners4.remove(outPutFile);
                    }
                    return;
                }
                lis = listeners4.get(outPutFile);
                if (0 == rst) {
                    if (result) {
                        return;
                    }
                    statuses.put(outPutFile, 2);
                    if (lis != null) {
                        lis.onFinish(outPutFile);
                    }
                } else {
                    statuses.put(outPutFile, 3);
                    if (lis != null) {
                        lis.onError(outPutFile, -1, null);
                    }
                }
                listeners4.remove(outPutFile);
            }
        });
    }

    /**
     * Forwards MediaCodec resampling events to the listener registered for the output path.
     */
    private class ResamplerCallback implements VideoResampler.VideoResamplerListener {
        /**
         * Most handlers reload this from listeners4 on each call. onEncodeEx and onInterrupt use
         * whatever was stored last, which may still be the listener passed at construction.
         */
        DownloadCallback listener;

        String path;
        /**
         * Last forwarded values. Updates that do not increase them are dropped, so the listener
         * never sees progress go backwards.
         */
        int lastProgress = -1;
        long lastPresentationTime = -1;
        boolean isAddOverlay = false;

        public ResamplerCallback(String outputPath, DownloadCallback l, boolean isAddOverlay) {
            this.listener = l;
            this.path = outputPath;
            this.isAddOverlay = isAddOverlay;
        }

        @Override
        public void onEncodeEx(Uri uri, String msg, String detail) {
            DownloadCallback vl = listener;
            if (vl == null) {
                return;
            }
            // Encoder exceptions are reported with code -2 and the message and detail joined by ":
            // "; status and listener registration are left untouched.
            vl.onError(path, -2, msg + ": " + detail);
        }

        @Override
        public void onError(Uri uri) {
            // Without an overlay, this handler only logs, and status and listener registration
            // stay as they are.
            if (!isAddOverlay) {
                VLog.e(TAG, "isAddOverlay = false, onError return.");
                return;
            }
            setStatus(path, 3);
            listener = listeners4.get(path);
            if (listener == null) {
                return;
            }
            listener.onError(path, -1, null);
            listeners4.remove(path);

        }

        @Override
        public void onFinish(Uri uri) {
            // Status 2 is recorded even when no listener is registered; a registered listener gets
            // onFinish and its entry is removed.
            statuses.put(path, 2);
            listener = listeners4.get(path);
            if (listener == null) {
                return;
            }
            listener.onFinish(path);
            listeners4.remove(path);
        }

        @Override
        public void onInterrupt(Uri uri) {
            DownloadCallback vl = listener;
            if (vl == null) {
                return;
            }
            // Cancellation is forwarded without changing status or removing the listener.
            vl.onCancel(path);
        }

        @Override
        public void onProgressDetail(Uri uri, int progress, long presentationTime, long maxTime) {
            VLog.d(TAG, "uri:" + uri.getPath() + " progress:" + progress + ", presentationTime = " + presentationTime + ", maxTime = " + maxTime);
            listener = listeners4.get(path);
            if (listener == null) {
                return;
            }

            // Example: presentation times 100, 100, 250 forward 100 and 250; the repeated 100 is
            // dropped.
            if (lastPresentationTime >= presentationTime) {
                return;
            }
            lastPresentationTime = presentationTime;
            listener.onProgress(path, progress, presentationTime, maxTime, null);

        }

        @Override
        public void onProgress(Uri uri, int progress) {
            VLog.d(TAG, "uri:" + uri.getPath() + " progress:" + progress);
            listener = listeners4.get(path);
            if (listener == null) {
                return;
            }
            // Example: progress 10, 10, 5, 20 forwards only 10 and 20.
            if (lastProgress >= progress) {
                return;
            }
            lastProgress = progress;
            listener.onProgress(path, progress, 0, 0, null);

        }

        @Override
        public void onStart(Uri uri) {
            VLog.d(TAG, "onStart uri:" + uri.getPath());
            listener = listeners4.get(path);
            if (listener == null) {
                return;
            }
            VLog.d(TAG, "onStart uri:" + uri.getPath() + " vl != null");
            listener.onStart(path);
        }

    }

    /**
     * Replays a status to the registered listener without changing statuses or removing the
     * listener: 1 sends progress 0, 2 sends finish, and 3 sends error code -1. 0 and unknown codes
     * do nothing.
     */
    public void notifyStatus(String path, int status) {
        DownloadCallback lis = listeners4.get(path);
        if (lis != null) {
            switch (status) {
                case 1:
                    lis.onProgress(path, 0, 0, 0, null);
                    break;
                case 2:
                    lis.onFinish(path);
                    break;
                case 3:
                    lis.onError(path, -1, null);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Cuts the path just after the first _vyoucrop_temp, whose length is 14, and deletes that
     * folder: "/t/clip_vyoucrop_temp/crop_00.jpeg" deletes "/t/clip_vyoucrop_temp". Null and paths
     * without the marker are ignored.
     */
    public void deleteTempFolder(String inputFile) {
        if (null == inputFile) {
            return;
        }

        int index = inputFile.indexOf("_vyoucrop_temp");

        if (index >= 0) {
            inputFile = inputFile.substring(0, index + 14);

            FileUtils.DeleteFolder(inputFile, null);
        }
    }

}

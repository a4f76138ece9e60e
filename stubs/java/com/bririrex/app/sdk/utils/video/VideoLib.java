// Stand-in for the native ffmpeg video-editing library (not in this project): every edit reports failure (-1), nothing is written.
package com.bririrex.app.sdk.utils.video;

/**
 * 视频剪辑库(ffmpeg)
 */
public class VideoLib {

    public static boolean isShowLog;
    private static String tempPath;
    private static final VideoLib instance = new VideoLib();

    /** 正在处理 */
    public volatile boolean isOprating;
    private volatile boolean stoppedConvert;

    public static VideoLib getInstance() {
        return instance;
    }

    public static void updateTemPath(String path) {
        tempPath = path;
    }

    public int splitVideo(float start, float duration, String input, String output) {
        return -1;
    }

    public int delVideo(float start, float duration, String input, String output) {
        return -1;
    }

    public int extractImgFromVideo(String input, String output, String size, float time) {
        return -1;
    }

    public int mixAudio(String input, String audio, String output, float duration) {
        return -1;
    }

    public int replaceAudio(String input, String audio, String output, float duration) {
        return -1;
    }

    public int zipAndMixAudio(String input, String audio, String output, float duration) {
        return -1;
    }

    public int zipAndReplaceAudio(String input, String audio, String output, float duration) {
        return -1;
    }

    public int zipVideo(String input, String output) {
        return -1;
    }

    public int muteVideo(String input, String output) {
        return -1;
    }

    public int zipAndMuteVideo(String input, String output) {
        return -1;
    }

    public void stopConvert() {
        stoppedConvert = true;
    }

    public boolean isStoppedConvert() {
        return stoppedConvert;
    }

    public void stopAsync() {
        stoppedConvert = true;
    }
}

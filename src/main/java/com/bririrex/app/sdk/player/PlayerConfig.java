package com.bririrex.app.sdk.player;

import android.os.Environment;

import com.bririrex.app.sdk.utils.video.VideoLib;
import com.bririrex.app.sdk.utils.video.mc.VideoResampler;

/**
 * 播放器配置
 */
public class PlayerConfig {
    
    /**
     * All settings are static and shared by every player in the process.
     */
    public static PlayerConfig instance;
    public static boolean hwDecodeEnabled = false;
    public static boolean softDecodeEnabled = false;
    //调试日志
    public static boolean debugLog = false;
    public static boolean traceEnabled = false;
    public static boolean tcpPlayReuse = false;
    public static boolean smallBuffer = false;
    public static boolean refreshTimerEnabled = false;//是否每秒打印出刷新的次数
    public static boolean tcpStreamMode = false;
    public static boolean compatMode = false;
    
    public static int stateCode = -1;
    public static int resultCode = -1;
    public static int errorCode = -1;
    public static boolean showBufferControl = false;
    /** 1: the phone decodes the camera's H.264 in hardware (supported brand/model or forced), -1: not. */
    public static int hardDecodeSupport = -1;
    /** 1: decode through MediaCodec when the phone has it, 0: software decoding. */
    public static int mediaCodecMode = 1;
    /** Native (hardware) playback state: -1 unknown, 0 trying, 1 works. */
    public static int nativeStatus = -1;
    /** Consecutive playback errors; a successful start resets it. */
    public static int errorCount = 0;
    private static boolean logEnabled = true;
    private static String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.example.cameraclient/tmp/";//tmp路径
    /**
     * Built from dataPath once, at class load.
     */
    private static String cachePath = dataPath + "cache/";//缓存路径
    
    public static String getCachePath() {
        return cachePath;
    }
    
    /**
     * Also passes the path to VideoLib. cachePath keeps its old value unless setCachePath is
     * called.
     */
    public static void setDataPath(String path) {
        dataPath = path;
        VideoLib.updateTemPath(path);
    }
    
    /**
     * One switch drives this flag, VideoLib logging and VideoResampler verbosity together.
     */
    public static void setLogEnabled(boolean logEnabled) {
        PlayerConfig.logEnabled = logEnabled;
        VideoLib.isShowLog = logEnabled;
        VideoResampler.VERBOSE = logEnabled;
    }
    
    public static void setCachePath(String cachePath) {
        PlayerConfig.cachePath = cachePath;
    }
    
}

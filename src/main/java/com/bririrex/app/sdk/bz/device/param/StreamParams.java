package com.bririrex.app.sdk.bz.device.param;

/**
 * 码流参数
 */
@SuppressWarnings("WeakerAccess")
public class StreamParams{
    /**
     * 分辨率
     */
    public String resolutionRatio;
    /**
     * 比特率
     */
    public int bitRate;
    /**
     * 帧率
     */
    public int frameRate = 30;
    /**
     * 采样率
     */
    public int sampleRate;
    /**
     * 音频类型
     */
    public String audioType;

    /** 当前的码流类型 */
    public int curStreamType = 1;
    /** 当前的帧率 */
    public int curFrameRate = 30;
    /** 当前的码流直播模式 */
    public int curLiveMode = -1;

    /**
     * 声音实时监听使能
     */
    public boolean isAudioEnabled = false;
    /**
     * 直播使能
     */
    public boolean isLiveEnabled = false;

    /**
     * wifi模式
     */
    public int wifiMode = 0;
    /**
     * 网络类型
     */
    public int networkType = 0;

    /**
     * 网络模式
     */
    public int networkMode = 0;

    /** Wi-Fi capability the camera reported (bands/modes bit set). */
    public int wifiCapacity;
    /** The camera can send a second (small) stream. */
    public boolean supportStream;
    /** The camera serves thumbnails of its files. */
    public boolean supportThumb;

    public StreamParams(){

    }

    @Override
    public String toString() {
        return "resolutionRatio:" + resolutionRatio + ",bitRate:" + bitRate + ",frameRate:"
                + frameRate + ",sampleRate:" + sampleRate + ",audioType:" + audioType
                + "| curStreamType:" + curStreamType + ",curFrameRate:"
                + curFrameRate + "curLiveMode: "+curLiveMode+",wifiMode:" + wifiMode + ",networkType:"
                + networkType + ",networkMode:" + networkMode;
    }
}

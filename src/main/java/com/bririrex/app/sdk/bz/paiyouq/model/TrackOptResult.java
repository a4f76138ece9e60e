package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 轨迹操作(发布等)的结果
 */
public class TrackOptResult {
    public int result;
    public MotionTrack track;
}

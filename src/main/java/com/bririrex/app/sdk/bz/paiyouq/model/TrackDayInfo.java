package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 某天的轨迹评分
 */
public class TrackDayInfo {
    public long time;
    public int score;
}

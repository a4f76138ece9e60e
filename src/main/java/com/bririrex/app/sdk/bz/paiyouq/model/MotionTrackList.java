package com.bririrex.app.sdk.bz.paiyouq.model;

import java.util.List;

/**
 * 轨迹id列表(请求体)
 */
public class MotionTrackList {
    public List<Long> trackIdList;
}

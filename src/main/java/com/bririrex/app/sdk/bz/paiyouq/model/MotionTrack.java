package com.bririrex.app.sdk.bz.paiyouq.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * 一段行车轨迹
 */
public class MotionTrack {
    public long id;
    public long remoteSvrId;
    public String devBssid;
    public long createTime;
    /** 时长(秒) */
    public long totalTime;
    public int avgSpeed;
    public int peakSpeed;
    public int totalMileage;
    public String thumbUrl;
    public String startPos;
    public String endPos;
    public String gpsDataPath;
    public String resourcePath;
    public String remoteGpsDatas;
    public boolean isDeleted;
    public boolean isDone;
    public boolean isRemoteUpdateOk;
    public int sensorStatus;
    public int score;
    public double topElevation;
    public double averageElevation;
    public double addElevation;
    public String totalElevationStr;
    public int photoNum;
    public int turnNum;
    public int accelerationNum;
    public int brakesNum;
    @JsonIgnore
    public List<TrackPointData> trackPointDatas;
    @JsonIgnore
    public TrackPointData gpsFirst;
    @JsonIgnore
    public TrackPointData gpsLast;

    /** 有gps轨迹文件 */
    @JsonIgnore
    public boolean isGpsTrack() {
        return gpsDataPath != null && !gpsDataPath.isEmpty();
    }

    /** 轨迹带有海拔数据时为true */
    @JsonIgnore
    public boolean isElevationInvidlid() {
        return topElevation != 0 || addElevation != 0 || averageElevation != 0;
    }
}

package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 轨迹点: gps定位点或拍照点
 */
public class TrackPointData {
    public long id;
    /** 点类型: 0 gps点, 1 拍照点 */
    public int type;
    public int gpsType;
    public double latitude;
    public double longitude;
    public long time;
    public int speed;
    public int elevation;
    public String location;
    public String imgName;
    public String imgRemotePath;
    public String averageColor;
    public String carPropertyData;
    public String devBssid;
    /** 原始的轨迹语句, 写轨迹文件时原样输出 */
    public String originalFlag;
}

package com.ym.ecpark.httprequest.httpresponse.traffic.report;

import java.io.Serializable;

/**
 * 一条随手拍举报
 */
public class TrafficReportInfo implements Serializable {
    private String id;
    private String userName;
    private String esn;
    private long violationTime;
    private String location;
    private String thumbnailUrl;
    private String videoUrl;
    private int status;
    private String plateNumber;
    private String vehicleType;
    private String violationType;
    private String reason;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getEsn() {
        return esn;
    }

    public long getViolationTime() {
        return violationTime;
    }

    public String getLocation() {
        return location;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getViolationType() {
        return violationType;
    }

    public String getReason() {
        return reason;
    }
}

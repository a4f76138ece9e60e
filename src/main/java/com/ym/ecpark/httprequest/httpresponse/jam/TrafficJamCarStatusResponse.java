/*
 * Reports a tracked car's drive status code and drive start time as plain primitives, so both read
 * 0 until set.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 堵车党--用于追踪是否开始行程
 */
public class TrafficJamCarStatusResponse extends BaseResponse {
   private int driveStatus;//行程状态
   private long driveStartTime;//开始时间

    public int getDriveStatus() {
        return driveStatus;
    }

    public void setDriveStatus(int driveStatus) {
        this.driveStatus = driveStatus;
    }

    public long getDriveStartTime() {
        return driveStartTime;
    }

    public void setDriveStartTime(long driveStartTime) {
        this.driveStartTime = driveStartTime;
    }
}

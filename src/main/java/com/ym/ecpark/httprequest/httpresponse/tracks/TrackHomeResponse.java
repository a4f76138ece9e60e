/*
 * Models the track home view: a TotalInfo with today's totals and a list of Trajectories, one per
 * trip. Both nested types are static, so they can be built without an enclosing response. Their
 * fields are read through getters only, while the outer pair has setters. The TRACK_SCORE_
 * constants list six score levels from 0 to 5.
 */
package com.ym.ecpark.httprequest.httpresponse.tracks;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 轨迹接口
 */

public class TrackHomeResponse extends BaseResponse {

    /**
     * Score levels run from 0 (none) to 5 (great) in steps of one; nothing in this class converts
     * totalDes into one of them.
     */
    public static final int TRACK_SCORE_NONE    = 0;
    public static final int TRACK_SCORE_POOR    = 1;
    public static final int TRACK_SCORE_BAD     = 2;
    public static final int TRACK_SCORE_NORMAL  = 3;
    public static final int TRACK_SCORE_GOOD    = 4;
    public static final int TRACK_SCORE_GREAT   = 5;

    private TotalInfo totalinfo;
    private List<Trajectories> trajectories;

    public TotalInfo getTotalinfo() {
        return totalinfo;
    }

    public void setTotalinfo(TotalInfo totalinfo) {
        this.totalinfo = totalinfo;
    }

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<Trajectories> getTrajectories() {
        return trajectories;
    }

    public void setTrajectories(List<Trajectories> trajectories) {
        this.trajectories = trajectories;
    }

    /**
     * Today's aggregates, mostly strings; todayTotalEvaluateExp is the only int and starts at 0
     * until assigned.
     */
    public static class TotalInfo {

        /**
         * The four short-named today fields are strings, and nothing here parses them.
         */
        private String todaySC;
        private String todaySTC;
        private String todayRAC;
        private String todayRDC;
        private String todayTotalMileage;
        private String todayDrivingTime;
        private String todayFuelConsumption;
        private String todayCarbonEmissions;
        private int todayTotalEvaluateExp = 0;

        public String getTodaySC() {
            return todaySC;
        }

        public String getTodaySTC() {
            return todaySTC;
        }

        public String getTodayRAC() {
            return todayRAC;
        }

        public String getTodayRDC() {
            return todayRDC;
        }

        public String getTodayTotalMileage() {
            return todayTotalMileage;
        }

        public String getTodayDrivingTime() {
            return todayDrivingTime;
        }

        public String getTodayFuelConsumption() {
            return todayFuelConsumption;
        }

        public String getTodayCarbonEmissions() {
            return todayCarbonEmissions;
        }

        public int getTodayTotalEvaluateExp() {
            return todayTotalEvaluateExp;
        }
    }

    /**
     * One trip in the list, identified by driveId; it is Serializable, so it can be passed
     * wherever a serialized object is required.
     */
    public static class Trajectories implements Serializable {

        private String driveId;         //行程id
        private String startTime;       //开始时间
        private String endTime;         //结束时间
        private String startAddress;    //开始地址
        private String endAddress;      //结束地址
        private String totalMileage;    //里程
        private String drivingTime;     //行车时间
        /**
         * Stays 0 when no score is assigned, which equals TRACK_SCORE_NONE.
         */
        private int totalDes = 0;       //行程评分
        /**
         * The event counts are ints that default to 0, so a missing count reads the same as zero
         * events.
         */
        private int speedingCount;
        private int sharpTurnCount;
        private int rapidAccelerationCount;
        private int rapidDecelerationCount;

        public String getDriveId() {
            return driveId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getTotalMileage() {
            return totalMileage;
        }

        public String getDrivingTime() {
            return drivingTime;
        }

        public int getTotalDes() {
            return totalDes;
        }

        public int getSpeedingCount() {
            return speedingCount;
        }

        public int getSharpTurnCount() {
            return sharpTurnCount;
        }

        public int getRapidAccelerationCount() {
            return rapidAccelerationCount;
        }

        public int getRapidDecelerationCount() {
            return rapidDecelerationCount;
        }
    }
}

package com.ym.ecpark.httprequest.httpresponse.jam;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 拥堵行程列表
 */
public class TrafficJamRouteResponse extends BaseResponse {
    public List<JamRouteItem> list;

    public static class JamRouteItem implements Serializable {
        private long tripId;
        private long startTime;
        private long endTime;
        private String startAddr;
        private String endAddr;
        private int jamTime;
        private float jamMileage;
        private int jamPoints;
        private boolean awardStatus;
        private long awardExpiredTime;

        public long getTripId() {
            return tripId;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getStartAddr() {
            return startAddr;
        }

        public String getEndAddr() {
            return endAddr;
        }

        public int getJamTime() {
            return jamTime;
        }

        public float getJamMileage() {
            return jamMileage;
        }

        public int getJamPoints() {
            return jamPoints;
        }

        public boolean isAwardStatus() {
            return awardStatus;
        }

        public void setAwardStatus(boolean awardStatus) {
            this.awardStatus = awardStatus;
        }

        public long getAwardExpiredTime() {
            return awardExpiredTime;
        }

    /**
     * 有未领取且未过期的奖励（过期时间为秒）
     */
    public boolean haveAward() {
        return jamPoints > 0 && !awardStatus && System.currentTimeMillis() / 1000L < awardExpiredTime;
    }
    }
}

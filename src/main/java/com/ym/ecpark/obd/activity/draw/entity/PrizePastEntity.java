package com.ym.ecpark.obd.activity.draw.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 往期抽奖列表
 */
public class PrizePastEntity implements Serializable {

    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity implements Serializable {

        private String id;
        private String activityEventName;
        private int status;
        private long openPriceTime;
        private int isHit;
        private String luckyNum;
        private String prize;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActivityEventName() {
            return activityEventName;
        }

        public void setActivityEventName(String activityEventName) {
            this.activityEventName = activityEventName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getOpenPriceTime() {
            return openPriceTime;
        }

        public void setOpenPriceTime(long openPriceTime) {
            this.openPriceTime = openPriceTime;
        }

        public int getIsHit() {
            return isHit;
        }

        public void setIsHit(int isHit) {
            this.isHit = isHit;
        }

        public String getLuckyNum() {
            return luckyNum;
        }

        public void setLuckyNum(String luckyNum) {
            this.luckyNum = luckyNum;
        }

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

    }
}

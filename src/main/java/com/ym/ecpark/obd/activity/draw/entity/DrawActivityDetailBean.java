/*
 * Carries one draw activity's state: its id and name, a status code, the draw window and open
 * time, the lucky number, the user's prize, whether the prize was sent, whether a ticket is
 * waiting to be collected, and the server time. Each field has a plain getter and setter with no
 * checks, so values are stored exactly as given. Unset numbers stay 0, booleans stay false and
 * strings stay null. PrizeBean holds one of these for each activity entry.
 */
package com.ym.ecpark.obd.activity.draw.entity;

import java.io.Serializable;

/**
 * 活动详情列表返回实体
 */
public class DrawActivityDetailBean implements Serializable {
    /**
     * 活动Id
     */
    private String id;
    /**
     * 活动名称
     */
    private String activityEventName;
    /**
     * 活动状态 0未开始 1进行中 2待开奖 3已开奖
     */
    private int status;
    /**
     * 抽奖开始时间
     */
    private long drawStartTime;
    /**
     * 抽奖结束时间
     */
    private long drawEndTime;
    /**
     * 开奖时间
     */
    private long openPriceTime;
    /**
     * 本期幸运号码
     */
    private String luckyNum;
    /**
     * 我的奖励名称
     */
    private String prizeName;
    /**
     * 当前服务器时间
     */
    private long nowTime;
    /**
     * 是否已发放奖品状态
     */
    private boolean isSendPrize;

    /**
     * 是否存在待领取的券
     */
    private boolean isExistStayGetTicket;

    /**
     * 显示的截止参与时间
     */
    private long showEndTime;

    /**
     * 计算出奖品奖励
     */
    private String prize;

    public long getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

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

    /**
     * Codes 0 to 3 match the numbers in PrizeStatus. PrizeStatus.getInstance turns this value into
     * a constant and returns null for any other code.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The draw start, draw end, open and show-end times are all long values like nowTime, so they
     * can be compared directly without any parsing.
     */
    public long getDrawStartTime() {
        return drawStartTime;
    }

    public void setDrawStartTime(long drawStartTime) {
        this.drawStartTime = drawStartTime;
    }

    public long getDrawEndTime() {
        return drawEndTime;
    }

    public void setDrawEndTime(long drawEndTime) {
        this.drawEndTime = drawEndTime;
    }

    public long getOpenPriceTime() {
        return openPriceTime;
    }

    public void setOpenPriceTime(long openPriceTime) {
        this.openPriceTime = openPriceTime;
    }

    public String getLuckyNum() {
        return luckyNum;
    }

    public void setLuckyNum(String luckyNum) {
        this.luckyNum = luckyNum;
    }

    /**
     * The accessor doubles the "is" prefix of the field. Keep it paired with setIsSendPrize when
     * renaming, because both name the same property; the same holds for isIsExistStayGetTicket.
     */
    public boolean isIsSendPrize() {
        return isSendPrize;
    }

    public void setIsSendPrize(boolean isSendPrize) {
        this.isSendPrize = isSendPrize;
    }

    public boolean isIsExistStayGetTicket() {
        return isExistStayGetTicket;
    }

    public void setIsExistStayGetTicket(boolean isExistStayGetTicket) {
        this.isExistStayGetTicket = isExistStayGetTicket;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }
}

/*
 * Reports whether the user has joined the traffic-jam activity, when that expires, accumulated jam
 * statistics, several page addresses and the server time. Both time getters convert stored seconds
 * to milliseconds, while their setters store the raw seconds. Passing a getter's value back into
 * its setter therefore multiplies it by 1000 again.
 */
package com.ym.ecpark.httprequest.httpresponse.jam;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 堵车党--用于检查是否有参加活动
 */
public class TrafficJamCheckResponse extends BaseResponse {
    private boolean isJoin;//是否参加堵车党
    private long expiredTime;//过期时间

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public long getExpiredTime() {
        // Scales stored seconds to milliseconds: a stored 1500 is returned as 1500000.
        return expiredTime * 1000;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    private float jamMileage;//堵车里程
    private long jamTime;//堵车时间
    private int jamCnt;//堵车次数
    private int jamPoints;//获取的堵车币
    private int jamPackages;//获取的堵车红包
    private String introUrl;//堵车党规则页面地址
    private String gameUrl;//堵车党游戏页面地址
    private String serviceUrl;
    private long currentTimeSecond;//服务器时间戳  秒

    public float getJamMileage() {
        return jamMileage;
    }

    public void setJamMileage(float jamMileage) {
        this.jamMileage = jamMileage;
    }

    public long getJamTime() {
        return jamTime;
    }

    public void setJamTime(long jamTime) {
        this.jamTime = jamTime;
    }

    public int getJamCnt() {
        return jamCnt;
    }

    public void setJamCnt(int jamCnt) {
        this.jamCnt = jamCnt;
    }

    public int getJamPoints() {
        return jamPoints;
    }

    public void setJamPoints(int jamPoints) {
        this.jamPoints = jamPoints;
    }

    public int getJamPackages() {
        return jamPackages;
    }

    public void setJamPackages(int jamPackages) {
        this.jamPackages = jamPackages;
    }


    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public long getCurrentTimeSecond() {
        // A stored 0 is treated as unset and falls back to the device clock in milliseconds;
        // otherwise the seconds are scaled, so 42 returns 42000. A server value of exactly 0
        // cannot be told apart from unset.
        return currentTimeSecond == 0 ? System.currentTimeMillis() : currentTimeSecond * 1000;
    }

    public void setCurrentTimeSecond(long currentTimeSecond) {
        this.currentTimeSecond = currentTimeSecond;
    }

    @Override
    public void setResponseResult(String resultJson) throws Exception {
        // Delegates unchanged to the base parser; no extra fields are read here.
        super.setResponseResult(resultJson);
    }

    public String getServiceUrl() {
        return this.serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}

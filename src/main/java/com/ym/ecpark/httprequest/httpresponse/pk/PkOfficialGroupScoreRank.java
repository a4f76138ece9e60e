package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * 官方群里一位车主的排行，score 为 -1 表示未开车
 */
public class PkOfficialGroupScoreRank implements Serializable {
    private String userId;
    private String nickName;
    private String avatar;
    private int gender;
    private int rank;
    private int score;
    private float mileage;
    private float percent;
    private float overPercent;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public float getMileage() {
        return mileage;
    }

    public float getPercent() {
        return percent;
    }

    public float getOverPercent() {
        return overPercent;
    }
}

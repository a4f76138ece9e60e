package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * 群内个人排行
 */
public class PkPersonGroupRankInfo implements Serializable {
    private String userId;
    private String groupMemberId;
    private String nickName;
    private String avatar;
    private int gender;
    private int rank;
    private int score;
    private float mileage;

    public String getUserId() {
        return userId;
    }

    public String getGroupMemberId() {
        return groupMemberId;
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
}

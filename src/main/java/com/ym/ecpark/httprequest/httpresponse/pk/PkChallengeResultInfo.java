package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * 挑战双方的战绩
 */
public class PkChallengeResultInfo implements Serializable {
    private String userId;
    private String nickName;
    private String avatar;
    private int gender;
    private int win;
    private int draw;
    private int lose;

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

    public int getWin() {
        return win;
    }

    public int getDraw() {
        return draw;
    }

    public int getLose() {
        return lose;
    }
}

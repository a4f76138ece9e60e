package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * 挑战的一方
 */
public class PkMainChallengePersonInfo implements Serializable {
    private String userId;
    private String nickName;
    private String avatar;
    private int gender;
    private int score;
    private PkMainChallengeDriveInfo driveInfo;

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

    public int getScore() {
        return score;
    }

    public PkMainChallengeDriveInfo getDriveInfo() {
        return driveInfo;
    }
}

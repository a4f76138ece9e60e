package com.ym.ecpark.httprequest.httpresponse.pk;

import java.io.Serializable;

/**
 * PK 群
 */
public class PkGroupInfo implements Serializable {
    private String groupId;
    private String groupName;
    private String avatar;
    private String ownerId;
    private String nickName;
    private String cityName;
    private int memberCount;
    private int score;
    private int rank;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCityName() {
        return cityName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }
}

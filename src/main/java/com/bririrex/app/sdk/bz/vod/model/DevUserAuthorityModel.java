package com.bririrex.app.sdk.bz.vod.model;

/**
 * 设备授权给的用户
 */
public class DevUserAuthorityModel {
    public int id;
    public String devUuid;
    public int userId;
    public String nickName;

    public DevUserAuthorityModel() {
    }

    public DevUserAuthorityModel(String devUuid, int userId, String nickName) {
        this.devUuid = devUuid;
        this.userId = userId;
        this.nickName = nickName;
    }
}

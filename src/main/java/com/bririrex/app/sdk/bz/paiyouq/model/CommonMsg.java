package com.bririrex.app.sdk.bz.paiyouq.model;

/**
 * 服务器下发的通用消息
 */
public class CommonMsg {
    public long id;
    public String content;
    public boolean isNew;
}

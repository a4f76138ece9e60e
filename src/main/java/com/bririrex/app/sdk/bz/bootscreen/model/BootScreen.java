package com.bririrex.app.sdk.bz.bootscreen.model;

/**
 * 启动页广告
 */
public class BootScreen {
    public int id;
    /** 显示秒数 */
    public int showTime;
    public long startTime;
    public long endTime;
    public String adLink;
    public String adImage;
    public int isUse;
    public int resType;
}

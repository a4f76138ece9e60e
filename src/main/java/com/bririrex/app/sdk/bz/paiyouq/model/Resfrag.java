package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.util.List;

/**
 * 动态: 一段轨迹及其图片
 */
public class Resfrag {
    public long id;
    public String title;
    public String des;
    public String location;
    public long commitDate;
    public long enshrineCount;
    public boolean isDeleted;
    public long trackFileSize;
    public List<ResObj> resobjs;
    public User user;
    public MotionTrack track;
}

package com.bririrex.app.sdk.bz.usermgr.model.account;

/**
 * 用户称号
 */
public class Designation {
    public int id;
    public int type;
    public String des;
}

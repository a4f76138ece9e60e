package com.bririrex.app.sdk.bz.usermgr.model.grade;

/**
 * 经验等级(服务器返回的json)
 */
public class ExpLevel {
}

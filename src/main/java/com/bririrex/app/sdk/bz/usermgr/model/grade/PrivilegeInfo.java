package com.bririrex.app.sdk.bz.usermgr.model.grade;

/**
 * 等级特权(服务器返回的json)
 */
public class PrivilegeInfo {
}

package com.bririrex.app.sdk.bz.usermgr.model.grade;

/**
 * 用户等级(服务器返回的json)
 */
public class GradeInfo {
}

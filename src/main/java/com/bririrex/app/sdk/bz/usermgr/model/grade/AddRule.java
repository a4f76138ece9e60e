package com.bririrex.app.sdk.bz.usermgr.model.grade;

/**
 * 经验/任务的加分规则(服务器返回的json)
 */
public class AddRule {
}

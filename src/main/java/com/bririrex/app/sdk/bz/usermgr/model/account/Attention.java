package com.bririrex.app.sdk.bz.usermgr.model.account;

/**
 * 关注/粉丝关系(服务器返回的json)
 */
public class Attention {
}

package com.bririrex.app.sdk.bz.usermgr.model.account;

/**
 * 用户绑定的第三方账号(服务器返回的json)
 */
public class BindAccount {
}

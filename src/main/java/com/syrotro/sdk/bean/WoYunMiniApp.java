package com.syrotro.sdk.bean;

/**
 * 微信小程序信息，由H5页面传入，交给宿主的全局回调处理
 */
public class WoYunMiniApp {
}

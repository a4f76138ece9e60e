package com.syrotro.sdk.bean;

/**
 * 分享内容，交给宿主的全局回调处理
 */
public class WoYunShare {
}

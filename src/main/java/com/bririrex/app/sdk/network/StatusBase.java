package com.bririrex.app.sdk.network;

/**
 * 手机状态基类
 * @Description: 定义手机的各种状态
 */
public abstract class StatusBase {
}

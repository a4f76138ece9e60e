package com.bririrex.app.sdk.bz.vod.service;

/**
 * 跳转常量
 *
 */
public class SDKConstant {

    //去购买行车记录仪
    public static final int GoToBuyCamera = 0x02;

    //去消息列表
    public static final int MessageListJump = 0x04;

    //碰撞消息跳转
    public static final int CollisionMessageJump = 0x08;

    /**
     * 连接成功
     */
    public static final int ConnectCameraSuccess = 0x10;//连接行车记录仪成功

    /**
     * 快连模式切换 AP->STA
     */
    public static final int APModeToStationMode = 0x20;

    /**
     * 快连模式切换 STA->AP
     */
    public static final int StationModeToAPMode = 0x40;

    /**
     * 是否跳转到首页
     */
    public static final int MainShow = 0x100;

    /**
     * 是否跳转到快速抓拍
     */
    public static final int Capture = 0x80;

    /**
     * 是否退出SDK
     */
    public static final int SdkExit = 0x200;
}

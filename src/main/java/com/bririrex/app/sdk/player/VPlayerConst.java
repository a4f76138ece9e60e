package com.bririrex.app.sdk.player;

/**
 * 播放器常用的常量
 * 
 */
public class VPlayerConst {
    //默认播放使用的端口
    public static int avDataPort = 6200;
    //tcpStreamMode 下接收数据使用的端口
    public static int cmdPort = 3703;
}

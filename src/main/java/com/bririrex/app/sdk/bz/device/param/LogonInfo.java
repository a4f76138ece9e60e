package com.bririrex.app.sdk.bz.device.param;

/**
 * 登录过记录仪的手机: 名称(型号), imei, 登录时间, 位置
 */
public class LogonInfo {
    public String deviceName;
    public String imei;
    public String logonTime;
    public String position;
    public String logonSource;
}

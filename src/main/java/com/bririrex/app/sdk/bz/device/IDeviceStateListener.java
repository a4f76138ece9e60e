package com.bririrex.app.sdk.bz.device;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;

/**
 * 设备连接状态
 */
public interface IDeviceStateListener {

    void onConnected(DeviceInfo dev);

    void onDisconnected(DeviceInfo dev);
}

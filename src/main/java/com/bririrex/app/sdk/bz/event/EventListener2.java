/*
 * Callbacks for a device connecting and disconnecting.
 */
package com.bririrex.app.sdk.bz.event;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;

public interface EventListener2 {
    void onConnected(DeviceInfo device);
    void onDisconnected(DeviceInfo device);
}

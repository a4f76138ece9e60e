/*
 * Listener told when the connection state changes and when device or network info becomes
 * available.
 */
package com.bririrex.app.sdk.connect;

import com.bririrex.app.sdk.cache.NetworkInfo2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;

public interface ConnectListener {

    void onStateChanged(boolean isOK);

    void onDeviceInfo(DeviceInfo devInfo);

    void onConnectInfo(NetworkInfo2 networkInfo2);

}

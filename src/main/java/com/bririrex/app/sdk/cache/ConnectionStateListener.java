/*
 * Connection callback tied to one device request: when a connection succeeds, it passes the
 * request to the phone ability manager as a message, unless reset or an error has made the
 * listener idle.
 */
package com.bririrex.app.sdk.cache;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.network.NetworkMgr;

public class ConnectionStateListener extends ConnectCallback{

    private boolean idle = true;
    private DeviceInfo request;

    private PhoneAbilityManager connectionManager;
    private NetworkMgr connectionConfig;

    /**
     * A null request leaves the listener idle with its managers unset, so onConnectResult returns
     * before it touches them.
     */
    public ConnectionStateListener(DeviceInfo request) {
        this.request = request;
        if (request != null) {
            idle = false;
            connectionManager = SdkManager.getInstance().phoneAbilityManager;
            connectionConfig = connectionManager.netChecker;
        }
    }

    public void reset() {
        idle = true;
    }

    public boolean isIdle() {
        return idle;
    }

    @Override
    public boolean onPreConn(boolean isOldConnection, boolean force) {
        return false;
    }

    @Override
    public void onConnectResult(boolean success, boolean isOldConnection) {
        if (idle) {
            return;
        }
        if (success) {
            connectionManager.sendMessage(131585, request);
        }
    }

    @Override
    public void onException(int errorCode) {
        idle = true;
    }

    @Override
    public boolean onConnecting() {
        // Returns the idle flag, so a listener that was reset or hit an error answers true.
        return idle;
    }
}

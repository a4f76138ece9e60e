/*
 * Callback base whose pre-connect and connecting hooks return false and whose error hook does
 * nothing, so only the connect result must be implemented.
 */
package com.bririrex.app.sdk.connect;

public abstract class DefaultConnectCallback extends ConnectCallback {

    @Override
    public boolean onPreConn(boolean isGallery,boolean isAutoConn) {
        return false;
    }

    @Override
    public abstract void onConnectResult(boolean isOK,boolean isFromChecker);

    @Override
    public boolean onConnecting() {
        return false;
    }

    @Override
    public void onException(int errOp) {

    }

}

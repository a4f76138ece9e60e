/*
 * Callback base for a connection attempt, with hooks for before connecting, while connecting, on
 * the result and on an error, plus an integer code that callers can read and set.
 */
package com.bririrex.app.sdk.connect;

public abstract class ConnectCallback {
    private int uCode;

    public abstract boolean onPreConn(boolean isGallery,boolean isAutoConn);

    public abstract void onConnectResult(boolean isOK,boolean isFromChecker);

    public abstract boolean onConnecting();

    public abstract void onException(int errOp);

    public int getUCode() {
        return uCode;
    }

    public void setUCode(int uCode) {
        this.uCode = uCode;
    }

}

/*
 * Base for screens that need connectivity. On every resume it either reports the network as
 * available at once or asks netMgr to check and connect. It forwards the outcome to the subclass's
 * onNetworkAvailable. Results are dropped while the activity is finishing or not shown.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.connect.ConnectCallback;

/**
 * If a activity is needed surfing the net, you need to extends this class
 * 
 */
public abstract class InternetNeedActivity extends AbsActionbarActivity {

    private ConnectCallback connectListener;

    private void dispatchNetworkState(boolean isNetWorkOk) {
        // Keeps callbacks away from a screen that has gone to the background or is closing, since
        // netMgr may answer late.
        if (isFinishing() || !isActivityShow())
            return;
        this.onNetworkAvailable(isNetWorkOk);
    }

    /**
     * Notify the network state
     * 
     * @param isNetworkOk
     */
    protected abstract void onNetworkAvailable(boolean isNetworkOk);

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        connectListener = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!netMgr.isNetworkConnected()) {
            connectListener = new ConnectCallback() {
                @Override
                public boolean onConnecting() {
                    // Answers true once the activity is no longer shown.
                    return !isActivityShow();
                }

                @Override
                public void onException(int exceptionCode) {

                }

                @Override
                public boolean onPreConn(boolean isSpecAPNet, boolean needConnDeviceWifi) {
                    // When isSpecAPNet is true, the network is reported as available immediately
                    // and the same value is returned to the connect flow.
                    if (isSpecAPNet)
                        dispatchNetworkState(true);
                    return isSpecAPNet;
                }

                @Override
                public void onConnectResult(boolean isNetworkOk, boolean isResultError) {
                    dispatchNetworkState(isNetworkOk);
                }
            };
            netMgr.checkNetworkConnected(connectListener);
        } else {
            dispatchNetworkState(true);
        }
    }
}

/*
 * Receives the result of NetworkMgr.checkInternetAsync, which delivers it through compareTo
 * because that method takes a Comparable<Boolean>. A true result goes straight to the
 * ConnectCallback, along with whether the device Wi-Fi is connected. A false result starts an
 * InternetRecheckTask, which tries to get the phone connected again before it reports.
 */
package com.bririrex.app.sdk.network;

import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

class InternetCheckCallback implements Comparable {

    final ConnectCallback callback;
    final NetworkMgr outer;

    InternetCheckCallback(NetworkMgr outer, ConnectCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    /**
     * state is unboxed, so it must not be null. The return value is always 0 and carries no
     * meaning.
     */
    public int onInternetChecked(Boolean state) {
        boolean hasInternet = state;
        if (hasInternet) {
            if (this.callback != null) {
                VLog.v("NetworkMgr", "internet ok, onConnectResult");
                this.callback.onConnectResult(hasInternet, hasInternet && this.outer.isConnectedToDevice());
            }
        } else {
            SystemUtils.asyncTaskExec(new InternetRecheckTask(this));
        }
        return 0;
    }

    @Override
    public int compareTo(Object obj) {
        return onInternetChecked((Boolean) obj);
    }
}

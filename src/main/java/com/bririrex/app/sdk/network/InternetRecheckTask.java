/*
 * Runs after a failed internet check. In the background it makes sure Wi-Fi is on, restores the
 * recorded original network, then polls until the device Wi-Fi is connected, onConnecting()
 * returns true, or about 20 seconds pass. The resulting code goes back on the main thread to the
 * ConnectCallback through setUCode, then onException for anything but 65792, then a final
 * onConnectResult.
 */
package com.bririrex.app.sdk.network;

import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.VLog;

class InternetRecheckTask extends AsyncTask<Object, Void, Integer> {

    final InternetCheckCallback check;

    InternetRecheckTask(InternetCheckCallback check) {
        this.check = check;
    }

    protected Integer connectWifiInBackground(Object... params) {
        try {
            this.check.outer.wifiController.ensureWifiEnabled();
            int retry = 0;
            int maxRetry = 10;
            // retry++ < 10 allows at most 10 one-second sleeps, so Wi-Fi gets about 10 seconds to
            // come up before 65799 is returned.
            while (retry++ < maxRetry && !this.check.outer.wifiManager.isWifiEnabled()) {
                Thread.sleep(1000);
            }
            if (!this.check.outer.wifiManager.isWifiEnabled()) {
                return Integer.valueOf(65799);
            }
            if (this.check.outer.isConnectedToDevice()) {
                return Integer.valueOf(65792);
            }
            if (this.check.callback != null && this.check.callback.onConnecting()) {
                return Integer.valueOf(65801);
            }
            this.check.outer.restoreOriginalNetwork(true);
            int total = 0;
            int timeout = 20000;
            // total grows by 300 before each check, so the loop times out when total reaches
            // 20100, after 66 sleeps of 300 ms (about 19.8 seconds).
            while (true) {
                total += 300;
                if (total >= timeout) {
                    return Integer.valueOf(65796);
                }
                if (this.check.outer.isConnectedToDevice()) {
                    return Integer.valueOf(65792);
                }
                Thread.sleep(300);
                if (this.check.callback != null && this.check.callback.onConnecting()) {
                    return Integer.valueOf(65801);
                }
            }
        } catch (Exception e) {
            VLog.e("NetworkMgr", "connect wifi exception.", e);
            return Integer.valueOf(65808);
        }
    }

    protected void onConnectFinished(Integer ret) {
        if (this.check.callback == null) {
            return;
        }
        this.check.callback.setUCode(ret.intValue());
        if (ret.intValue() != 65792) {
            this.check.callback.onException(ret.intValue());
        }
        // The internet flag is read again here rather than taken from ret, so a timeout can still
        // report a live mobile connection.
        boolean internet = this.check.outer.isNetworkConnected();
        this.check.callback.onConnectResult(internet, internet && this.check.outer.isConnectedToDevice());
    }

    @Override
    protected Integer doInBackground(Object... objParams) {
        return connectWifiInBackground(objParams);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onConnectFinished(result);
    }
}

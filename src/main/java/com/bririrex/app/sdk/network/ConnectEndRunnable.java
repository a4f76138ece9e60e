/*
 * Posted by WifiConnectTask.onEnd to the SDK handler, it hands the task's stored resultCode to
 * handleConnectResult.
 */
package com.bririrex.app.sdk.network;

class ConnectEndRunnable implements Runnable {

    final WifiConnectTask task;

    ConnectEndRunnable(WifiConnectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.handleConnectResult(this.task.resultCode);
    }
}

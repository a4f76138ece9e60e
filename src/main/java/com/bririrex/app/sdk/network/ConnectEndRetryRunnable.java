/*
 * Posted by WifiConnectTask.onEnd as its second attempt, it hands the task's stored resultCode to
 * handleConnectResult.
 */
package com.bririrex.app.sdk.network;

class ConnectEndRetryRunnable implements Runnable {

    final WifiConnectTask task;

    ConnectEndRetryRunnable(WifiConnectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.handleConnectResult(this.task.resultCode);
    }
}

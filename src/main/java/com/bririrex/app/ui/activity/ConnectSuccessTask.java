/*
 * Posted after a successful reconnect; it resumes the UpdateTask with doUpload2 when that task was
 * built for upload, or with checkVersion otherwise.
 */
package com.bririrex.app.ui.activity;

class ConnectSuccessTask implements Runnable {

    final ConnectRunnable parent;

    ConnectSuccessTask(ConnectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        UpdateTask callback = parent.task;
        if (callback.upload) {
            callback.doUpload2();
        } else {
            callback.checkVersion();
        }
    }

}

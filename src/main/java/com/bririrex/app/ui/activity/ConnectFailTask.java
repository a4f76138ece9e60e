/*
 * Posted to the activity handler when a device reconnect fails, and only clears the operating
 * state.
 */
package com.bririrex.app.ui.activity;

class ConnectFailTask implements Runnable {

    final ConnectRunnable parent;

    ConnectFailTask(ConnectRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.task.activity.updateOperating(false);
    }

}

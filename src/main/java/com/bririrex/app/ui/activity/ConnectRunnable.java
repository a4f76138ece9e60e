/*
 * Reconnects the current device on a background VRunnable and then posts the outcome to the
 * activity handler as a ConnectSuccessTask or a ConnectFailTask. The follow-up steps therefore run
 * on the handler's thread, not on this one.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

class ConnectRunnable extends VRunnable {
    int errCode = -1;
    final UpdateTask task;

    ConnectRunnable(final UpdateTask task, String name) {
        super(name);
        this.task = task;
    }

    @Override
    public void vrun() {
        // 0 is the only success value checked below; any other code ends in ConnectFailTask.
        errCode = SdkManager.getInstance().deviceConnectManager.reconnectDevice(task.activity.currentDevice,
                task.activity.currentDevice.loginLevel, false);
        VLog.d("UpdateAcitvity",
                "---errCode---" + errCode + "  currentDevice:" + task.activity.currentDevice.version + " currentDevice.eDogVersion:"
                        + task.activity.currentDevice.eDogVersion);
        // After a successful reconnect the thread waits 5 s for a single device, or 20 s when a
        // child device is linked, before it posts success.
        if (errCode == 0) {
            if (task.activity.isSingleDevice()) {
                TimeUtils.sleep(5000);
            } else {
                TimeUtils.sleep(20000);
                VLog.d("UpdateAcitvity",
                        "---errCode---" + errCode + "  currentDevice.getSlaveDev():" + task.activity.currentDevice.getFirstChildDevice().version + " currentDevice.getSlaveDev().eDogVersion:"
                                + task.activity.currentDevice.getFirstChildDevice().eDogVersion);
            }
            task.activity.handler.post(new ConnectSuccessTask(this));
            return;
        }
        task.activity.handler.post(new ConnectFailTask(this));
    }

}

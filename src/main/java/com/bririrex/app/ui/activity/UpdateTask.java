/*
 * Connection callback that runs one device step for UpdateActivity: it uploads firmware or, after
 * a reboot wait, checks the installed version. When the device is not connected it starts a
 * ConnectRunnable, whose success task calls back into doUpload2 or checkVersion. The upload flag
 * fixes which of the two runs for the task's lifetime. It reads and writes the activity's shared
 * state directly: runFlag, slaveDevice, devicesToUpdate and currentDevice.
 */
package com.bririrex.app.ui.activity;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.utils.VLog;

class UpdateTask extends ConnectCallback {

    /**
     * Equals the connected argument of startUpdate: true leads to doUpload2 and false to
     * checkVersion.
     */
    final boolean upload;
    final UpdateActivity activity;

    UpdateTask(final UpdateActivity activity, boolean upload) {
        this.activity = activity;
        this.upload = upload;
    }

    @Override
    public boolean onPreConn(boolean success, boolean ready) {
        // Same branching as onConnectResult, but a failure here changes nothing, and success is
        // returned as it is.
        if (success) {
            if (!activity.currentDevice.isConnected) {
                connectDevice();
            } else {
                if (upload) {
                    doUpload2();
                } else {
                    checkVersion();
                }
            }
        }
        return success;
    }

    @Override
    public void onConnectResult(boolean success, boolean ready) {
        if (success) {
            if (!activity.currentDevice.isConnected) {
                connectDevice();
            } else if (upload) {
                doUpload2();
            } else {
                checkVersion();
            }
        } else {
            // A failed connection returns to idle so the again button can retry.
            activity.updateOperating(false);
        }
    }

    @Override
    public boolean onConnecting() {
        return false;
    }

    @Override
    public void onException(int type) {
    }

    void connectDevice() {
        VLog.d("UpdateAcitvity", "doConnDevice()");

        // The reconnect runs on its own thread, and its result comes back through
        // ConnectSuccessTask or ConnectFailTask.
        new ConnectRunnable(this, "devMgr_connectToDev").start();
    }

    void syncSlaveVersion() {
        if (activity.updateMode == UpdateActivity.UPDATE_MODE_CAMERA) {
            DeviceInfo slaveDevInfo = activity.devicesToUpdate.get(0);
            // Index 0 is the child when both devices were queued, because collectUpdateDevices
            // adds the child first.
            if (slaveDevInfo != null && slaveDevInfo.isChildOfParent()) {
                // 将从机版本置为升级包版本并写入设备数据表
                UpdateInfo info = activity.updateManager.infoDao
                        .queryByModel(slaveDevInfo.model2);
                if (info == null) {
                    return;
                }
                // The child's stored version is set to the package version, so later update checks
                // treat it as current.
                slaveDevInfo.version = info.version;
                SdkManager.getInstance().deviceConnectManager.deviceDao.update(slaveDevInfo);
            }
        }
    }

    void checkVersion() {
        VLog.d("UpdateAcitvity", "doCheckVersion");
        boolean isVersionEquals = false;
        if (activity.isSingleDevice()) {
            UpdateInfo info = activity.updateManager.infoDao
                    .queryByModel(activity.currentDevice.model2);
            if (info == null) {
                isVersionEquals = false;
            } else {
                VLog.d("UpdateAcitvity", "---info---：" + info.version
                        + "   currentDevice.version:"
                        + activity.currentDevice.version);
                isVersionEquals = activity.currentDevice.version
                        .equalsIgnoreCase(info.version);
            }
        } else {
            // With only the host queued, the current device's version decides the result.
            if (activity.devicesToUpdate.size() == 1
                    && activity.devicesToUpdate.get(0).isTopOfTree()) { // 主机升级
                UpdateInfo info = activity.updateManager.infoDao
                        .queryByModel(activity.currentDevice.model2);
                if (info == null) {
                    isVersionEquals = false;
                } else {
                    isVersionEquals = activity.currentDevice.version
                            .equalsIgnoreCase(info.version);
                }
            } else if (activity.devicesToUpdate.size() == 1
                    && activity.devicesToUpdate.get(0).isChildOfParent()) {
                // 从机单独升级
                isVersionEquals = true;
                // A child updated alone is taken as matching without reading its version, and its
                // stored version is synced from the package.
                syncSlaveVersion();
            } else if (activity.devicesToUpdate.size() == 2) {
                UpdateInfo info = activity.updateManager.infoDao
                        .queryByModel(activity.currentDevice.model2);
                if (info != null) {
                    isVersionEquals = activity.currentDevice.version
                            .equalsIgnoreCase(info.version);
                } else {
                    isVersionEquals = false;
                }
                syncSlaveVersion();
            }
        }
        // A mismatch skips the success screen, and the shared updateOperating(false) below then
        // marks the reboot row failed.
        if (isVersionEquals) {
            // If any queued device still has an eDog update, RUN_FLAG_ALL_UPDATED lets the again
            // button switch to eDog mode; otherwise RUN_FLAG_AP_UPDATED leaves only exit.
            boolean isConDownedEdog = false;
            if (activity.isSingleDevice()) {
                isConDownedEdog = activity.updateManager
                        .isEdogUpdateAvailable(activity.currentDevice);
            } else {
                for (DeviceInfo info : activity.devicesToUpdate) {
                    if (activity.updateManager.isEdogUpdateAvailable(info)) {
                        isConDownedEdog = true;
                    }
                }
            }

            if (isConDownedEdog) {
                activity.runFlag = UpdateActivity.RUN_FLAG_ALL_UPDATED;
            } else {
                activity.runFlag = UpdateActivity.RUN_FLAG_AP_UPDATED;
            }
            activity.showUpdateSuccess();
        }
        // Runs on every path, so the buttons return whether or not the versions matched.
        activity.updateOperating(false);

    }

    void doUpload2() {
        VLog.d("UpdateAcitvity", "doUpload()");

        activity.runFlag = UpdateActivity.RUN_FLAG_START_UPLOAD;
        // Collected before the checks below, which read devicesToUpdate to pick the upload target.
        activity.collectUpdateDevices();
        activity.updateStepItems(false);

        // A standalone device or a child needs a usable SD card; without one the step ends here
        // and the buttons return.
        if (!activity.currentDevice.hasRelatedDevice() || activity.currentDevice.isChildOfParent()) {
            if (!activity.currentDevice.isSdcardUsable()) {// 当前连接设备没有可用sd卡状态改为按钮可点击
                activity.updateOperating(false);
                return;
            }
        }
        // 如果是主机并且需要升级设备为空,则按钮为可点状态
        if (activity.currentDevice.isTopOfTree()
                && activity.devicesToUpdate.isEmpty()
                && !activity.currentDevice.isOnlineAndActive()) {
            activity.updateOperating(false);
            return;
        }
        // A single device uploads to itself. Otherwise the first queued device goes first, and
        // after a child upload with two devices queued the second entry (the host) is next.
        if (activity.isSingleDevice()) {
            activity.slaveDevice = activity.currentDevice;
        } else {
            if (activity.slaveDevice == null) {
                activity.slaveDevice = activity.devicesToUpdate.get(0);
            } else if (activity.slaveDevice.isChildOfParent() && activity.devicesToUpdate.size() == 2) {
                activity.slaveDevice = activity.devicesToUpdate.get(1);
            }
        }

        activity.updateAnimation(true, false);

        // Progress and completion arrive through the activity's uploadListener as MSG_UPLOAD_*
        // messages.
        activity.updateManager.uploadDeviceFirmware(activity.slaveDevice, activity.uploadListener);
    }
}

/*
 * Receives the stages of a device network connection started by DeviceNetUtils.doNetworkActivate.
 * It shows a waiting dialog while the phone switches networks and reports the outcome to
 * resultCallback, and each reporting path also clears DeviceNetUtils.connecting. When the
 * connection succeeds for a device that is not yet connected, or whenever fromUser is set, it logs
 * in on a background runnable and reports from the main thread afterwards.
 */
package com.bririrex.app.ui.util;

import android.content.Context;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.ui.widget.dialog.WaitingCancelDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

final class DeviceConnectCallback extends ConnectCallback {

    final Context context;
    final boolean cancelable;
    final ResultCallback resultCallback;
    final DeviceInfo device;
    final boolean fromUser;

    /**
     * Set only in the cancelable case. The plain dialog is held by WaitingDialog itself, so later
     * steps fall back to WaitingDialog.dismissCurrent when this is null.
     */
    WaitingCancelDialog dialog;

    DeviceConnectCallback(
        Context context,
        boolean cancelable,
        ResultCallback resultCallback,
        DeviceInfo device,
        boolean fromUser
    ) {
        this.context = context;
        this.cancelable = cancelable;
        this.resultCallback = resultCallback;
        this.device = device;
        this.fromUser = fromUser;
    }

    /**
     * Returns whether Wi-Fi is already connected. When it is, (0, true) is reported at once and no
     * dialog appears. Otherwise a waiting dialog is created, either cancelable or with a timeout
     * of 40.
     */
    @Override
    public boolean onPreConn(boolean isWifiConnected, boolean isBtConnected) {
        if (!isWifiConnected) {
            String msg = context.getString(R.string.comm_con_wait_camera_network_switch);
            if (cancelable) {
                dialog = new WaitingCancelDialog(context, msg);
                dialog.dismissWithCode(40);
            }
            else {
                // This local shadows the field, so the field stays null.
                WaitingDialog dialog = WaitingDialog.show(context, msg);
                dialog.setTimeout(40);
            }
        }
        else {
            DeviceNetUtils.connecting = false;
            if (resultCallback != null) {
                resultCallback.onResult(0, true);
            }
        }
        return isWifiConnected;
    }

    /**
     * Reports true once the user has cancelled the cancelable dialog; with the plain dialog it
     * always returns false.
     */
    @Override
    public boolean onConnecting() {
        if (dialog != null) {
            return dialog.isCancelled();
        }
        return false;
    }

    @Override
    public void onException(int phase) {

    }

    @Override
    public void onConnectResult(boolean result, boolean isNearby) {
        // A cancel takes priority over the connection result and reports getUCode() with false.
        if (dialog != null && dialog.isCancelled()) {
            DeviceNetUtils.connecting = false;
            if (resultCallback != null) {
                resultCallback.onResult(getUCode(), false);
            }
            return;
        }
        
        // && binds tighter than ||, so this reads as (not yet connected and result) or fromUser.
        if (!device.isConnected && result || fromUser) {
            new VRunnable("devMgr_connectToDev") {
                // This field shadows the result parameter inside the runnable and holds the login
                // code returned by connect.
                int result = -1;
                @Override
                public void vrun() {
                    DeviceConnectManager deviceConnectMgr = SdkManager.getInstance().deviceConnectManager;
                    result = deviceConnectMgr.connect(device, device.loginLevel, false);
                    // Only codes 8194 and 1996488789 get a follow-up here: a message to the
                    // connect manager, or the login-rejected toast.
                    if (result != 0) {
                        if (result == 8194) {
                            SdkManager.getInstance().deviceConnectManager.sendMessage(
                                264451, device
                            );
                        } else if (result == 1996488789) {
                            ToastUtils.showShortRes(R.string.device_msg_login_rejectee);
                        }
                    }
                }

                @Override
                protected void onEnd() {
                    // onEnd hands reporting and dialog dismissal back to the main thread.
                    VApplication.getInstance().mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DeviceNetUtils.connecting = false;
                            if (resultCallback != null) {
                                resultCallback.onResult(device.resultValue, true);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            } else {
                                WaitingDialog.dismissCurrent();
                            }
                        }
                    });
                }
            }.start();
        } else {
            DeviceNetUtils.connecting = false;
            if (resultCallback != null) {
                // A successful connection that needs no login reports 0, and a failed one reports
                // getUCode().
                resultCallback.onResult(result ? 0 : getUCode(), true);
            }
            if (dialog != null) {
                dialog.dismiss();
            } else {
                WaitingDialog.dismissCurrent();
            }
        }
    }

}

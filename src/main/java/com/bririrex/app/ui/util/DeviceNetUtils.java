/*
 * Brings the phone onto a device's network and, where needed, logs in to the device, reporting a
 * code and a flag to a ResultCallback. The static connecting flag is set at the start of each
 * doNetworkActivate attempt and cleared on the reporting paths here and in DeviceConnectCallback.
 * When the phone counts as online, the network manager is told the device is connected. Otherwise
 * connectDevice takes over, driven by a DeviceConnectCallback.
 */
package com.bririrex.app.ui.util;

import android.content.Context;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.ui.widget.dialog.WaitingCancelDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

public class DeviceNetUtils {

    /**
     * True from the start of an attempt until its outcome is reported; written both here and in
     * DeviceConnectCallback.
     */
    public static boolean connecting;

    public static boolean isNetworkConnected() {
        return SdkManager.getInstance().phoneAbilityManager.netChecker.isNetworkConnected();
    }

    public static void setConnectListener(ConnectCallback connectCallback) {
        SdkManager.getInstance().phoneAbilityManager.netChecker.checkNetworkConnected(connectCallback);
    }

    /**
     * Resets loginLevel to 0 before the attempt and marks the attempt as not started by the user.
     */
    public static void activateNetwork(Context context, DeviceInfo device, ResultCallback resultCallback, boolean cancelable) {
        device.loginLevel = 0;
        doNetworkActivate(context, device, resultCallback, false, cancelable);
    }

    public static void doNetworkActivate(
        Context context,
        DeviceInfo device,
        ResultCallback resultCallback,
        boolean fromUser,
        boolean cancelable
    ) {
        VLog.v("NetworkUtils", "doNetworkActivate: connect ssid=" + device.ssid + " thirdDeviceSsid:" + device.thirdDeviceSsid);
        // Called with the device before any connection state changes; its return value is not
        // used.
        IOVWifiUtils.wifiIsNearby(device);

        connecting = true;
        SdkManager sdk = SdkManager.getInstance();
        NetworkMgr networkMgr = sdk.phoneAbilityManager.netChecker;

        boolean actived;
        // A devType 2 device on a non-user attempt does not switch networks: any current Wi-Fi or
        // mobile connection counts as active. Every other case asks the Wi-Fi controller to join
        // the device's ssid with its password and an argument of 3.
        if (device.devType == 2 && !fromUser) {
            actived = networkMgr.wifiController.isConnectedToWifi() || networkMgr.isMobileNetworkConnected();
        } else {
            actived = networkMgr.wifiController.connectToWifi(device.ssid, device.wifiPwd, 3);
        }
        VLog.v("NetworkUtils", "doNetworkActivate2222: connect ssid=" + device.ssid + " thirdDeviceSsid:" + device.thirdDeviceSsid);
        if (actived) {
            // After this call, device.isConnected picks the path: true reports (0, true) at once.
            networkMgr.onDeviceConnected(false, device);
            VLog.v("NetworkUtils", "device.isConnected:" + device.isConnected);
            if (device.isConnected) {
                connecting = false;
                if (resultCallback != null) {
                    resultCallback.onResult(0, true);
                }
                return;
            } else {
                // Defines a task whose doPre shows the waiting dialog, whose doBackground logs in
                // with device.loginLevel, and whose doPost clears connecting and reports.
                new VTask<Object, Object>() {
                    WaitingCancelDialog dialog;
                    int result = -1;

                    @Override
                    protected void doPre() {
                        super.doPre();
                        String msg = context.getString(R.string.comm_con_wait_camera_network_switch);
                        if (cancelable) {
                            dialog = new WaitingCancelDialog(context, msg);
                            dialog.dismissWithCode(40);
                        }
                        else {
                            // This local shadows the task's field, so dialog stays null and doPost
                            // dismisses through WaitingDialog.dismissCurrent.
                            WaitingDialog dialog = WaitingDialog.show(context, msg);
                            dialog.setTimeout(40);
                        }
                    }

                    @Override
                    protected Object doBackground(Object param) {
                        DeviceConnectManager deviceConnectMgr = SdkManager.getInstance().deviceConnectManager;
                        result = deviceConnectMgr.connect(device, device.loginLevel, false);
                        // Codes 8194 and 1996488789 get a follow-up here: a message to the connect
                        // manager, or the login-rejected toast.
                        if (result != 0) {
                            if (result == 8194) {
                                SdkManager.getInstance().deviceConnectManager.sendMessage(
                                    264451, device
                                );
                            } else if (result == 1996488789) {
                                ToastUtils.showShortRes(R.string.device_msg_login_rejectee);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void doPost(Object object) {
                        connecting = false;
                        // A user cancel reports -1 and false. Otherwise connect's result (the
                        // device's resultValue) is reported with true.
                        if (dialog != null && dialog.isCancelled()) {
                            if (resultCallback != null) {
                                resultCallback.onResult(-1, false);
                            }
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onResult(device.resultValue, true);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            } else {
                                WaitingDialog.dismissCurrent();
                            }
                        }
                    }
                };
            }
        } else {
            DeviceConnectCallback connectCallback = new DeviceConnectCallback(
                context, cancelable, resultCallback, device, fromUser
            );
            // The conditional applies to the whole || expression, so slow devices and devType 2
            // devices get 20000 and all others get 10000.
            networkMgr.connectDevice(
                device,
                device.slow || device.devType == 2 ? 20000L : 10000L,
                connectCallback
            );
        }
    }

}

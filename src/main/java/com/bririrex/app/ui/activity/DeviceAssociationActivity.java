/*
 * Provides a base for screens bound to one device, which subclasses supply through getDevice. It
 * listens to the device connect manager from onCreate to onDestroy. When a connect event arrives
 * for the same device with an invalid IP address, it shows a long toast on the UI thread and
 * finishes the screen.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.ui.util.ToastUtils;

import java.text.MessageFormat;

public abstract class DeviceAssociationActivity extends AbsActionbarActivity implements EventListener2{
    
    public abstract DeviceInfo getDevice();
    
    @Override
    public void onConnected(DeviceInfo device) {
        if (device == null || getDevice() == null) {
            return;
        }
        // Devices are matched by UUID, ignoring case; events for other devices are ignored.
        if (device.devUuid.equalsIgnoreCase(getDevice().devUuid)) {
            // A valid address means the device is usable, so the screen stays open.
            if (device.ipAddrValid) {
                return;
            }
            // Posted to the UI thread so the toast and finish run there, whatever thread delivers
            // the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The device name fills the placeholder in the string resource.
                    ToastUtils.showLong(MessageFormat
                            .format(DeviceAssociationActivity.this.getString(R.string.device_msg_disconncet), device.getName()));
                    DeviceAssociationActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void onDisconnected(DeviceInfo device) {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with removal in onDestroy, so the listener is held only while the
        // activity exists.
        SdkManager.getInstance().deviceConnectManager.addDeviceListener((EventListener2) this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().deviceConnectManager.removeDeviceListener((EventListener2) this);
    }
}

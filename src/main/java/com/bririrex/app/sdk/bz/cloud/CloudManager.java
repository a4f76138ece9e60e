package com.bririrex.app.sdk.bz.cloud;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * 云端设备: 登录后与服务器同步设备列表
 */
public class CloudManager extends MessageService {

    /** 云端绑定的设备 */
    public List<DeviceInfo> cloudDevices = new ArrayList<DeviceInfo>();

    public CloudManager(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onDestroy() {
        cloudDevices.clear();
    }

    public boolean isCloudLoggedIn() {
        User user = SdkManager.getInstance().accountService.getCurrentUser();
        return user != null && user.isLogon;
    }

    /** 在后台把本地设备与云端同步 */
    public void syncCloud() {
        final User user = SdkManager.getInstance().accountService.getCurrentUser();
        if (user == null || !user.isLogon) {
            return;
        }
        new VRunnable("cloud_sync") {
            @Override
            public void vrun() {
                SdkManager.getInstance().vodService.syncDevices(user);
            }
        }.start();
    }
}

package com.bririrex.app.sdk.sync.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.sync.BgProcessService;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.util.List;

/**
 * 后台定时检查: 界面不占用设备且允许连接时, 连接保存的设备并查询事件文件以便自动下载
 */
public class BgCheckDownMgr extends BroadcastReceiver {

    private static final String TAG = "BgCheckDownMgr";
    private static volatile boolean checking = false;

    /** 放弃正在进行的检查标记 */
    public static void reset() {
        checking = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final BgProcessService service = BgProcessService.getInstance();
        if (service == null || checking || (service.uiStatus != null && service.uiStatus.isUiBusy())) {
            return;
        }
        checking = true;
        new VRunnable("bg_check_download") {
            @Override
            public void vrun() {
                try {
                    if (!service.isConnectAllowed()) {
                        return;
                    }
                    List<DeviceInfo> devices = service.connectMgr.queryAll();
                    for (DeviceInfo dev : devices) {
                        if (!checking) {
                            break;
                        }
                        if (service.connectDevice(dev, 0) == 0) {
                            service.queryEvents(dev);
                        }
                    }
                } catch (Exception e) {
                    VLog.e(TAG, e);
                } finally {
                    checking = false;
                }
            }
        }.start();
    }
}

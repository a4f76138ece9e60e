package com.zebra.location.core.service;

import android.content.Context;

import com.zebra.location.core.model.SdkInfo;
import com.zebra.location.daemon.service.DaemonServiceStarter;

/**
 * sdk 服务状态：服务端下发的配置到期前服务有效
 */
public class SdkServiceManager {
    private static SdkServiceManager instance;
    // 服务端下发的配置，未下发时为空
    private SdkInfo mSdkInfo;

    public static synchronized SdkServiceManager getInstance() {
        if (instance == null) {
            instance = new SdkServiceManager();
        }
        return instance;
    }

    private SdkServiceManager() {
    }

    /**
     * 服务是否在有效期内
     */
    public boolean isValid() {
        return mSdkInfo != null && mSdkInfo.getExpireTime() > System.currentTimeMillis();
    }

    public boolean isEnabled() {
        return isValid();
    }

    public boolean shouldStartService() {
        return isEnabled();
    }

    public void startService(Context context) {
        DaemonServiceStarter.start(context, "foreground");
    }
}

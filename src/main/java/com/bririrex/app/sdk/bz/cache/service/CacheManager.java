package com.bririrex.app.sdk.bz.cache.service;

import android.content.Context;

import com.bririrex.app.sdk.SdkManager;

/**
 * 本地文件缓存: 设备删除等变化后让相册重新加载
 */
public class CacheManager {
    private final Context context;

    public CacheManager(Context context) {
        this.context = context;
    }

    /** 让媒体缓存的各个加载器重新加载(消息 196611) */
    public void refresh() {
        if (SdkManager.getInstance().mediaCacheManager != null) {
            SdkManager.getInstance().mediaCacheManager.sendMessage(196611, null);
        }
    }
}

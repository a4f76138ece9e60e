package com.zebra.location.daemon.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zebra.location.core.events.watcher.ActivityWatcher;

/**
 * 常驻服务
 */
public class LiveService extends Service {

    /**
     * 监听 app 前后台，app 回到前台时按需启动服务
     */
    public static void initialize(Application application) {
        ActivityWatcher.getInstance(application);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.ym.ecpark.common.stat.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 统计模块自己的线程：type 0 为后台线程（按提交顺序执行），其余为主线程。
 */
public abstract class StatThreadManager {

    private static Handler sWorker;
    private static Handler sMain;

    public static synchronized void post(int type, Runnable runnable) {
        if (type == 0) {
            if (sWorker == null) {
                HandlerThread thread = new HandlerThread("StatThread");
                thread.start();
                sWorker = new Handler(thread.getLooper());
            }
            sWorker.post(runnable);
        } else {
            if (sMain == null) {
                sMain = new Handler(Looper.getMainLooper());
            }
            sMain.post(runnable);
        }
    }
}

package com.ym.ecpark.obd.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程调度：
 * type 2 为主线程；type 1 为后台文件/缓存线程；type 3 及其他为后台工作线程。
 * 同一 type 的任务按提交顺序执行，execute 的任务在线程池中并发执行。
 */
public class ThreadManager {

    public static final int THREAD_BACKGROUND = 1;
    public static final int THREAD_UI = 2;
    public static final int THREAD_WORKER = 3;

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static Handler sUiHandler;
    private static Handler sBackgroundHandler;
    private static Handler sWorkerHandler;

    private ThreadManager() {
    }

    /**
     * 交给 execute 执行的任务
     */
    public interface RunnableEx extends Runnable {
    }

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    public static void post(int type, Runnable runnable) {
        postDelayed(type, runnable, 0);
    }

    public static void postDelayed(int type, Runnable runnable, long delayMillis) {
        getHandler(type).postDelayed(runnable, delayMillis);
    }

    /**
     * 从所有队列中移除尚未执行的该任务
     */
    public static void removeRunnable(Runnable runnable) {
        getHandler(THREAD_UI).removeCallbacks(runnable);
        getHandler(THREAD_BACKGROUND).removeCallbacks(runnable);
        getHandler(THREAD_WORKER).removeCallbacks(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler getHandler(int type) {
        if (type == THREAD_UI) {
            if (sUiHandler == null) {
                sUiHandler = new Handler(Looper.getMainLooper());
            }
            return sUiHandler;
        }
        if (type == THREAD_BACKGROUND) {
            if (sBackgroundHandler == null) {
                sBackgroundHandler = newThreadHandler("ThreadManager-background");
            }
            return sBackgroundHandler;
        }
        if (sWorkerHandler == null) {
            sWorkerHandler = newThreadHandler("ThreadManager-worker");
        }
        return sWorkerHandler;
    }

    private static Handler newThreadHandler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }
}

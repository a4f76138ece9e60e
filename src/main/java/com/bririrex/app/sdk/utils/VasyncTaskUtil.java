/*
 * Runs AsyncTasks on AsyncTask.THREAD_POOL_EXECUTOR. When the class loads, it switches that shared
 * executor's rejection policy to DiscardOldestPolicy, for every user of it in the process, so a
 * saturated pool drops its oldest waiting task instead of throwing.
 */
package com.bririrex.app.sdk.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class VasyncTaskUtil {
    public static Executor executor = (ThreadPoolExecutor)AsyncTask.THREAD_POOL_EXECUTOR;
    static {
        if(executor instanceof ThreadPoolExecutor){
            ((ThreadPoolExecutor)executor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        }
    }

    @SuppressLint("NewApi")
    public static void asyncTaskExec(AsyncTask task) {
        // doInBackground receives a null array.
        task.executeOnExecutor(executor, (Object[]) null);
    }

    @SuppressLint("NewApi")
    public static void asyncTaskExecParam(AsyncTask task, Object... params) {
        task.executeOnExecutor(executor, params);
    }
   
}

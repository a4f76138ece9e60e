package com.ak.task;

import android.os.Handler;
import android.os.Looper;

import com.ak.concurrent.common.BoundedThreadPoolExecutor;
import com.ak.concurrent.common.DefaultThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides an {@link java.util.concurrent.Executor} for the main thread and creates thread pools
 * for IO-bound tasks with a core pool of threads equal to the number of CPUs+1 and a maximum pool
 * of CPUx2+1.
 */
public final class TaskExecutors {

    private static final TaskExecutors instance = new TaskExecutors();

    private final Executor mainThreadExecutor = new MainThreadExecutor();

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the pool keeps up to 5 core threads and grows to at most 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable command) {
            // The command is always posted and run later on the main thread, even when the caller
            // is already on it.
            handler.post(command);
        }
    }

    private TaskExecutors() {}

    /**
     * Constructs a disk IO task executor.
     */
    public static ExecutorService newDiskIoExecutor() {
        // A SynchronousQueue buffers nothing, so each task needs an idle thread or a newly started
        // one.
        final ThreadPoolExecutor executor = new BoundedThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new DefaultThreadFactory());
        // Core threads also end after one idle second, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static Executor getMainThreadExecutor() {
        return instance.mainThreadExecutor;
    }
}

/*
 * Holds the process-wide executors behind Task2: a thread pool chosen at class load by runtime,
 * and an executor that runs work inline on the calling thread until nesting gets too deep, then
 * hands it to that pool. Both come from one eager singleton.
 */
package com.ak.task;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ExecutorHolder {
    private final ExecutorService executorService;
    private final Executor depthLimitedExecutor;

    private static final ExecutorHolder instance = new ExecutorHolder();

    /**
     * An {@link Executor} that runs tasks on the calling thread, handing them to the shared
     * executor service once the nesting depth on that thread exceeds {@link #MAX_DEPTH}.
     */
    private static final class DepthLimitedExecutor implements Executor {
        private static final int MAX_DEPTH = 15;

        /**
         * Per-thread count of execute calls currently on the stack; an absent entry means zero.
         */
        private ThreadLocal depth = new ThreadLocal();

        private int incrementAndGetDepth() {
            Integer value = (Integer)this.depth.get();
            if (value == null) {
                value = 0;
            }
            value++;
            this.depth.set(value);
            return value;
        }

        private int decrementDepth() {
            Integer value = (Integer)this.depth.get();
            if (value == null) {
                value = 0;
            }
            value--;
            // Removing the entry at zero keeps no stale value on pooled threads.
            if (value == 0) {
                this.depth.remove();
            } else {
                this.depth.set(value);
            }
            return value;
        }

        @Override
        public void execute(Runnable command) {
            int currentDepth = this.incrementAndGetDepth();
            try {
                // Calls 1 through 15 nested on one thread run inline; the 16th nested call, for
                // example from a continuation chain completing synchronously, goes to the pool,
                // which keeps the stack from growing without bound.
                if (currentDepth > MAX_DEPTH) {
                    getExecutorService().execute(command);
                } else {
                    command.run();
                }
            } finally {
                // In finally so a throwing command still restores the depth.
                this.decrementDepth();
            }
        }
    }

    private ExecutorHolder() {
        ExecutorService executorService = null;
        String runtimeName = System.getProperty("java.runtime.name");
        boolean runningOnAndroid = false;
        if (runtimeName != null) {
            // On Android the property contains "android", giving the bounded disk I/O pool;
            // elsewhere a cached pool is used.
            runningOnAndroid = runtimeName.toLowerCase(Locale.US).contains("android");
        }
        if (runningOnAndroid) {
            // Use an I/O thread pool on Android.
            executorService = TaskExecutors.newDiskIoExecutor();

        } else {
            // In non-Android environments, use a CachedThreadPool.
            executorService = Executors.newCachedThreadPool();
        }

        this.executorService = executorService;
        Executors.newSingleThreadScheduledExecutor();
        this.depthLimitedExecutor = new DepthLimitedExecutor();
    }

    public static ExecutorService getExecutorService() {
        return instance.executorService;
    }

    static Executor getExecutor() {
        return instance.depthLimitedExecutor;
    }
}

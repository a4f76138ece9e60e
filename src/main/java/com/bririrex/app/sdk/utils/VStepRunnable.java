/*
 * Runs onStep repeatedly on a single worker thread, sleeping timeOut ms (10000 by default) between
 * steps. resume starts the worker when it is stopped, either on its own Thread or as an executor
 * task; otherwise it interrupts the worker. An interrupt during the sleep ends the loop, after
 * which stopped is set and the next resume starts a new worker. stopped, sleeping, thread and
 * lastStepTime are shared between callers of resume and the worker.
 */
package com.bririrex.app.sdk.utils;

import android.util.Log;

import java.util.concurrent.ExecutorService;

/**
 *步骤工作线程框架.
 */
public abstract class VStepRunnable implements Runnable {

    private String                    name;
    /**
     * Starts true so the first resume creates the worker.
     */
    private boolean                   stopped           = true;
    private boolean                   sleeping          = true;
    private Thread                    thread;

    private long                      lastStepTime;

    /**
     * forceInterruptPeriod is derived from this initial value as 5000, and setTimeOut does not
     * change it.
     */
    private long                      timeOut           = 10000;
    /** 当超出这时长，执行线程没有更新步骤时间，线程打断会生效 **/
    private long                      forceInterruptPeriod = timeOut / 2;
    private ExecutorService           executor;
    private boolean                   usingExecutor     = false;

    public VStepRunnable(String workerName) {
        name = "VStepRunnable_" + workerName;
    }
    /**取得执行线程. */
    public Thread getExcutorThread() {
        if(stopped){
            return null;
        }
        return thread;
    }
    /**
     * 步骤.
     */
    public abstract void onStep();

    /** 更新正在工作线程步骤时间 **/
    public void resetStepTime() {
        lastStepTime = System.currentTimeMillis();
    }

    /**
     * 两个步骤之间的休息.
     */
    private boolean sleepBetweenSteps() {
        // Only the recorded worker sleeps; a stopped or replaced thread returns false and leaves
        // the loop.
        if(stopped || !Thread.currentThread().equals(thread)){
            return false;
        }
        try {
            sleeping = true;
            // Any exception here, including an interrupt from resume or destroy, returns false,
            // which ends run.
            Thread.sleep(timeOut);
        } catch (Exception e) {
            return false;
        } finally {
            sleeping = false;
        }
        return true;
    }

    public void destroy() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void resume() {
        if (stopped) {
            // Double-checked while locked on the name string, so two concurrent resumes start only
            // one worker.
            synchronized (name) {
                if (stopped) {
                    stopped = false;
                    sleeping = false;
                    // Falls back to a plain Thread when no executor is set, when it is shut down,
                    // or when submit throws.
                    if (executor == null || executor.isShutdown()) {
                        usingExecutor = false;
                        thread = new Thread(this, name);
                        thread.start();
                    } else {
                        try {
                            // Set before submit so that run adopts the pool thread as the worker.
                            usingExecutor = true;
                            executor.submit(this);
                        } catch (Exception e) {
                            usingExecutor = false;
                            thread = new Thread(this, name);
                            thread.start();
                        }
                    }
                }
            }
        } else {
            long duration = System.currentTimeMillis() - lastStepTime;
            // With the default 5000 ms period, a worker whose last resetStepTime was 6000 ms ago
            // is interrupted even mid-step; a sleeping worker is interrupted at once.
            if (thread != null && (sleeping || duration > forceInterruptPeriod)) {
                thread.interrupt();
            }
        }
    }
    @Override
    public final void run() {
        if (usingExecutor) {
            usingExecutor = false;
            thread = Thread.currentThread();
        }
        // A run on any thread other than the recorded worker returns without stepping.
        if(!Thread.currentThread().equals(thread)) {
            return;
        }

        VLog.println(Log.VERBOSE, name, "runnable is start...");
        try {
            while (!stopped) {
                resetStepTime();
                onStep();
                if (!sleepBetweenSteps()) {
                    break;
                }
            }
        } catch (Exception e) {
            VLog.println(Log.ERROR, name,"runnable is Exception " + e.getMessage() + "\n" + VLog.getStackTraceString(e));
        }
        VLog.println(Log.VERBOSE, name, "runnable is end...");
        // Set on every exit of the current worker, including after an exception, so resume can
        // restart it. A replaced worker leaves the flag to its successor.
        if (Thread.currentThread().equals(thread)) {
            stopped = true;
        }
    }

    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut > 0 ? timeOut : 10000;
    }

    public void setforceInterruptPeriod(long time) {
        this.forceInterruptPeriod = time > 0 ? time : 5 * 1000;
    }
}

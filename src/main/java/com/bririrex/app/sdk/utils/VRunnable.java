/*
 * Runs vrun on a VThreadPool thread through start, wrapped by verbose start and end records; an
 * Exception from vrun is logged as an error and passed to onException, and onEnd runs afterwards
 * in both cases.
 */
package com.bririrex.app.sdk.utils;

public abstract class VRunnable implements Runnable {

    private String threadName;

    public VRunnable(String name) {
        threadName = name;
    }

    public String getName() {
        return threadName + "";
    }

    public abstract void vrun();

    protected void onEnd() {

    }

    protected void onException(Exception e) {
    }

    @Override
    public void run() {
        VLog.v(threadName, "runnable  is start.");

        try {
            vrun();
        } catch (Exception e) {
            VLog.e(threadName, e);
            onException(e);
        }

        onEnd();
        VLog.v(threadName, "runnable  is end.");
    }

    public void start() {
        VThreadPool.start(this);
    }
}

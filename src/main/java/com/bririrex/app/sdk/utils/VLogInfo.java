package com.bririrex.app.sdk.utils;

import java.util.Date;

/** One log entry queued by {@link VLog#add}: taken with the caller's time and thread name. */
public class VLogInfo {
    public int level;
    public String tag;
    public String msg;
    public Throwable throwable;
    public Date time;
    public String threadName;

    public VLogInfo(int level, String tag, String msg, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.msg = msg;
        this.throwable = throwable;
        this.time = new Date();
        this.threadName = Thread.currentThread().getName();
    }
}

/*
 * Process-wide singleton that the app calls for all logging. init(config) installs the config,
 * stops the previous local log when the new config does not reuse it, sets the logcat level, and
 * starts or stops file logging. d/i/w/e always go to logcat through LogUtil and then to the file
 * writer when the file level allows. YmLocalLog reads the config back through
 * getInstance().getConfig(), so nothing is written until init has run.
 */
package com.ym.ecpark.common.log.manager;

import android.content.Context;
import android.util.Log;

import com.ym.ecpark.common.log.local.ILocalLog;
import com.ym.ecpark.common.log.local.OnLogClearListener;
import com.ym.ecpark.common.log.utils.LogUtil;

/**
 * 调用此类来完成一系列的配置和操作
 */

public class LogHelper {
    /**
     * Read by every log call and by the file writer's background thread; null before init or after
     * init(null).
     */
    private LogConfig mConfig;
    private Context mContext;

    private static LogHelper sInstance;

    private LogHelper() {
    }

    /**
     * Lazy creation; the lock only matters on the first calls.
     */
    public static LogHelper getInstance() {
        if (sInstance == null) {
            synchronized (LogHelper.class) {
                if (sInstance == null) {
                    sInstance = new LogHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(LogConfig config) {
        // The old writer is stopped only if it is being replaced or the config is cleared; a
        // config copied through the builder keeps the same writer, so its thread is not restarted.
        ILocalLog oldLocalLog = mConfig == null ? null : mConfig.getLocalLog();
        if (oldLocalLog != null && (config == null || config.getLocalLog() != oldLocalLog)) {
            oldLocalLog.stop();
        }
        this.mConfig = config;
        if (config == null) {
            return;
        }
        mContext = config.getContext();
        //设置日志等级
        LogUtil.setLogLevel(config.getLogLevel());
        //开启本地日志
        if (mConfig.isLocalLogEnable()) {
            // start() keeps a running thread, so calling init again with the same writer is cheap.
            startLocalLog();
        } else {
            //关闭本地日志
            stopLocalLog();
        }
    }

    public void startLocalLog() {
        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.start();
    }

    public void stopLocalLog() {
        if (mConfig == null) {
            return;
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.stop();
    }

    /**
     * tag 与 message 用以界定消息相关性，便于日志搜索查询和归纳
     * <p>
     * 比如 e("login","user not exist");
     * i("up_gps","start up gps from home page");
     * i("up_gps","start up gps from car detail");
     * ...
     * 此时 从上面这些日志中可以很清楚的明白哪些是和登陆有关系的，哪些是和gps上报有关系
     * 如果统一都用相同的日志，通过日志的排查的方式就稍显复杂了，有时还需要排查一些非相关的日志
     */

    public void d(String tag, String message) {
        if (mConfig == null) {
            return;
        }
        //log输出
        LogUtil.d(tag, message);
        //是否需要保存到文件
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > Log.DEBUG) {
            return;
        }
        writeLocalLog(tag, message);
    }

    public void i(String tag, String message) {
        if (mConfig == null) {
            return;
        }
        LogUtil.i(tag, message);
        // Same gate as d, with the threshold Log.INFO.
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > Log.INFO) {
            return;
        }
        writeLocalLog(tag, message);
    }

    public void w(String tag, String message) {
        if (mConfig == null) {
            return;
        }
        LogUtil.w(tag, message);
        // Same gate, with the threshold Log.WARN.
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > Log.WARN) {
            return;
        }
        writeLocalLog(tag, message);
    }

    public void e(String tag, String message) {
        if (mConfig == null) {
            return;
        }
        LogUtil.e(tag, message);
        // Same gate, with the threshold Log.ERROR.
        if (mConfig.getFileLogLevel() == Integer.MAX_VALUE || mConfig.getFileLogLevel() > Log.ERROR) {
            return;
        }
        writeLocalLog(tag, message);
    }

    /**
     * Writes to the file regardless of the file level; only the local-log-enable flag and a writer
     * are required.
     */
    public void writeLocalLog(String tag, String message) {
        if (mConfig == null) {
            return;
        }
        if (!mConfig.isLocalLogEnable()) {
            return;
        }
        //是否自动输出到logcat
        if (mConfig.isWriteLocalAutoConsole()) {
            // Mirrors the line to logcat at verbose, in addition to any logcat line already
            // printed by d/i/w/e.
            LogUtil.v(tag, message);
        }
        ILocalLog localLog = mConfig.getLocalLog();
        if (localLog == null) {
            return;
        }
        //外部开启本地日志且配置好了对应的日志处理
        localLog.writeLog(tag, message);
    }

    public void writeLocalLog(String message) {
        writeLocalLog(null, message);
    }

    public LogConfig getConfig() {
        return mConfig;
    }

    /**
     * Returns without calling the listener when there is no config or no writer, so a caller
     * waiting on a callback gets none.
     */
    public void clearOverdueLocalLog(OnLogClearListener listener) {
        LogConfig config = getConfig();
        if (config == null) {
            return;
        }
        ILocalLog localLog = config.getLocalLog();
        if (localLog == null) {
            return;
        }
        localLog.clearOverdueLog(listener);
    }
}

package com.ym.ecpark.framework.core.log;

import com.ym.ecpark.common.log.manager.LogHelper;

/**
 * 日志入口，交给 {@link LogHelper}。
 */
public class AppLogger {

    private static final AppLogger sInstance = new AppLogger();

    private AppLogger() {
    }

    public static AppLogger getInstance() {
        return sInstance;
    }

    public void info(String tag, String message) {
        LogHelper.getInstance().i(tag, message);
    }

    public void debug(String tag, String message) {
        LogHelper.getInstance().d(tag, message);
    }
}

package com.ym.ecpark.common.log.local;

/**
 * 本地日志生成
 */
public interface ILocalLog {

    /**
     * 写入到本地
     */
    void writeLog(String tag, String message);

    /**
     * 清除过期日志
     */
    void clearOverdueLog(OnLogClearListener listener);

    /**
     * 开启本地日志写入
     */
    void start();

    /**
     * 关闭本地日志写入
     */
    void stop();
}

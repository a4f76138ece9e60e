package com.ym.ecpark.common.log.local;

/**
 * 过期日志清理结果。
 */
public interface OnLogClearListener {

    void onLogClearSuccess();

    void onLogClearFailed(int code, String message);
}

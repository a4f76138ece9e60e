/*
 * Pairs a listener with its timeout in milliseconds, stamping the wall-clock start at
 * construction; attempts and retryCount start at zero.
 */
package com.bririrex.app.sdk.bz.vod.service;

/**
 * 超时请求封装（内部使用）
 */
class TimedRequest {
    RemotePlayListener listener;
    long timeoutMillis;
    long startTime;
    int attempts;
    int retryCount;

    /** 默认超时时间：15秒 */
    static long DEFAULT_TIMEOUT_MS = 15000;

    TimedRequest(RemotePlayListener l, long timeout) {
        this.listener = l;
        this.timeoutMillis = timeout;
        this.startTime = System.currentTimeMillis();
    }
}

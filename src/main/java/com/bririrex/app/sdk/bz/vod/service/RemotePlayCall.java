/*
 * Keeps one process-wide holder for remote-play callbacks, created lazily by getInstance; callers
 * read and replace the public callback fields directly, so the last assignment wins.
 */
package com.bririrex.app.sdk.bz.vod.service;

/**
 * 远程唤醒回调
 *
 */
public class RemotePlayCall {

    /**
     * Volatile so the unlocked first check never sees a half-built instance.
     */
    private static volatile RemotePlayCall instance;

    public DDPaiSDKActionEventCallBack ddPaiSDKActionEventCallBack;

    public RemoteAwakeCallback mDidSendRemoteAwakeRequestCallBack;
    public DDPaiSDKSelectRemotePlayCallBack mDDPaiSDKSelectRemotePlayCallBack;

    private RemotePlayCall() {}

    public static RemotePlayCall getInstance() {
        if (instance == null) {
            synchronized (RemotePlayCall.class) {
                // Rechecked under the lock so two threads racing past the first check create only
                // one object.
                if (instance == null) {
                    instance = new RemotePlayCall();
                }
            }
        }
        return instance;
    }

    /**
     * 注册远程唤醒结果回调
     */
    public void setSelectRemotePlayCallBack(RemoteAwakeCallback callback) {
        this.mDidSendRemoteAwakeRequestCallBack = callback;
    }

    /**
     * 远程唤醒结果回调接口
     */
    public interface RemoteAwakeCallback {
        /**
         * 远程唤醒结果回调
         *
         * @param success 唤醒结果
         */
        void onResult(boolean success);
    }
}

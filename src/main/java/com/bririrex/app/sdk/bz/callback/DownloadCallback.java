/*
 * Callback contract for one file download: start, progress split into full and incremental
 * amounts, error, success with save path and new name, pause, cancel and finish, plus a
 * cancellation query.
 */
package com.bririrex.app.sdk.bz.callback;

/**
 * 下载回调
 */
public interface DownloadCallback {
    void onStart(String fileName);

    /**
     * 下载进度
     * @param fullProgress 全量已下载部分
     * @param partProgress 增量已下载部分
     */
    void onProgress(String fileName, int total, long fullProgress, long partProgress, Object obj);

    void onError(String fileName, int error, Object obj);

    void onSuccess(String fileName, String savePath, String newName);

    boolean isCancelled();

    void onFinish(String fileName);

    /**
     * 下载暂停时的回调
     */
    void onPause(String fileName);

    /**
     * 下载被取消时的回调
     */
    void onCancel(String fileName);
}

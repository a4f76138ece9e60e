/*
 * Callbacks a download reports to: failure, result, progress, plus host queries.
 */
package com.ym.ecpark.obd.interf;

public interface DownloadHandler<T> {
    void onFailure();

    void onSuccess(T result);

    void onProgress(int progressValue);

    boolean isDestroy();

    int saveToAlbum();
}

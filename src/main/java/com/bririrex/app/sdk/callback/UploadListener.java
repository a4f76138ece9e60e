package com.bririrex.app.sdk.callback;

/**
 * 文件上传进度
 */
public interface UploadListener {

    void onStart(long fileSize);

    void onUploadProgress(long size);

    void onUploadError(Exception e);

    void onFinish(String uploadFile);
}

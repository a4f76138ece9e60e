package com.bririrex.app.sdk.transport.exception;

/**
 * 下载/上传错误, errorCode 为错误码(如 4097 取消, 4098 无长度, 4112 http错误, 4113 io错误)
 */
public class DownloadError extends Exception {

    public int errorCode;

    public DownloadError(int errorCode) {
        super("download error " + errorCode);
        this.errorCode = errorCode;
    }

    public DownloadError(String message) {
        super(message);
    }

    public DownloadError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadError(Throwable cause) {
        super(cause);
    }

    public DownloadError(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

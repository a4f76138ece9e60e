/*
 * Checked exception for download failures, carrying a public integer error code and, in one
 * constructor, a cause.
 */
package com.bririrex.app.sdk.download.parallel;

public class DownloadException extends Exception {
    public int errorCode;

    public DownloadException(int errorCode, Throwable t) {
        super(t);
        this.errorCode = errorCode;
    }

    public DownloadException() {
        super();
    }

    public DownloadException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

}

/*
 * Exposes six string getters that each read one format field from the current TimeFormat on every
 * call, so they follow whatever getCurrent returns at that moment.
 */
package com.bririrex.app.sdk.config2;

/**
 * appContext is read from SdkManager once, when this class is first initialised, and keeps that
 * value afterwards.
 */
public class ServerPaths {

    /** 应用程序上下文对象 */
    public static final android.content.Context appContext = com.bririrex.app.sdk.SdkManager.getInstance().context;

    public static final String getServerUrl() {
        return com.bririrex.app.sdk.d.gl.TimeFormat.getCurrent().fullFormat;
    }

    public static final String getUploadUrl() {
        return com.bririrex.app.sdk.d.gl.TimeFormat.getCurrent().dateFormat;
    }

    public static final String getDownloadUrl() {
        return com.bririrex.app.sdk.d.gl.TimeFormat.getCurrent().timeFormat;
    }

    public static final String getFirmwareUrl() {
        return com.bririrex.app.sdk.d.gl.TimeFormat.getCurrent().lessSecondFormat;
    }

    public static final String getStreamUrl() {
        return com.bririrex.app.sdk.d.gl.TimeFormat.getCurrent().lessYearSecondFormat;
    }

    public static final String getLogUrl() {
        return com.bririrex.app.sdk.d.gl.TimeFormat.getCurrent().dayFormat;
    }
}

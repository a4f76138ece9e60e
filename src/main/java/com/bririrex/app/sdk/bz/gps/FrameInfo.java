package com.bririrex.app.sdk.bz.gps;

/**
 * 画面上显示的GPS定位状态: 0 无GPS, 1/2 已定位, 3 未定位
 */
public class FrameInfo {
    public int gpsState;

    public FrameInfo() {
    }

    public FrameInfo(int gpsState) {
        this.gpsState = gpsState;
    }
}

package com.bririrex.app.sdk.sync.status;

/**
 * 界面进程的状态(直播, 连接设备, 下载), 由广播告知后台进程
 */
public class UiStatus {
    public volatile boolean live;
    public volatile boolean connectDev;
    public volatile boolean download;

    public void setLiveStatus(boolean status) {
        live = status;
    }

    public void setConnectDevStatus(boolean status) {
        connectDev = status;
    }

    public void setDownloadStatus(boolean status) {
        download = status;
    }

    /** 界面正在使用设备时后台不去连接 */
    public boolean isUiBusy() {
        return live || connectDev || download;
    }
}

package com.bririrex.app.sdk.bz.vod.model;

/**
 * 云端(远程查看)的记录仪
 */
public class VodDevice {
    public String deviceCId;
    public String devUuid;
    /** 直播状态: 1 正在共享 */
    public int status;
    public int mqttStatus;
    public boolean isOnline;
    public boolean isShared;
    public boolean isPublic;
    public double latitude;
    public double longitude;
    public int speed;
    public int gpsState;
    public double latDirection;
    /** 后摄像头状态 */
    public int rearState;
    /** 远程操作的摄像头: 0 前, 1 后 */
    public int remoteOptCam;
    public VodCamConfInfo confInfo = new VodCamConfInfo();
    public VodDevShareInfo shareInfo = new VodDevShareInfo();

    public boolean isMqttOnline() {
        return mqttStatus == 1;
    }

    public boolean isSharing() {
        return status == 1;
    }

    public void resetRearStateAndRemoteOptCam() {
        rearState = 0;
        remoteOptCam = 0;
    }

    /** 另一个摄像头的编号 */
    public int switchRemoteOptCam() {
        return remoteOptCam == 0 ? 1 : 0;
    }

    @Override
    public String toString() {
        return "VodDevice{cid=" + deviceCId + ", uuid=" + devUuid + ", status=" + status + ", online=" + isOnline + "}";
    }
}

package com.bririrex.app.sdk.bz.vod.model;

/**
 * 切换远程记录仪的前后摄像头
 */
public class SwitchRemoteCamRequestMsg extends TopvdnMsg {
    public int remoteOptCam;

    public SwitchRemoteCamRequestMsg(VodDevice device, String action) {
        super(action);
        if (device != null) {
            if (device.deviceCId != null) {
                this.cid = device.deviceCId;
            }
            this.remoteOptCam = device.switchRemoteOptCam();
        }
    }
}

package com.bririrex.app.sdk.bz.vod.model;

/**
 * 发给远程记录仪的控制请求(抓拍, 待机等)
 */
public class CaptureRequestMsg extends TopvdnMsg {

    public CaptureRequestMsg(String action) {
        super(action);
    }

    public CaptureRequestMsg(VodDevice device, String action) {
        super(action);
        if (device != null && device.deviceCId != null) {
            this.cid = device.deviceCId;
        }
    }
}

package com.ym.ecpark.httprequest.httpresponse.coclean;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 扫码得到的净化器信息
 */
public class BindDeviceRespone extends BaseResponse {
    private String deviceId;
    private String deviceName;
    private String physicalId;
    private String source;
    private int bindStatus;
    private int onlineStatus;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getPhysicalId() {
        return physicalId;
    }

    public String getSource() {
        return source;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }
}

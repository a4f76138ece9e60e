/*
 * Holds the device id and the Wi-Fi name and password returned when a camera device registers,
 * exposed through plain getters and setters.
 */
package com.ym.ecpark.httprequest.httpresponse.dingdingpai;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class UCameraRegisterRespone extends BaseResponse {
    private String id;// 设备id
    private String wifiPwd;// wifi密码
    private String wifiName;// wifi名字

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public void setWifiPwd(String wifiPwd) {
        this.wifiPwd = wifiPwd;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}

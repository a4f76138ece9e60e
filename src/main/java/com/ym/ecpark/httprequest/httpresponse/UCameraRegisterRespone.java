/*
 * A bean holding a camera registration id together with a Wi-Fi name and password. Each is a
 * String with its own getter and setter, and nothing here parses the reply.
 */
package com.ym.ecpark.httprequest.httpresponse;

/**
 * @description WIFI摄像头注册请求
 */

public class UCameraRegisterRespone extends BaseResponse {

    private String id;
    private String wifiPwd;
    private String wifiName;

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

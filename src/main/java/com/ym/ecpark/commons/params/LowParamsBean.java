package com.ym.ecpark.commons.params;

import java.io.Serializable;

/**
 * 请求头 lp 中不常变化的设备参数。
 */
public class LowParamsBean implements Serializable {

    private int screenWidth;
    private int screenHeight;
    private String brand;
    private String deviceModel;
    private String openUuid;
    private int platform;
    private String romName;
    private String romVersion;
    private String systemVersion;

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOpenUuid(String openUuid) {
        this.openUuid = openUuid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
}

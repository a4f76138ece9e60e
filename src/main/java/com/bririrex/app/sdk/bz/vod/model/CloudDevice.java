package com.bririrex.app.sdk.bz.vod.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 上传到云端的设备信息
 */
public class CloudDevice {
    public String uuid;
    public String bssid;
    public String ssid;
    public String deviceName;
    public int devType;
    public String ipAddrStr;
    public String macAddr;
    public String model;
    public int runTime;
    public String wifiPwd;
    public String cid;
    public long lastUseDate;
    public String sn;
    public String version;
    public long testDate;
    public String orderNum;
    public int isOpenSl;
    public String iccid;
    public String location;

    /** 没有uuid的设备不上传 */
    @JsonIgnore
    public boolean isInvalidData() {
        return uuid == null || uuid.trim().isEmpty();
    }

    /** 云端记录(this)与本地记录不同时需要更新到云端 */
    public boolean isNeedUpToServer(CloudDevice local) {
        return !eq(deviceName, local.deviceName) || !eq(ssid, local.ssid) || !eq(version, local.version)
                || !eq(model, local.model) || !eq(wifiPwd, local.wifiPwd) || !eq(cid, local.cid)
                || !eq(sn, local.sn) || !eq(iccid, local.iccid) || isOpenSl != local.isOpenSl;
    }

    private static boolean eq(String a, String b) {
        return a == null || a.isEmpty() ? b == null || b.isEmpty() : a.equals(b);
    }
}

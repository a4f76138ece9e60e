/*
 * Holds a device name whose setter turns null into an empty string, beside a separately set
 * displayName; @JsonIgnore on getName marks the name property as ignored by Jackson.
 */
package com.bririrex.app.sdk.bz.device.param;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.utils.StringUtils;

/**
 * 设备名称信息
 */
public class DeviceNameInfo {

    /**
     * 设备名称
     */
    private String name = "";

    public String displayName = "";

    public DeviceNameInfo() {

    }

    private void checkName() {
        if (StringUtils.isEmpty(name)) {
            return;
        }
    }

    @JsonIgnore
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        if (name == null) {
            this.name = "";
        }
        checkName();
    }
}

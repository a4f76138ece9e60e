package com.ym.ecpark.commons.ble.exception;

import java.io.Serializable;

/**
 * BLE 操作失败的原因：错误码与描述。
 */
public class BleException implements Serializable {

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}

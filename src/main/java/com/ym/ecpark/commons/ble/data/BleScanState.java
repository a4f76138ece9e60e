/*
 * Idle and scanning states for BLE scans, each exposing an int code.
 */
package com.ym.ecpark.commons.ble.data;

public enum BleScanState {

    STATE_IDLE(-1),
    STATE_SCANNING(1);

    private int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

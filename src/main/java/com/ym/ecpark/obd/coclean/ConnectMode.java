/*
 * Connection types and the integer codes stored for them; valueOf(int) maps a stored code back to
 * a constant.
 */
package com.ym.ecpark.obd.coclean;

/**
 * 连接类型
 */
public enum ConnectMode {
    WIFI(1),
    BlueTooth(2);

    private final int value;

    ConnectMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Any code other than 1 falls back to BlueTooth; for example, 0 or 3 both give BlueTooth.
     */
    public static ConnectMode valueOf(int value) {
        switch (value) {
            case 1:
                return WIFI;

            case 2:
                return BlueTooth;

            default:
                return BlueTooth;
        }
    }
}

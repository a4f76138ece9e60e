/*
 * Serializable holder for a coolant temperature alarm setting: a user id, an on/off/unset status
 * and a threshold kept between 90 and 130 inclusive, falling back to 105 outside that range.
 */
package com.ym.ecpark.obd.check.bean;

import java.io.Serializable;

public class CoolantTempAlarmBean implements Serializable {

    /**
     * Values for coolantTempAlarmStatus; the field itself starts at 0, which is STATUS_CLOSE
     * rather than STATUS_UNSET.
     */
    public static final int STATUS_UNSET = -1;
    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;

    private String userId;
    private int coolantTempAlarmStatus;
    private int coolantTempAlarmThreshold = 105;

    public int getCoolantTempAlarmStatus() {
        return coolantTempAlarmStatus;
    }

    public void setCoolantTempAlarmStatus(int coolantTempAlarmStatus) {
        this.coolantTempAlarmStatus = coolantTempAlarmStatus;
    }

    public int getCoolantTempAlarmThreshold() {
        // The range is checked again on read because Java deserialization fills the field without
        // the setter; a stored 150 is overwritten with 105 and 105 is returned, so this getter can
        // change state.
        if (coolantTempAlarmThreshold < 90 || coolantTempAlarmThreshold > 130) {
            this.coolantTempAlarmThreshold = 105;
        }
        return coolantTempAlarmThreshold;
    }

    public void setCoolantTempAlarmThreshold(int coolantTempAlarmThreshold) {
        // Out-of-range input is replaced, not rejected: 85 stores 105, while 90 and 130 are kept
        // because both bounds are inclusive.
        if (coolantTempAlarmThreshold < 90 || coolantTempAlarmThreshold > 130) {
            this.coolantTempAlarmThreshold = 105;
        } else {
            this.coolantTempAlarmThreshold = coolantTempAlarmThreshold;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "CoolantTempAlarmBean{" +
                "userId=" + userId +
                ", coolantTempAlarmStatus=" + coolantTempAlarmStatus +
                ", coolantTempAlarmThreshold=" + coolantTempAlarmThreshold +
                '}';
    }
}

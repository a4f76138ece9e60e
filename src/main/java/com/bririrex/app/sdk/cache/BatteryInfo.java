/*
 * Snapshot of battery level, scale and charging status, with a derived percentage and a
 * low-battery check; equality and hashing use all three fields.
 */
package com.bririrex.app.sdk.cache;

import android.os.BatteryManager;

public class BatteryInfo {
    //当前电量
    public int level;
    //总电量
    public int scale;
    public int status;

    /**
     * Level and scale stay 0 here, so getPercent gives 0 until real values are set.
     */
    public BatteryInfo() {
        status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    }

    public BatteryInfo(int level, int scale, int status) {
        this.level = level;
        this.scale = scale;
        this.status = status;
    }

    public int getPercent() {
        // Uses integer division: level 37 of scale 50 gives 3700 / 50 = 74, and a zero scale
        // yields 0 instead of dividing by zero.
        return (scale == 0) ? 0 : (100 * level / scale);
    }

    public boolean isCharging() {
        return status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public boolean isLowBattery() {
        if (isCharging()) {
            // While charging, the battery counts as low only below 10%; for example, 12% is low
            // when not charging but not while charging.
            return getPercent() >= 10 ? false : getPercent() <= 15;
        }else {
            return getPercent() <= 15;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        BatteryInfo compare = (BatteryInfo) obj;
        if (level != compare.level) {
            return false;
        }
        if (scale != compare.scale) {
            return false;
        }
        if (status != compare.status) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return ((level * 31 + scale) * 31) + status;
    }

    @Override
    public String toString() {
        return "VPatteryInfo [level=" + level + ", scale=" + scale + ", status=" + status + "]";
    }


}

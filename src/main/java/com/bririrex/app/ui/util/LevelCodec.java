/*
 * Maps between a level from 0 to 3 and a pair of equal primary and secondary config values of 0,
 * 5, 10 or 15.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;

/**
 * 等级转换
 */
public class LevelCodec {

    /**
     * 从原始配置值转换为等级
     *
     * @param config 原始配置值，包含 primaryLevel 和 secondaryLevel 属性
     * @return 对应的等级值
     */
    public static int levelFromConfig(DeviceParamInfo config) {
        int level = 0;
        // Only the matching pairs 5/5, 10/10 and 15/15 give levels 1 to 3. A mismatched pair such
        // as 5/10 falls back to 0.
        if (config.primaryLevel != 0 || config.secondaryLevel != 0) {
            if (config.primaryLevel == 5 && config.secondaryLevel == 5)
                level = 1;
            else if (config.primaryLevel == 10 && config.secondaryLevel == 10)
                level = 2;
            else if (config.primaryLevel == 15 && config.secondaryLevel == 15)
                level = 3;
        }
        return level;
    }

    /**
     * 从等级转换为原始配置值数组
     *
     * @param level 等级值
     * @return 包含 primary 和 secondary 配置值的数组
     */
    public static int[] levelToValues(int level) {
        // Levels outside 0 to 3 return {0, 0} from the fresh array, so they read back as level 0.
        int[] values = new int[2];
        if (level == 0) {
            values[0] = 0;
            values[1] = 0;
        } else if (level == 1) {
            values[0] = 5;
            values[1] = 5;
        } else if (level == 2) {
            values[0] = 10;
            values[1] = 10;
        } else if (level == 3) {
            values[0] = 15;
            values[1] = 15;
        }
        return values;
    }
}

/*
 * Decides whether a device runs at least the minimum firmware listed for its exact model string.
 * The version comparison itself is left to UpdateManager.isLowerVersion, and a model missing from
 * the table is never supported.
 */
package com.bririrex.app.sdk.bz.event;

import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.update.UpdateManager;

import java.util.HashMap;
import java.util.Map;

public class FirmwareChecker {
    public static boolean isVersionSupported(DeviceInfo device) {
        // The model-to-minimum-version table is rebuilt on every call. Keys must equal
        // device.model2 exactly, so each variant suffix needs its own entry.
        Map<String, String> devicesSupportedFirmware = new HashMap<>();

        devicesSupportedFirmware.put("DDPai M5", "v3.0.6.7");
        devicesSupportedFirmware.put("DDPai M6", "v3.1.6.0");
        devicesSupportedFirmware.put("DDPai M6C", "v3.1.6.0");
        devicesSupportedFirmware.put("DDPai M6_Kekejl", "v3.1.6.0");
        devicesSupportedFirmware.put("DDPai M6_Overseas", "v3.1.6.0");
        devicesSupportedFirmware.put("DDPai Mini", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_X1", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_X1_JiLi", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_Z1", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_YuJian", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_Gazer", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_Overseas", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_Z1_V110", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini_Recone", "v3.2.2.0");
        devicesSupportedFirmware.put("DDPai Mini2", "v3.5.2.0");
        devicesSupportedFirmware.put("DDPai M6Plus", "v3.3.2.0");
        devicesSupportedFirmware.put("DDPai M6Plus_4G", "v3.3.2.0");
        devicesSupportedFirmware.put("DDPai M6Plus_RoadEyes", "v3.3.2.0");
        devicesSupportedFirmware.put("DDPai M6Plus_Overseas", "v3.3.2.0");
        devicesSupportedFirmware.put("VOLVO M6", "v3.3.2.0");
        devicesSupportedFirmware.put("VOLVO Mini2", "v3.5.2.0");
        devicesSupportedFirmware.put("VOLVO Mini2_Overseas", "v3.5.2.0");

        // A null device throws NullPointerException here. An unlisted model returns false without
        // reading the version.
        if(!devicesSupportedFirmware.containsKey(device.model2)) {
            return false;
        }

        String baseVer = devicesSupportedFirmware.get(device.model2);
        // Passes whenever isLowerVersion does not report device.version as below the model's base
        // version.
        return !UpdateManager.isLowerVersion(device.version, baseVer);
    }
}

/*
 * Static feature checks driven by the app type in SdkConfig and by fields of DeviceInfo. Version
 * checks drop the first character of device.version before comparing it with a dotted threshold
 * through CommonUtil.versionCompare. Several checks accept a null device to mean "any device in
 * deviceConnectManager's list".
 */
package com.bririrex.app.sdk.bz.event.handler2;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.utils.CommonUtil;

public class FeatureChecker {
    public static Boolean isFeatureSupported(final DeviceInfo device) {
        // 判断应用类型，而且型号在适配列表里
        if (CommonUtil.isVYouApp() && DeviceFeatures.supportsThumb(device.model2)) {
            // 如果版本大于等于3.0.2.0就支持
            return CommonUtil.versionCompare(device.version.substring(1), "3.0.2.0") >= 0;
        }

        // 判断是不是Custom_NE定制且型号为DDPai X720
        if (SdkConfig.appType == SdkConfig.AppType.Custom_NE
                && "DDPai X720".equals(DeviceFeatures.matchModelName(device.model2))) {
            // Reached only when the first branch did not apply.
            return CommonUtil.versionCompare(device.version.substring(1), "3.0.2.0") >= 0;
        }

        // 其他，不支持
        return Boolean.FALSE;
    }

    public static boolean isCustomBrand() {
        return SdkConfig.AppType.Custom_philips == SdkConfig.appType ||
               SdkConfig.AppType.Custom_volvo == SdkConfig.appType ||
               SdkConfig.isSpecialCustom();
    }

    public static boolean isNewFirmwareVersion(DeviceInfo device) {
        // Other app types return false before the version is read.
        if (SdkConfig.AppType.Custom_NE != SdkConfig.appType && !SdkConfig.isAnyCustomBrand()) {
            return false;
        }

        return CommonUtil.versionCompare(device.version.substring(1), "3.0.2.30") >= 0;
    }

    /**
     * A non-null device is checked alone; a null device means true if any listed device is
     * recording.
     */
    public static boolean isRecording(DeviceInfo device) {
        if(device != null) {
            return device.recordState.recordOn;
        }

        for(DeviceInfo recordingDevice : SdkManager.getInstance().deviceConnectManager.getDeviceList()) {
            if(recordingDevice.recordState.recordOn) {
                return true;
            }
        }

        return false;
    }
    public static boolean isSupportedModel(DeviceInfo device) {
        return DeviceFeatures.supportsQuickTransport(device.model2);
    }

    /**
     * Follows the same null-means-any rule as isRecording, using isSupportedByRecord.
     */
    public static boolean isOnline(DeviceInfo device) {
        if(device != null) {
            return device.isSupportedByRecord();
        }

        for(DeviceInfo connectedDevice : SdkManager.getInstance().deviceConnectManager.getDeviceList()) {
            if(connectedDevice.isSupportedByRecord()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSpecialMode(final DeviceInfo device) {
        if(device != null) {
            // Compares type with 1; a null device means true if any listed device has that type.
            return device.type == 1;
        }

        for(DeviceInfo connectedDevice : SdkManager.getInstance().deviceConnectManager.getDeviceList()) {
            if(connectedDevice.type == 1) {
                return true;
            }
        }

        return false;
    }
}

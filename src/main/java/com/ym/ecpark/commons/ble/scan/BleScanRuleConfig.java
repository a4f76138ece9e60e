package com.ym.ecpark.commons.ble.scan;

import java.util.UUID;

/**
 * 扫描规则：只要广播这些服务的设备、只要这个 MAC 的设备、扫描时长（毫秒）。
 */
public class BleScanRuleConfig {

    private UUID[] mServiceUuids;
    private String mDeviceMac;
    private long mScanTimeOut = 10000;

    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public String getDeviceMac() {
        return mDeviceMac;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    public static class Builder {
        private UUID[] mServiceUuids;
        private String mDeviceMac;
        private long mScanTimeOut = 10000;

        public Builder setServiceUuids(UUID[] uuids) {
            mServiceUuids = uuids;
            return this;
        }

        public Builder setDeviceMac(String mac) {
            mDeviceMac = mac;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            mScanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.mServiceUuids = mServiceUuids;
            config.mDeviceMac = mDeviceMac;
            config.mScanTimeOut = mScanTimeOut;
            return config;
        }
    }
}

package com.ym.ecpark.commons.ble.callback;

import com.ym.ecpark.commons.ble.data.BleDevice;

import java.util.List;

/**
 * 扫描回调（主线程）：开始、每发现一个新设备、结束（全部结果）。
 */
public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}

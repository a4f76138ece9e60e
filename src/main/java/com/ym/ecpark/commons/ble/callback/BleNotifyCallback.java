package com.ym.ecpark.commons.ble.callback;

import com.ym.ecpark.commons.ble.exception.BleException;

/**
 * 特征值通知回调（主线程）。
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}

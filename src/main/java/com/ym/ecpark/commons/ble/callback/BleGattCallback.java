package com.ym.ecpark.commons.ble.callback;

import android.bluetooth.BluetoothGatt;

import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.ble.exception.BleException;

/**
 * 连接回调（主线程）。连接成功在服务发现完成后回调。
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    /** isActiveDisConnected 为 true 表示由 disconnect 主动断开。 */
    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}

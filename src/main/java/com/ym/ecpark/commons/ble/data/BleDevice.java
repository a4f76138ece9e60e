package com.ym.ecpark.commons.ble.data;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的 BLE 设备：系统设备对象、信号强度与广播数据。
 */
public class BleDevice {

    private final BluetoothDevice mDevice;
    private int mRssi;
    private byte[] mScanRecord;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public String getMac() {
        return mDevice == null ? null : mDevice.getAddress();
    }

    /** 设备名；没有权限或设备未广播名字时为 null。 */
    public String getName() {
        try {
            return mDevice == null ? null : mDevice.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        mScanRecord = scanRecord;
    }

    @Override
    public String toString() {
        return "BleDevice{mac=" + getMac() + ", rssi=" + mRssi + '}';
    }
}

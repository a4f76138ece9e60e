/*
 * Listener for scanning and connecting to devices; only onDeviceScanStart is abstract, so
 * subclasses must implement it, while every other callback does nothing unless overridden.
 */
package com.ym.ecpark.obd.coclean;

import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.ble.exception.BleException;

import java.util.List;

public abstract class OnCocLeanDeviceListener {

	public abstract void onDeviceScanStart();

	public void onDeviceScanFinish(List<BleDevice> scanResultList) {
	}

	public void onDeviceConnect(BleDevice connectDevice) {
	}

	public void onDeviceConnectStart() {
	}

	public void onDeviceConnectFailed(BleException bleException) {
	}

	public void onNoDeviceFound() {
	}

}

/*
 * Builds request frames; a dataLen of 2 means an empty data field, control code 32 is used by
 * three requests and 16 by heartBeat.
 */
package com.ym.ecpark.obd.socket.protocol;

public abstract class RequestFrame {


	/**
	 * 获取WiFi密码
	 */
	public static FrameBean getWifPassword() {
		return new FrameBean(2, 32, 2, null);
	}

	/**
	 * 修改WiFi密码
	 */
	public static FrameBean changeWifiPassword(String password) {
		// getBytes uses the platform default charset.
		byte[] passwordByte = password.getBytes();
		return new FrameBean(passwordByte.length + 2, 32, 3, passwordByte);
	}


	/**
	 * 心跳（应答见 ResponseFrame.askHeartBeat）
	 */
	public static FrameBean heartBeat() {
		return new FrameBean(2, 16, 9, null);
	}

	/**
	 * WiFi重启
	 */
	public static FrameBean rebootWifi() {
		return new FrameBean(2, 32, 8, null);
	}

}

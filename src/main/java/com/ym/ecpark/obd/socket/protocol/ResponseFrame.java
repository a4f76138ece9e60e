/*
 * Decodes a reply frame and checks its control and function codes. Each reply's function code is
 * the request's code with the top bit set, read as a signed byte: for example, 9 becomes 0x89,
 * which is -119. The boolean checks also require the first data byte to equal 1, and any decode
 * failure yields false or null.
 */
package com.ym.ecpark.obd.socket.protocol;

public abstract class ResponseFrame {

	/**
	 * 心跳
	 */
	public static boolean askHeartBeat(byte[] data) {
		FrameBean heartBeat = FrameHandler.decode(data);
		if (heartBeat != null) {
			return heartBeat.crlCode == 16 && heartBeat.funcCode == -119 && heartBeat.data[0] == 1;
		} else {
			return false;
		}
	}

	/**
	 * 获取WiFi密码
	 */
	public static String askGetWifiPassword(byte[] data) {
		FrameBean getWifi = FrameHandler.decode(data);
		if (getWifi != null) {
			if (getWifi.crlCode == 32 && getWifi.funcCode == -126) {
				// Decoded with the platform default charset, matching changeWifiPassword.
				return new String(getWifi.data);
			}
		}
		return null;
	}

	/**
	 * 修改WiFi密码
	 */
	public static boolean askChangeWifiPassword(byte[] data) {
		FrameBean changeWifi = FrameHandler.decode(data);
		if (changeWifi != null) {
			return changeWifi.crlCode == 32 && changeWifi.funcCode == -125 && changeWifi.data[0] == 1;
		}
		return false;
	}

	/**
	 * WiFi重启
	 */
	public static boolean askRebootWif(byte[] data) {
		FrameBean rebootWif = FrameHandler.decode(data);
		if (rebootWif != null) {
			return rebootWif.crlCode == 32 && rebootWif.funcCode == -120 && rebootWif.data[0] == 1;
		}
		return false;
	}
}

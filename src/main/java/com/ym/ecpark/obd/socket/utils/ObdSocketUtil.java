/*
 * Encodes request frames and sends them through one shared TcpClient, tagging each with a type
 * number that the listener receives back with the reply. initSocket must run first; until then,
 * send drops requests silently.
 */
package com.ym.ecpark.obd.socket.utils;

import com.ym.ecpark.obd.socket.ClientListener;
import com.ym.ecpark.obd.socket.TcpClient;
import com.ym.ecpark.obd.socket.protocol.FrameHandler;
import com.ym.ecpark.obd.socket.protocol.RequestFrame;

public abstract class ObdSocketUtil {

	private static TcpClient client;

	/**
	 * The device address; the system property obd.device.socket ("host:port") points it elsewhere
	 * (runs and tests).
	 */
	public static void initSocket(ClientListener listener) {
		String[] address = System.getProperty("obd.device.socket", "192.168.1.1:9050").split(":");
		client = new TcpClient(address[0], Integer.parseInt(address[1]), listener);
		client.start();
	}

	private static void send(int type, byte[] buffer) {
		if (client != null) {
			client.sendData(type, buffer);
		}
	}

	// 获取WiFi密码
	public static void getWifiPassword() {
		byte[] bytes = FrameHandler.code(RequestFrame.getWifPassword());
		// The type numbers here and below (2, 3, 4, 6) come back as the first argument of
		// ClientListener.requestData.
		ObdSocketUtil.send(2, bytes);
	}

	// WiFi重启
	public static void restartWifi() {
		byte[] bytes = FrameHandler.code(RequestFrame.rebootWifi());
		ObdSocketUtil.send(4, bytes);
	}

	// 修改WiFi密码
	public static void editWifiPassword(String password) {
		byte[] bytes = FrameHandler.code(RequestFrame.changeWifiPassword(password));
		send(3, bytes);
	}

	// 心跳，应答类型为 6
	public static void heartBeat() {
		send(6, FrameHandler.code(RequestFrame.heartBeat()));
	}

	public static void close() {
		if (client != null) client.close();
	}

}

// Stand-in for the Huawei HMS push SDK (not served): a pushed message; the app reads its data payload.
package com.huawei.hms.push;

public class RemoteMessage {
	private final String data;

	public RemoteMessage(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}

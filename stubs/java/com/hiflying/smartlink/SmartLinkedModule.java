// Stand-in for the HF SmartLink Wi-Fi provisioning SDK (not served): a device module that answered the provisioning.
package com.hiflying.smartlink;

public class SmartLinkedModule {
	private final String mac;

	public SmartLinkedModule(String mac) {
		this.mac = mac;
	}

	public String getMac() {
		return mac;
	}
}

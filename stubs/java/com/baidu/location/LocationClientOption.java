// Stand-in for the Baidu location SDK (not served): the request settings; scanSpan of 1000 ms or more repeats the fix.
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	boolean openGps;
	int scanSpan;
	boolean needAddress;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}

/*
 * Describes one Wi-Fi access point and two connection flags. Equality and hashing cover its
 * identity fields.
 */
package com.bririrex.app.sdk.provider.column;

public class WifiInfo2{
    
	/**
	 * -1为未定义
	 */
	public int networkId = -1;
	/**
	 * 接入点ssid
	 */
    public String ssid;
    /**
     * 接入点密码
     */
    public String password;
    /**
     * 接入点mac
     */
    public String bssid;
    /**
     * 是否为上次连接的设备
     */
    public boolean lastConnect;
    /**
     * 是否为默认连接点
     */
    public boolean defaultConnect;
	
	/**
	 * Two entries are equal when networkId, ssid, password and bssid all match. lastConnect and
	 * defaultConnect are not compared, so an entry still matches after its flags change.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof WifiInfo2) {
			WifiInfo2 other = (WifiInfo2) o;
			if (networkId != other.networkId) {
				return false;
			} 
			if (!ssid.equals(other.ssid)) {
				return false;
			} 
			if (!password.equals(other.password)) {
				return false;
			}
			if (!bssid.equals(other.bssid)) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Sums the hash codes of the same four fields that equals compares, so equal objects hash
	 * alike. Integer overflow in the sum just wraps.
	 */
	@Override
	public int hashCode() {
		return ssid.hashCode() + networkId + bssid.hashCode() + password.hashCode();
	}
	
	@Override
	public String toString() {
		return "Wifi [id=" + networkId + ", bssid=" + bssid + ", ssid=" + ssid
				+ ", pwd=" + password + ", lastConnect=" + lastConnect
				+ ", defaultConnect=" + defaultConnect + "]";
	}
	
}

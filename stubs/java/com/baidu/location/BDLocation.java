// Stand-in for the Baidu location SDK (not served): one position fix with its address parts.
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;
	private float direction;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	private String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** Sets the address parts; the address line is their concatenation, as the SDK gives it. */
	public void setAddress(String province, String city, String district, String street, String streetNumber) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
		StringBuilder line = new StringBuilder();
		for (String part : new String[]{province, city, district, street, streetNumber}) {
			if (part != null) {
				line.append(part);
			}
		}
		addrStr = line.length() == 0 ? null : line.toString();
	}

	@Override
	public String toString() {
		return "BDLocation[" + latitude + "," + longitude + " " + addrStr + "]";
	}
}

package com.bririrex.app.sdk.bz.gps;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * Holds a coordinate pair as raw strings plus a time, and isValid checks their shape before use.
 */
public class JpegGpsInfo {
	/**
	 * Matches optional leading minus signs, 4 or 5 digits, any single character and then more
	 * digits; for example, "-3150.1234" and the default "00000.00000" both match.
	 */
	private static Pattern coordinatePattern = Pattern.compile("(-{0,})([0-9]{4,5}).([0-9]{0,})");
	public String latitude = "0000.00000";
	public String longitude = "00000.00000";
	public int sourceType = 0;
	public long time = 0;

	public JpegGpsInfo() {
	}

	public JpegGpsInfo(String latitude, String longitude, long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.time = time;
	}

	/**
	 * The default coordinates pass the pattern, so a default instance is invalid only because time
	 * is 0.
	 */
	public boolean isValid() {
		if(StringUtils.isEmpty(latitude)
				|| StringUtils.isEmpty(longitude)
				|| !coordinatePattern.matcher(latitude).matches()
				|| !coordinatePattern.matcher(longitude).matches() || time <= 0)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("JpegGpsInfo [latitude=")
				.append(latitude)
				.append(", longitude=")
				.append(longitude)
				.append(", time=")
				.append(time).append("]");
		return sb.toString();
	}
}

/*
 * Holds the fields taken from one comma-separated GGA sentence. parse turns a raw line into either
 * a filled, valid instance or a fixed fallback marked invalid, and GpsRmcInfo.applyGgaInfo copies
 * altitude and sentence only from valid ones.
 */
package com.bririrex.app.sdk.bz.gps;

/**
 * GGA 数据信息
 *
 */
public class GpsGgaInfo {
	/** 数据语句*/
	public final String sentence;
	/** 时间*/
	public final String time;
	/** 纬度*/
	public final String latitude;
	/** 经度*/
	public final String longitude;
	/** 海拔(m)*/
	public final double altitude;
	/**
	 * False only for the fallback that parse builds when parsing fails.
	 */
	public final boolean valid;

	public GpsGgaInfo(String sentence, String time, String latitude, String longitude, double altitude) {
		this(sentence, time, latitude, longitude, altitude, true);
	}

	private GpsGgaInfo(String sentence, String time, String latitude, String longitude, double altitude, boolean valid) {
		this.sentence = sentence;
		this.time = time;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.valid = valid;
	}

	/**
	 * Reads time from field 1, latitude from field 2, longitude from field 4 and altitude from
	 * field 9. Any exception, such as a null line, too few fields or a non-numeric altitude,
	 * returns the invalid fallback instead.
	 */
	public static GpsGgaInfo parse(String s) {
		try {
			String[] parts = s.split(",");
			return new GpsGgaInfo(s, parts[1], parts[2], parts[4], Double.parseDouble(parts[9]));
		} catch (Exception e) {
			return new GpsGgaInfo("$GPGGA,000000.000,0000.0000,N,00000.0000,E,0,00,0.0,0.0,M,0.0,M,,0000*61",
					"000000.000",
					"0000.0000",
					"00000.0000",
					10000.0,
					false);
		}
	}
}

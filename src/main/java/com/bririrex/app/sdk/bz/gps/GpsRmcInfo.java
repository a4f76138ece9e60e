/*
 * Parses one comma-separated RMC sentence into time, validity, speed, direction, raw coordinate
 * strings and degree-minute-second text, and converts these to decimal degrees and meters per
 * hour. Parsing stops at the first bad field with valid left false, so fields read before that
 * point may still be set. applyGgaInfo later merges in altitude and the GGA sentence, and
 * GpsLiveCache reads getSpeed, getLatitude, getLongitude and time.
 */
package com.bririrex.app.sdk.bz.gps;

import android.text.TextUtils;

import com.bririrex.app.sdk.bz.paiyouq.model.TrackPointData;
import com.bririrex.app.sdk.utils.VLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * GPS 的RMC数据信息
 *
 */
public class GpsRmcInfo {
	/**
	 * 整型速度
	 */
	public int floorSpeed = 0;
	/**
	 * UTC epoch milliseconds built from the sentence's date and time fields; it stays 0 if they
	 * could not be parsed.
	 */
	public long time = 0;
	public boolean valid = false;
	public boolean hasSpeed = false;
	public boolean hasDirection = false;
	public SensorDatas sensor;
	public float speed;
	// 数据时间
	public String timeStr;
	public String dateStr;

	/** 纬向（N/S） */
	public boolean north = false;
	/** 经向（E/W） */
	public boolean east = false;

	/** 纬度 */
	public String latitudeStr;
	/** 经度 */
	public String longitudeStr;
	/** 纬度文本 */
	public String latitudeText;
	/** 经度文本 */
	public String longitudeText;
	/** 运动方向 */
	public float direction;
	/** 海拔 */
	public double altitude = 10000;
	/** RMC数据语句 */
	private String rmcSentence;
	/** GGA数据语句 */
	private String ggaSentence;
	/** 数据历经的路线 */
	public ArrayList<TrackPointData> trackPoints;
	/** 占位符 */
	public String placeholder = "////";

	public GpsRmcInfo() {
	}

	public GpsRmcInfo(String rmcSentence) {
		this(rmcSentence, createDateFormat());
	}

	/**
	 * The SimpleDateFormat is passed in so that many sentences can share one format built by
	 * createDateFormat.
	 */
	public GpsRmcInfo(String rmcSentence, final SimpleDateFormat dateFormat) {
		this.rmcSentence = rmcSentence;

		try {
			String[] parts = rmcSentence.split(",");

			this.timeStr = parts[1]; // gps的时间是UTC，类似：042820.000
			this.dateStr = parts[9];
			// UTC 时间，单位毫秒
			this.time = dateFormat.parse(parts[9] + parts[1]).getTime();

			// Valid requires exactly 13 fields and status "A"; any later exception resets it to
			// false.
			this.valid = parts.length == 13 && isValid(parts[2]);

			if(TextUtils.isEmpty(parts[7]) == false) {// 如果有速度数据
				this.speed = Float.parseFloat(parts[7]);
				this.hasSpeed = true;
			}
			
			if(TextUtils.isEmpty(parts[8]) == false) {// 如果有方向数据
				this.direction = Float.parseFloat(parts[8]);
				this.hasDirection = true;
			}

			this.latitudeStr = parts[3];
			this.north = isNorth(parts[4]);
			this.longitudeStr = parts[5];
			this.east = isEast(parts[6]);

			int latdu = Integer.parseInt(latitudeStr.substring(0, 2));
			int latfen = Integer.parseInt(latitudeStr.substring(2, 4));
			// substring(4) keeps the leading '.', so prefixing "0" gives the fraction of a minute,
			// and times 60 gives seconds; for example, "3150.1234" becomes 31°50′ and about
			// 7.404″.
			float latmiao = Float.parseFloat("0".concat(latitudeStr.substring(4)));
			this.latitudeText = latdu + "°" + latfen + "′" +(latmiao * 60) + "″ " + parts[4];

			int londu = Integer.parseInt(longitudeStr.substring(0, 3));
			int lonfen = Integer.parseInt(longitudeStr.substring(3, 5));
			float lonmiao = Float.parseFloat("0".concat(longitudeStr.substring(5)));
			this.longitudeText = londu + "°" + lonfen + "′" +(lonmiao * 60) + "″ " + parts[6];
		} catch (Exception e) {
			valid = false;
		}
	}

	public static SimpleDateFormat createDateFormat() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyHHmmss.SSS");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat;
	}

	public static double parseLatitude(String sLat, boolean north) {
		// Two degree digits plus minutes/60; for example, "3150.1234" gives 31 + 50.1234/60 ≈
		// 31.8354, negated for south. Unlike parseLongitude, a malformed string throws here.
		double dLat = Double.parseDouble(sLat.substring(0, 2)) + (Double.parseDouble(sLat.substring(2)) / 60);
		if(!north) {
			dLat = -dLat;
		}
		return dLat;
	}

	public static double parseLongitude(String sLon, boolean east) {
		double dLon = 0;
		try {
			// On a malformed string the error is logged and 0 is returned, with the sign still
			// applied.
			dLon = Double.parseDouble(sLon.substring(0, 3)) + (Double.parseDouble(sLon.substring(3)) / 60);
		} catch (Exception e) {
			VLog.e("GpsRmcInfo", e);
		}
		if(!east) {
			dLon = -dLon;
		}
		return dLon;
	}

	/**
	 * Anything other than "S", including null or empty, counts as north; isEast treats everything
	 * except "W" the same way.
	 */
	public static boolean isNorth(String sNorth) {
		if("S".equals(sNorth))
			return false;
		return true;
	}

	public static boolean isEast(String sEast) {
		if("W".equals(sEast))
			return false;
		return true;
	}

	private boolean isValid(String valid) {
		if("A".equals(valid))
			return true;
		return false;
	}

	public static int knotsToMeterPerHour(float knots) {
		// 速度计算 1节＝＝1.852km/h
		// F(m/h) = F(Kn/h) * 1.852 * 1000
		return 1000 * (int)(1.852f * knots + 0.5);
	}

	public int getFloorSpeed() {
		return getSpeed() / 1000;
	}

	public int getSpeed() {
		return knotsToMeterPerHour(this.speed);
	}

	public String formatCoordinates(String seperator) {
		StringBuilder cor = new StringBuilder();
		// Emits the raw ddmm.mmmm strings with a minus sign for south or west, not decimal
		// degrees.
		cor.append(north ? latitudeStr : "-" + latitudeStr);
		cor.append(seperator);
		cor.append(east ? longitudeStr : "-" + longitudeStr);
		return cor.toString();
	}

	public double getLatitude() {
		return parseLatitude(this.latitudeStr, this.north);
	}

	public double getLongitude() {
		return parseLongitude(this.longitudeStr, this.east);
	}

	public void applyGgaInfo(GpsGgaInfo ggaInfo) {
		// Invalid GGA data, including the parse fallback, is ignored, so altitude keeps its
		// previous value.
		if(ggaInfo == null || !ggaInfo.valid) return;
		this.altitude = ggaInfo.altitude;
		this.ggaSentence = ggaInfo.sentence;
	}

	public String getRmcSentence() {
		return this.rmcSentence;
	}

	public String getGgaSentence() {
		return this.ggaSentence;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[GpsRmcInfo:");
		sb.append(" time:").append(time);
		sb.append(" floorSpeed:").append(getFloorSpeed());
		sb.append(" ").append(sensor);
		sb.append(" floorDirec:").append(direction);
		sb.append(" gpsrmc:").append(rmcSentence);
		sb.append(" gpgga:").append(ggaSentence);
		sb.append("]");
		return sb.toString();
	}
}

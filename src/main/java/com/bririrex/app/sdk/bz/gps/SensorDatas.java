/*
 * Parses "$GSENSOR,x,y,z,time" lines into immutable readings. A line that does not match, or whose
 * numbers do not parse, yields an instance with valid false, null raw and zeros.
 */
package com.bririrex.app.sdk.bz.gps;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GSENSOR 信息数据
 *
 *
 */
public class SensorDatas {
	public final String raw;
	public final long time;
	public final int x;
	public final int y;
	public final int z;
	public final boolean valid;
	
	public SensorDatas(String raw, long time, int x, int y, int z) {
		this(raw, time, x, y, z, true);
	}

	private SensorDatas(String raw, long time, int x, int y, int z, boolean valid) {
		this.raw = raw;
		this.time = time;
		this.x = x;
		this.y = y;
		this.z = z;
		this.valid = valid;
	}
	
	private static final Pattern sensorPattern = createPattern();
	
	/**
	 * Uses the shared compiled pattern; the method is synchronized on the class.
	 */
	public static synchronized SensorDatas parse(String line) {
		return parseWithPattern(sensorPattern, line);
	}
	public static SensorDatas parseWithPattern(Pattern pattern, String line) {
		
		Matcher matcher = pattern.matcher(line);
		if(matcher.matches()) {
			try {
				// Groups 2–4 are x, y and z, and group 5 is the time; for example,
				// "$GSENSOR,+12,-3,980,123456" gives x 12, y -3, z 980 and time 123456. Empty
				// fields also match the pattern but fail parsing and fall through to the invalid
				// instance.
				return new SensorDatas(line, Long.parseLong(matcher.group(5)),
						Integer.parseInt(matcher.group(2)), 
						Integer.parseInt(matcher.group(3)), 
						Integer.parseInt(matcher.group(4)));
			} catch(Exception ex) {}
		}
		return new SensorDatas(null, 0, 0, 0, 0, false);
	}
	
	public static Pattern createPattern() {
		return Pattern.compile("(\\$GSENSOR),([+-]?[0-9]*),([+-]?[0-9]*),([+-]?[0-9]*),([0-9]*)");
	}
	public String toString() {
		return "[SensorDatas:" + "time=" + time + " x=" + x + " y=" + y + " z=" + z + "]";
	}
}

/*
 * Describes a time span by start and end times plus display strings; equality and hashing use only
 * the two numeric times.
 */
package com.bririrex.app.sdk.bz.gps;

/**
 *  时间段信息
 *
 */
public class TimeSpanInfo {
	  /** 开始时间str*/
	private String startStr;
	  /** 结束时间str*/
	private String endStr;
	  /** 开始时间*/
	public long startTime;
	  /** 结束时间*/
	public long endTime;
	  
	public String getStartStr() {
		return startStr;
	}
	public String getEndStr() {
		return endStr;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeSpanInfo other = (TimeSpanInfo) obj;
		if (startTime != other.startTime)
			return false;
		if (endTime != other.endTime)
			return false;
		return true;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds each long into an int by XORing its high and low halves; like equals, it ignores
		// startStr and endStr.
		result = prime * result + (int) (startTime ^ (startTime >>> 32));
		result = prime * result + (int) (endTime ^ (endTime >>> 32));
		return result;
	}
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		// Prints only the strings, not the times that equals compares.
		sBuilder.append("TimeSpanInfo [startStr=").append(startStr).append(", endStr=").append(endStr).append("]");
		return sBuilder.toString();
	}
}

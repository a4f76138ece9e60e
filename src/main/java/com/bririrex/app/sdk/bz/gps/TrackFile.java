/*
 * Describes one track data file by type, name, start time and duration, with download bookkeeping.
 * GpsTrack keeps these in per-type lists, removes duplicates through equals and hashCode, and
 * orders them by start time through sortFiles.
 */
package com.bririrex.app.sdk.bz.gps;

import java.util.Collections;
import java.util.List;

/**
 * 轨迹文件
 *
 */
public class TrackFile implements Comparable {
	//类型: 0: tar.gz GPS轨迹文件 1: gps轨迹文件 2: tar.gz sensor轨迹文件 3: sensor轨迹文件
	public final int type;
	public String name;
	public long startTime = 0;
	public long duration = 0;

	public int downloadNum;
	/**
	 * Set by GpsTrack once the file is known to be present locally; it is excluded from equals.
	 */
	public boolean downloaded;

	public TrackFile(int type, String name, long startTime, long duration) {
		super();
		this.type = type;
		this.name = name;
		this.startTime = startTime;
		this.duration = duration;
	}

	public static void sortFiles(List<TrackFile> files) {
		Collections.sort(files);
	}

	/**
	 * Orders by startTime only, so entries of different types or durations with the same start
	 * compare as equal, unlike equals. Collections.sort is stable and keeps their input order.
	 */
	public int compareByTime(TrackFile another) {
		if(this.startTime > another.startTime) return 1;
		if(this.startTime < another.startTime) return -1;
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		return compareByTime((TrackFile)another);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrackFile other = (TrackFile) obj;
		// Identity is type, startTime and duration; name and download state are ignored, so two
		// differently named entries with the same values count as one file.
		if (this.type != other.type)
			return false;	//类型不相同
		if(this.startTime != other.startTime)
			return false;	//开始时间不同
		if(this.duration != other.duration)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = this.type;
		result = prime * result + (int) (startTime ^ (startTime >>> 32));
		result = prime * result + (int) (duration ^ (duration >>> 32));
		return result;
	}
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("TrackFile{");
		sb.append("type=").append(type);
		sb.append(", name='").append(name).append('\'');
		sb.append(", downNum=").append(downloadNum);
		sb.append(", isDownladOK=").append(downloaded);
		sb.append('}');
		return sb.toString();
	}
}

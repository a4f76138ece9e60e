/*
 * Holds one device media file on top of MediaInfo, adding a file type, name, end time and
 * time-scale ratio. Instances order by the inherited start time, so sorting a list of them puts
 * the earliest file first.
 */
package com.bririrex.app.sdk.playback.file;

import com.bririrex.app.sdk.player.MediaInfo;

/**
 * 设备文件信息.
 *
 */
public class DevFileInfo extends MediaInfo implements Comparable {
	/** 文件类型：未知 **/
	public static int TYPE_UNKNOWN = 0;
	/** 文件类型：直播 **/
	public static int TYPE_LIVE = 1;
	/** 文件类型：回放 **/
	public static int TYPE_PLAYBACK = 2;
	/** 文件类型：下载 **/
	public static int TYPE_DOWNLOAD = 3;

	public int type = TYPE_UNKNOWN;
	/** 文件名 **/
	public String name;
	/** 结束时间 **/
	public long endTime;
	/** 时间缩放比 (延时录像), 1 为正常 **/
	public float ratio = 1;

	public int compareStartTime(DevFileInfo another) {
		// A null argument counts as smaller, so this file sorts after null.
		if (another == null)
			return 1;
		if (startTime > another.startTime) {
			return 1;
		} else if (startTime < another.startTime) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compareTo(Object another) {
		return compareStartTime((DevFileInfo) another);
	}

	@Override
	public String toString() {
		return "DevFileInfo{name:" + url + ",startTime:" + startTime + ",endTime:" + duration + ",compressRaito=" + speed + "}";
	}

}

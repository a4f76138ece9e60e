/*
 * Models one playback time span with its end points, duration, scale ratio, warning timestamps and
 * the join points of spans merged into it. merge grows a span to absorb a following one and
 * records where they met. split cuts a sub-range out, trimming this span in place, and for a cut
 * in the middle it returns the tail as a new span. clone copies both timestamp lists, and
 * instances sort by start time.
 */
package com.bririrex.app.sdk.playback.file;

import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 回播列表信息
 */
public class PlaybackFileInfo implements Cloneable, Comparable {
	private static String TAG = "PlaybackFileInfo";

	/** 文件名字 **/
	public String name;
	/** 文件开始回放时间戳 **/
	public long startTime;
	/** 文件结束回放时间戳 **/
	public long endTime;
	/** 回放时长 **/
	public long duration;
	/** 回放比率 **/
	public float ratio = 1;
	/** 警告时间戳 **/
	public List<Long> warnTimeList = new ArrayList<Long>();
	/** 分割时间戳**/
	public List<Long> splitTimeList;
	/**预览开始**/
	public int scaleStart;
	/**预览结束**/
	public int scaleEnd;
	/** 文件是否删除**/
	public boolean deleted = false;
	public int scaleLevel;
	public int scaleMode;
	
	public PlaybackFileInfo() {
		
	}

	public PlaybackFileInfo(String name, long startTime, long endTime, long duration, float ratio) {
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
         this.ratio = ratio; 
	}
	
	public PlaybackFileInfo(String name, long startTime, long endTime, long duration, float ratio, List<Long> splitTimeList) {
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.duration = duration;
    	this.ratio = ratio; 
		// A null list throws here. An empty list leaves splitTimeList null, and a non-empty one is
		// kept by reference, so the caller's later changes show in this object.
		if (splitTimeList.size() > 0) {
			this.splitTimeList = splitTimeList;
		}
	}
	/**
	 * 解析文件名字里的压缩率, 文件名字S_20130209123808_16C60847_04L.MP4，这个04就是压缩率
	 **/
	public static float parseScale(String m_name){
		float scaleValue = 1;
		String pattern = null;
		if(m_name != null) {
			pattern = "(S|Q)_([0-9]{14})_([0-9]{0,5})_([0-9]{0,5}).MP4";
			// Upper-casing lets lower-case names match. For S_20130209123808_12345_04.MP4 the
			// fourth group is 04, giving 4.0, while a name that does not match keeps 1.
			Matcher matcher = Pattern.compile(pattern).matcher(m_name.toUpperCase());
			if (matcher.matches()) {
				VLog.v(TAG, "name:" + m_name + ":matcher PLAYBACK_FILENAME_PATTERN");
				scaleValue = Float.parseFloat(matcher.group(4));
			}
		}
		return scaleValue;
	}
	
	/**
	 * 合并文件
	 * @param backdb
	 */
	public void merge(PlaybackFileInfo backdb) {
		// Expects backdb to follow this span. With this at 100-200 and backdb at 200-300, the span
		// becomes 100-300 with duration 200 and join point 200. Warnings of backdb are not carried
		// over.
		endTime = backdb.endTime;
		duration = endTime - startTime;
		
		if (splitTimeList == null) {
			splitTimeList = new ArrayList<Long>();
		}
		splitTimeList.add(backdb.startTime);
	}

	/**
	 * 分割区间件
	 * @param freq 区间時間戳分割，最前或者最后区间
	 * @return 分割区间时间戳
	 */
	public PlaybackFileInfo split(PlaybackFileInfo freq) {
		PlaybackFileInfo splitDb = null; 
		// Front cut: with this at 0-300, joins [100, 200] and freq at 0-100, the span becomes
		// 100-300 with duration 200 and joins [200], and null is returned.
		if (freq.startTime == startTime) {
			startTime = freq.endTime;
			duration = endTime - startTime ;
			// 更新区间文件的警告信息
			Iterator<Long> ite = warnTimeList.iterator();
			while (ite.hasNext()) {
				long item = ite.next();
				if (item < startTime) {
					ite.remove();
				}
			}

			// 更新区间文件的合并文件信息
			if (splitTimeList != null) {
				splitTimeList.remove(0);
				if (splitTimeList.size() == 0) {
					splitTimeList = null;
				}
			}
		}else if (freq.endTime == endTime) {
			// The end cut mirrors the front cut: the span ends at freq.startTime, later warnings
			// go and the last join point is dropped.
			endTime = freq.startTime;
			duration = endTime - startTime;
			// 更新区间文件的警告信息
			Iterator<Long> ite = warnTimeList.iterator();
			while (ite.hasNext()) {
				long item = ite.next();
				if (item > endTime) {
					ite.remove();
				}
			}

			// 更新区间文件的合并文件信息
			if (splitTimeList != null && splitTimeList.size() > 0) {
				splitTimeList.remove(splitTimeList.size() - 1);
				if (splitTimeList.size() == 0) {
					splitTimeList = null;
				}
			}
		} else {
			// Middle cut: with this at 0-1000 and freq at 400-600, this becomes 0-399 and the
			// returned tail is 600-1000 with duration 400. The tail takes freq's name.
			splitDb = new PlaybackFileInfo(freq.name, freq.endTime, endTime, endTime - freq.endTime, this.ratio);

			// 更新区间文件的结束时间
			endTime = freq.startTime - 1;
			duration = endTime - startTime;

			// 更新区间文件的警告信息
			Iterator<Long> ite = warnTimeList.iterator();
			while (ite.hasNext()) {
				Long item = ite.next();
				if (item > endTime) {
					// Warnings past the new end move to the tail only from its start on, so one at
					// 500, inside the cut, is dropped, while one at 700 moves.
					if (item >= splitDb.startTime) {
						splitDb.warnTimeList.add(item);
					}
					ite.remove();
				}
			}

			List<Long> mergeList = new ArrayList<Long>();

			ite = splitTimeList == null ? mergeList.iterator() : splitTimeList.iterator();
			while (ite.hasNext()) {
				Long time = ite.next();
				// Join points at or after the new end leave this span, and only those after the
				// tail start go to the tail, such as 800 but not 600.
				if (time >= endTime) {
					if (time > splitDb.startTime) {
						mergeList.add(time);
					}
					ite.remove();
				}
			}

			if (mergeList.size() > 0) {
				splitDb.splitTimeList = mergeList;
			}
			if (splitTimeList != null && splitTimeList.size() == 0) {
				splitTimeList = null;
			}
		}

		return splitDb;
	}

	/**
	 * 比较开始时间戳
	 * @param anotherDb 另一个文件
	 */
	public int compareStartTime(PlaybackFileInfo anotherDb) {
		if (anotherDb == null) {
			return 1;
		}
		if (startTime > anotherDb.startTime) {
			return 1;
		} else if (startTime < anotherDb.startTime) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public Object clone() {
		PlaybackFileInfo obj = null;
		try {
			obj = (PlaybackFileInfo) super.clone();

			// Fresh lists keep edits to the copy's timestamps from reaching the original.
			if (warnTimeList != null) {
				List<Long> cloneWarnList = new ArrayList<Long>();
				cloneWarnList.addAll(warnTimeList);
				obj.warnTimeList = cloneWarnList;
			}
			if (splitTimeList != null) {
				List<Long> cloneSplitList = new ArrayList<Long>();
				cloneSplitList.addAll(splitTimeList);
				obj.splitTimeList = cloneSplitList;
			}

		} catch (CloneNotSupportedException ex) {

		}
		return obj;
	}

	@Override
	public int compareTo(Object another) {
		return compareStartTime((PlaybackFileInfo) another);
	}

	@Override
	public String toString() {
		return "PlaybackFileInfo [name=" + name + ", startTime=" + startTime + ", endTime="
				+ endTime + ", duration=" + duration + ", warnTimeList=" + warnTimeList
				+ ", splitTimeList=" + splitTimeList + ", " + "scaleStart=" + scaleStart
				+ ", scaleEnd=" + scaleEnd + ", isDelete=" + deleted +  "]";
	}
	
}

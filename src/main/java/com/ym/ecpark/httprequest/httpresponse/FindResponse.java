/*
 * A bean of getters and setters for the vehicle-finding result. It holds drive state, the last
 * point and the track points, session and timing values, plus share settings. toString builds a
 * readable dump: it prints lastGps through Arrays.toString and serialises the gps list with
 * fastjson, because neither array type has a useful default toString.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.List;

public class FindResponse extends BaseResponse {
	private int driveStatus;
	private String lastUpdateTime;

	/**
	 * A single point as a primitive array, separate from the gps track list.
	 */
	private double[] lastGps;

	/**
	 * A track of points, each a boxed Double array, kept in list order.
	 */
	private List<Double[]> gps;

	private String maxOffset;

	private String sessionId;

	private long driveEndTime;

	private long pullOutDate;

	private int isInserted;//1.已经设置过 0 未设置过

	private int showStatus;//分享开关，1：开，0：关，默认0

	private String showContent;//分享文本，showStatus==1时必填

	private String deepLinkUrl;//分享点击深度链接，showStatus==1时必填

	public int getDriveStatus() {
		return driveStatus;
	}

	public void setDriveStatus(int driveStatus) {
		this.driveStatus = driveStatus;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public double[] getLastGps() {
		return lastGps;
	}

	public void setLastGps(double[] lastGps) {
		this.lastGps = lastGps;
	}

	public List<Double[]> getGps() {
		return gps;
	}

	public void setGps(List<Double[]> gps) {
		this.gps = gps;
	}

	public String getMaxOffset() {
		return maxOffset;
	}

	public void setMaxOffset(String maxOffset) {
		this.maxOffset = maxOffset;
	}

	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getDriveEndTime() {
		return driveEndTime;
	}

	public void setDriveEndTime(long driveEndTime) {
		this.driveEndTime = driveEndTime;
	}

	public long getPullOutDate() {
		return pullOutDate;
	}

	public void setPullOutDate(long pullOutDate) {
		this.pullOutDate = pullOutDate;
	}

	public int getIsInserted() {
		return isInserted;
	}

	public void setIsInserted(int isInserted) {
		this.isInserted = isInserted;
	}

	/**
	 * Covers the fields from driveStatus through isInserted. showStatus, showContent and
	 * deepLinkUrl are not printed. A null lastGps prints as "null" through Arrays.toString.
	 */
	@Override
	public String toString() {
		return "FindResponse{" +
				"driveStatus=" + driveStatus +
				", lastUpdateTime='" + lastUpdateTime + '\'' +
				", lastGps=" + Arrays.toString(lastGps) +
				", gps=" + JSON.toJSONString(gps) +
				", maxOffset='" + maxOffset + '\'' +
				", sessionId='" + sessionId + '\'' +
				", driveEndTime=" + driveEndTime +
				", pullOutDate=" + pullOutDate +
				", isInserted=" + isInserted +
				'}';
	}

	public int getShowStatus() {
		return showStatus;
	}

	public void setShowStatus(int showStatus) {
		this.showStatus = showStatus;
	}

	public String getShowContent() {
		return showContent;
	}

	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}

	public String getDeepLinkUrl() {
		return deepLinkUrl;
	}

	public void setDeepLinkUrl(String deepLinkUrl) {
		this.deepLinkUrl = deepLinkUrl;
	}
}

package com.bririrex.app.sdk.bz.alarm.model;

import java.io.Serializable;

/**
 * 事件记录
 */
public class EventRecord implements Serializable, Comparable
{
    /**
     * equals and hashCode cover every field except speed. They must change together.
     */
    private long id;
    private String uuid;
    private long time;
    private long serverTime;
    private double longitude;
    private double latitude;
    private double heading;
    private int speed;
    private int eventType;
    
    private int changeReason;
    private int status;
    private String thumbnailUrl;
    private String hdUrl;
    private String videoUrl;
    
    public void setId(long id)
    {
        this.id = id;
    }
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
    public long getTime()
    {
        return time;
    }
    public void setTime(long time)
    {
        this.time = time;
    }
    public long getServerTime()
    {
        return serverTime;
    }
    public void setServerTime(long serverTime)
    {
        this.serverTime = serverTime;
    }
    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }
    public void setHeading(double heading)
    {
        this.heading = heading;
    }
    public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
    public void setChangeReason(int changeReason)
    {
        this.changeReason = changeReason;
    }
    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }
    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }
    public String getHdUrl()
    {
        return hdUrl;
    }
	public void setStatus(int status) {
		this.status = status;
	}
	public void setHdUrl(String hdUrl)
    {
        this.hdUrl = hdUrl;
    }
	public String getVideoUrl(){
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
    
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	/**
     * 自定义equals方法判断EventInfo是否一样
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EventRecord eventInfo = (EventRecord)o;

        if (id != eventInfo.id)
            return false;
        if (time != eventInfo.time)
            return false;
        if (serverTime != eventInfo.serverTime)
            return false;
        // Double.compare counts NaN as equal to NaN, matching doubleToLongBits in hashCode.
        // Records parsed without coordinates get NaN from optDouble and still compare equal.
        if (Double.compare(eventInfo.longitude, longitude) != 0)
            return false;
        if (Double.compare(eventInfo.latitude, latitude) != 0)
            return false;
        if (Double.compare(eventInfo.heading, heading) != 0)
            return false;
        if (eventType !=  eventInfo.eventType)
        	return false;
        if (changeReason != eventInfo.changeReason)
            return false;
        if (status != eventInfo.status)
            return false;
        if (uuid != null ? !uuid.equals(eventInfo.uuid) : eventInfo.uuid != null)
            return false;
        if (thumbnailUrl != null ? !thumbnailUrl.equals(eventInfo.thumbnailUrl) : eventInfo.thumbnailUrl != null)
            return false;
        if (hdUrl != null ? !hdUrl.equals(eventInfo.hdUrl) : eventInfo.hdUrl != null)
            return false;
        return videoUrl != null ? videoUrl.equals(eventInfo.videoUrl) : eventInfo.videoUrl == null;

    }

    /**
     * 自定义hashcode方法
     */
    @Override
    public int hashCode()
    {
        int result;
        long temp;
        // Folds a long into an int by xoring its high and low halves.
        result = (int)(id ^ (id >>> 32));
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (int)(time ^ (time >>> 32));
        result = 31 * result + (int)(serverTime ^ (serverTime >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(heading);
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        result = 31 * result + eventType;
        result = 31 * result + changeReason;
        result = 31 * result + status;
        result = 31 * result + (thumbnailUrl != null ? thumbnailUrl.hashCode() : 0);
        result = 31 * result + (hdUrl != null ? hdUrl.hashCode() : 0);
        result = 31 * result + (videoUrl != null ? videoUrl.hashCode() : 0);

        return result;
    }
    /**
     * Newest first: a later time gives -1, e.g. 200 against 100. A null argument also gives -1, so
     * this record sorts before it.
     */
    public int compareTime(EventRecord eventInfo){
		if (null == eventInfo)
		{
			return -1;
		}
		if(time - eventInfo.time > 0) {
			return -1;
		}else if (time - eventInfo.time == 0) {
			return 0;
		}
		return 1;
	}
    /**
     * Records with the same time compare as 0 even when equals is false, so a sorted set keeps
     * only one of them. A non-EventRecord argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
    	return compareTime((EventRecord)another);
    }
	@Override
	public String toString() {
		return "time:" + time+ " serverTime:" + serverTime + " eventType:" + eventType
				+ " thumbnailurl:" + thumbnailUrl + " hdurl:" + hdUrl+ " videourl:" + videoUrl;
	}
	
}

/*
 * Event for driving screens that bundles track, home-page, broadcast and fleet data under one type
 * string. Each constructor fills a different group of fields and leaves the others null, so a
 * receiver should read only the group that the constructor for that type fills. Fleet name,
 * validity day and the member list are filled only through their setters.
 */
package com.ym.ecpark.obd.event;

import com.ym.ecpark.httprequest.httpresponse.invited.BroadcastResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;

import java.util.List;
import java.util.Map;

public class DriverEvent extends BaseEvent {

    /**
     * Public, and also reachable through its getter and setter; null until set.
     */
    public List memberInfoList = null;
    private String fleetName;
    private String validityDay;
    //轨迹地图动态标记类型与图片类型绑定
    public Map mMarkerItems;
    //轨迹位置数据
    public List latLngList;
    //首页轨迹数据
    public DriveHomeResponse driveHomeResponse;
    //驾驶循迹相关数据
    public DriverFollow driverFollow;
    //首页广播信息
    public BroadcastResponse broadcastResponse;

    public DriverEvent(String type) {
        super(type);
    }

    public DriverEvent(String type , BroadcastResponse broadcastResponse){
        super(type);
        this.broadcastResponse = broadcastResponse;
    }

    /**
     * Fills the whole track group in one step; the list and map are kept by reference, so later
     * changes the caller makes to them show through this event.
     */
    public DriverEvent(String type, DriveHomeResponse driveHomeResponse, List latLngList, Map mMarkerItems, DriverFollow driverFollow){
        super(type);
        this.latLngList = latLngList;
        this.driveHomeResponse = driveHomeResponse;
        this.mMarkerItems = mMarkerItems;
        this.driverFollow = driverFollow;
    }

    public List getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(List memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    /**
     * Plain holder. The int fields default to zero and needShapeGps (GPS 点，[经度, 纬度]) to null.
     */
    public static class DriverFollow {
        public int isAllGps;
        public List<Double[]> needShapeGps;
        public int sessionId;
    }

    public void setFleetName(String name){
        this.fleetName = name;
    }

    public String getFleetName(){
        return fleetName;
    }

    public void setValidityDay(String day){
        this.validityDay = day;
    }

    public String getValidityDay(){
        return validityDay;
    }
}

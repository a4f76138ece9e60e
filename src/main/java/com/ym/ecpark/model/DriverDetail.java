/*
 * Carries the figures for one driving trip, such as distance, speeds, event counts, start and end
 * times and places, total seconds driven and a list of GPS points, as a Serializable bean with one
 * getter and one setter per field. No method computes or checks anything: each setter stores its
 * argument as given and each getter returns it, so every rule about format or units lies with
 * whoever fills the object. Most measures are Strings, so readers must parse them and handle null
 * for any field that was never set.
 */
package com.ym.ecpark.model;

import java.io.Serializable;
import java.util.List;

public class DriverDetail implements Serializable {
    /**
     * Fixed stream id for Java serialization; changing it makes DriverDetail data serialized
     * earlier fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = -1443569391141073570L;
    /**
     * Numeric values such as mileage, speeds and counts are kept as text, so 12.5 km is held as
     * "12.5" and any arithmetic needs parsing first; a field never set stays null.
     */
    private String totalMileage;//累计里程(km)
    private String fuelConsumption;//油耗(L/100km)
    private String avgSpeed;//平均车速(km/h)
    private String fastestSpeed;//最高车速(km/h)
    private String breakTimes;//急刹次数
    private String accelerateTimes;//急加速次数
    private String fatigueDrivingTimes;//疲劳驾驶次数
    private String speedingSpeeds;//时速超过120km/h以上次数
    private String hotTime;//高温时间(2分钟开启负载)
    private String totalExp;//经验值加成((为扩展项，根据不同的设备型号累计的里程不同，每行驶100km,经验值增加10)
    /**
     * Kept as an int flag rather than a boolean and 0 until set; the setter accepts any int.
     */
    private int isLongDrving;//整个行程是否为长途行车
    private String startTime; //表示单次行程中开始时间
    private String endTime;   //表示单次行程中结束时间
    private String startAddress;//出发点
    private String endAddress;//结束点
    /**
     * A primitive long, so an object never given a time reads as 0 seconds rather than null; for
     * example, 3725 means 1 h 2 min 5 s.
     */
    private long drivingTime;//总计行驶时间(秒)
    /**
     * Java serialization of this object also writes this list, so the elements of a non-empty list
     * must be Serializable or writeObject fails with NotSerializableException.
     */
    private List<CZHLatLng> gps;//表示gps数组
    private String totalDes;//表示兑换的价值多少莓币
    /**
     * Int flag like isLongDrving, 0 when unset.
     */
    private int hasRecordWheelPath;
    private String oilType;
    private String oilCost;
    private String carbonEmissions;

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getFuelConsumption() {
        return fuelConsumption;
    }

    public void setFuelConsumption(String fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getFastestSpeed() {
        return fastestSpeed;
    }

    public void setFastestSpeed(String fastestSpeed) {
        this.fastestSpeed = fastestSpeed;
    }

    public String getBreakTimes() {
        return breakTimes;
    }

    public void setBreakTimes(String breakTimes) {
        this.breakTimes = breakTimes;
    }

    public String getAccelerateTimes() {
        return accelerateTimes;
    }

    public void setAccelerateTimes(String accelerateTimes) {
        this.accelerateTimes = accelerateTimes;
    }

    public String getFatigueDrivingTimes() {
        return fatigueDrivingTimes;
    }

    public void setFatigueDrivingTimes(String fatigueDrivingTimes) {
        this.fatigueDrivingTimes = fatigueDrivingTimes;
    }

    public String getSpeedingSpeeds() {
        return speedingSpeeds;
    }

    public void setSpeedingSpeeds(String speedingSpeeds) {
        this.speedingSpeeds = speedingSpeeds;
    }

    public String getHotTime() {
        return hotTime;
    }

    public void setHotTime(String hotTime) {
        this.hotTime = hotTime;
    }

    public String getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(String totalExp) {
        this.totalExp = totalExp;
    }

    public int getIsLongDrving() {
        return isLongDrving;
    }

    public void setIsLongDrving(int isLongDrving) {
        this.isLongDrving = isLongDrving;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(long drivingTime) {
        this.drivingTime = drivingTime;
    }

    public List<CZHLatLng> getGps() {
        return gps;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes made through either reference
     * show in this object.
     */
    public void setGps(List<CZHLatLng> gps) {
        this.gps = gps;
    }

    public String getTotalDes() {
        return totalDes;
    }

    public void setTotalDes(String totalDes) {
        this.totalDes = totalDes;
    }

    public int getHasRecordWheelPath() {
        return hasRecordWheelPath;
    }

    public void setHasRecordWheelPath(int hasRecordWheelPath) {
        this.hasRecordWheelPath = hasRecordWheelPath;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getOilCost() {
        return oilCost;
    }

    public void setOilCost(String oilCost) {
        this.oilCost = oilCost;
    }

    public String getCarbonEmissions() {
        return carbonEmissions;
    }

    public void setCarbonEmissions(String carbonEmissions) {
        this.carbonEmissions = carbonEmissions;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}

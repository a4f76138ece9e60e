/*
 * Holds one trip's summary, identified by a numeric trip id, with speed, times, distance, fuel
 * use, a long-distance flag and a free-text log, as a Serializable bean whose setters and getters
 * pass values through unchanged.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class DriverLog implements Serializable {
    /**
     * Fixed serialization id; keeping it when fields are added lets earlier serialized logs still
     * load.
     */
    private static final long serialVersionUID = 7591294647878447144L;
    /**
     * Primitive long, so an unset id reads as 0, and this class alone cannot tell that apart from
     * a real id of 0.
     */
    private long evaluationId;//表示行程的id
    /**
     * Held as text like the other measures here; callers parse it, and a value never set is null.
     */
    private String avgSpeed;//平均速度(km/h)
    private int isLongDrving;//是否为长途行车
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String totalDes; //表示为兑换的物品
    private String totalMileage;//表示总共里程
    private String fuelConsumption;//百公里油耗
    private long drivingTime;//总行驶时间(秒)
    /**
     * Plain String with no structure enforced here; its format is decided by the code that fills
     * it.
     */
    private String data;//表示总日志

    public long getEvaluationId() {
        return evaluationId;
    }

    public void setEvaluationId(long evaluationId) {
        this.evaluationId = evaluationId;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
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

    public String getTotalDes() {
        return totalDes;
    }

    public void setTotalDes(String totalDes) {
        this.totalDes = totalDes;
    }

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

    public long getDrivingTime() {
        return drivingTime;
    }

    public void setDrivingTime(long drivingTime) {
        this.drivingTime = drivingTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

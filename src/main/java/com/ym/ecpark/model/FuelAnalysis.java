/*
 * Holds fuel-use figures for a model id over a time span: distance, costs, average consumption,
 * idle share and time, harsh-driving counts, average speed and another percentage share. Unlike
 * most of the other models here it neither implements Serializable nor declares a
 * serialVersionUID, so Java object serialization of it throws NotSerializableException.
 */
package com.ym.ecpark.model;

public class FuelAnalysis {
    /**
     * Has a setter but no getter in this class, so it can be written but not read through this
     * class's methods.
     */
    private String modelId;//表示车的型号id
    private String endTime;
    private String startTime;
    private String updateTime;
    private String mileage;
    private String cost;
    private String primeCost;
    /**
     * Plain double, so an unset value reads 0.0; nothing rounds it here, and 7.456 comes back
     * exactly as stored.
     */
    private double avgOilConsume;//表示平均百公里油耗
    /**
     * Whole-number int, so a caller holding 12.7 must round or cast before setting it, and a cast
     * would store 12.
     */
    private int idlePercent;//表示怠速占比
    private int idleTime;//怠速时间
    /**
     * These counts are doubles here, unlike the int speed and percentages, so fractional values
     * such as 1.5 are kept as given.
     */
    private double accelerateTimes;//急加速次数
    private double breakTimes;//急刹车次数
    private int avgSpeed;//平均的车速
    private int goodWaterPercent;//划水的占比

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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }


    public String getPrimeCost() {
        return primeCost;
    }

    public void setPrimeCost(String primeCost) {
        this.primeCost = primeCost;
    }

    public double getAvgOilConsume() {
        return avgOilConsume;
    }

    public void setAvgOilConsume(double avgOilConsume) {
        this.avgOilConsume = avgOilConsume;
    }

    public int getIdlePercent() {
        return idlePercent;
    }

    public void setIdlePercent(int idlePercent) {
        this.idlePercent = idlePercent;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }

    public double getAccelerateTimes() {
        return accelerateTimes;
    }

    public void setAccelerateTimes(double accelerateTimes) {
        this.accelerateTimes = accelerateTimes;
    }

    public double getBreakTimes() {
        return breakTimes;
    }

    public void setBreakTimes(double breakTimes) {
        this.breakTimes = breakTimes;
    }

    public int getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(int avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getGoodWaterPercent() {
        return goodWaterPercent;
    }

    public void setGoodWaterPercent(int goodWaterPercent) {
        this.goodWaterPercent = goodWaterPercent;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

}

/*
 * Carries one trip's fuel record, covering costs, distance, timing, fuel grade, trip consumption
 * against the model's average, and emissions, as a Serializable bean. Setters store values
 * unchanged and getters return them, so whoever fills the object decides units and formats; String
 * fields are null and numeric fields 0 until set.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 油耗数据
 */
public class FuelDetail implements Serializable {
    /**
     * Fixed serialization id; changing it stops FuelDetail data serialized earlier from loading.
     */
    private static final long serialVersionUID = 6383113703068714978L;
    /**
     * Primitive int, so a record never given an id reads 0.
     */
    private int id;//油耗明细ID
    private String expertId;
    private String primeCost;
    private String cost;
    /**
     * Named isLongDriving here but isLongDrving in DriverDetail and DriverLog, so the bean
     * property names differ between these classes and code copying values between them must map
     * each name.
     */
    private int isLongDriving;//是否长途行车
    private String totalMileage;//本次行程的总的里程数
    private String startTime;//表示行程的开始时间
    private String endTime;//表示行程的结束时间
    private String avgSpeed;//表示行程的平均车速
    /**
     * Primitive long, 0 when unset; nothing here enforces a unit.
     */
    private long timeConsuming;//表示每次行程消耗的时间
    private String oilType;//记录油号类型
    /**
     * Both consumption averages are doubles, so the trip value and the model value can be compared
     * directly; for example, 8.2 against 7.5 gives a gap of 0.7.
     */
    private double avgOilConsume; //平均百公里油耗
    private double modelAvgOilConsume;//车型平均百公里油耗
    private String carbonEmissions;//碳排放量
    private String totalCost;//总共需要的油费
    /**
     * Free text with no format checked here; null until set.
     */
    private String data;

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsLongDriving() {
        return isLongDriving;
    }

    public void setIsLongDriving(int isLongDriving) {
        this.isLongDriving = isLongDriving;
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

    public long getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(long timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public double getAvgOilConsume() {
        return avgOilConsume;
    }

    public void setAvgOilConsume(double avgOilConsume) {
        this.avgOilConsume = avgOilConsume;
    }

    public double getModelAvgOilConsume() {
        return modelAvgOilConsume;
    }

    public void setModelAvgOilConsume(double modelAvgOilConsume) {
        this.modelAvgOilConsume = modelAvgOilConsume;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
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

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getCarbonEmissions() {
        return carbonEmissions;
    }

    public void setCarbonEmissions(String carbonEmissions) {
        this.carbonEmissions = carbonEmissions;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

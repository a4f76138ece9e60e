/*
 * A mutable holder of thirteen string fields for a maintenance reservation, each behind a plain
 * getter and setter. Nothing is validated, so any field stays null until it is set.
 */
package com.ym.ecpark.obd.bean;

/**
 * 描述: 预约保养办理传递信息
 */
public class ReservationMaintainInfo {
    private String callName;
    private String userPhone;
    /**
     * Stored as text next to carModelId; the two are set independently, and nothing keeps them in
     * step.
     */
    private String carModel;
    private String carModelId;
    // 修理项目
    private String serviceId;
    private String repairName;
    private String myOspId;
    // 保养顾问
    private String staffId;
    private String saName;
    /**
     * A free-form string; no date or time format is enforced here.
     */
    private String reserveTime;
    private String remark;
    private String shopName;
    /**
     * Mileage is kept as text, so callers must parse it before doing any arithmetic.
     */
    private String curMileage;

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getMyOspId() {
        return myOspId;
    }

    public void setMyOspId(String myOspId) {
        this.myOspId = myOspId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRepairName() {
        return repairName;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSaName() {
        return saName;
    }

    public void setSaName(String saName) {
        this.saName = saName;
    }

    public String getCurMileage() {
        return curMileage;
    }

    public void setCurMileage(String curMileage) {
        this.curMileage = curMileage;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes except serviceId, which is printed bare. Unset fields
        // print as null; for example, serviceId "12" appears as ", serviceId=12".
        return "ReservationMaintainInfo{" + "callName='" + callName + '\'' + ", userPhone='" + userPhone + '\'' + ", carModel='" + carModel + '\'' + ", carModelId='" + carModelId + '\'' + ", serviceId=" + serviceId + ", repairName='" + repairName + '\'' + ", myOspId='" + myOspId + '\'' + ", staffId='" + staffId + '\'' + ", saName='" + saName + '\'' + ", reserveTime='" + reserveTime + '\'' + ", remark='" + remark + '\'' + ", shopName='" + shopName + '\'' + ", curMileage='" + curMileage + '\'' +  '}';
    }
}

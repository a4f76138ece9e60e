/*
 * Carries one polled snapshot of a car: position, plate and model, fault data, battery voltage,
 * mileage, status flags, a deep link and timestamps for the voltage and fault readings. All values
 * pass through plain getter/setter pairs with no checks, so whatever the server sends is stored as
 * is.
 */
package com.ym.ecpark.httprequest.httpresponse.main.czh;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 畅智慧 爱车 轮询 Response
 */

public class CzhCarInfoResponse extends BaseResponse {

    /**
     * Coordinates default to 0.0, which is also a real position, so these fields alone cannot tell
     * an unset location from one at zero.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String plateNum;
    private String carModel;
    private String faultCode;
    /**
     * A count kept as text alongside faultCode; callers parse it before comparing it with numbers.
     */
    private String faultCodeNum;
    /**
     * Voltage and mileage stay strings, so units and formatting arrive exactly as the server wrote
     * them.
     */
    private String voltage;
    private String totalMileage;
    /**
     * These int flags are 0 until set, so a 0 here can mean either the server's value 0 or a field
     * that was never filled.
     */
    private int carStatus;
    private int carManagementStatus;
    private int faultFlag;
    private String deeplinkUrl;
    /**
     * The update times are plain strings; no date parsing happens here.
     */
    private String voltageUpdateTime;
    private String faultUpdateTime;

    public String getVoltageUpdateTime() {
        return voltageUpdateTime;
    }

    public void setVoltageUpdateTime(String voltageUpdateTime) {
        this.voltageUpdateTime = voltageUpdateTime;
    }

    public String getFaultUpdateTime() {
        return faultUpdateTime;
    }

    public void setFaultUpdateTime(String faultUpdateTime) {
        this.faultUpdateTime = faultUpdateTime;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public int getFaultFlag() {
        return faultFlag;
    }

    public void setFaultFlag(int faultFlag) {
        this.faultFlag = faultFlag;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getFaultCodeNum() {
        return faultCodeNum;
    }

    public void setFaultCodeNum(String faultCodeNum) {
        this.faultCodeNum = faultCodeNum;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public int getCarManagementStatus() {
        return carManagementStatus;
    }

    public void setCarManagementStatus(int carManagementStatus) {
        this.carManagementStatus = carManagementStatus;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

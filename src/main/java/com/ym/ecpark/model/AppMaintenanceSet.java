/*
 * Serializable bean for a repair-settings record: identifiers, current mileage, city, car model
 * and plate details, all stored as strings with plain getters and setters and no validation.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 维修设置实体
 */
public class AppMaintenanceSet implements Serializable{

    /**
     * Fixed version id, so serialised instances stay readable while the field layout is kept
     * compatible.
     */
    private static final long serialVersionUID = -6091515904180012145L;

    /********通用属性***********/
    private String maintenanceSetId; //维修设置ID
    private String terminalId; //终端号
    /**
     * Mileage is held as text, so any arithmetic needs the caller to parse it first.
     */
    private String currTotalMileage; //总里程
    private String currCityCode; //城市编码
    private String currCityName; //城市名称
    private String carModelId; //车型id
    private String carModelName; //车型名称


    private String plateNumber;//车牌号码
    /**
     * Named plateType here but plateTypeNo in CarMaintenanceInfo, so any mapping that matches
     * fields by name treats the two as different fields.
     */
    private String plateType; //车牌种类
    private String plateEnginno;//引擎编号
    private String plateVin;//车架号码

    public String getMaintenanceSetId() {
        return maintenanceSetId;
    }

    public void setMaintenanceSetId(String maintenanceSetId) {
        this.maintenanceSetId = maintenanceSetId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCurrTotalMileage() {
        return currTotalMileage;
    }

    public void setCurrTotalMileage(String currTotalMileage) {
        this.currTotalMileage = currTotalMileage;
    }

    public String getCurrCityCode() {
        return currCityCode;
    }

    public void setCurrCityCode(String currCityCode) {
        this.currCityCode = currCityCode;
    }

    public String getCurrCityName() {
        return currCityName;
    }

    public void setCurrCityName(String currCityName) {
        this.currCityName = currCityName;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public String getPlateEnginno() {
        return plateEnginno;
    }

    public void setPlateEnginno(String plateEnginno) {
        this.plateEnginno = plateEnginno;
    }

    public String getPlateVin() {
        return plateVin;
    }

    public void setPlateVin(String plateVin) {
        this.plateVin = plateVin;
    }
}

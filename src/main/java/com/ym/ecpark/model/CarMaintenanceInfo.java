/*
 * Serializable bean for a car's upkeep information. It repeats the identifier, mileage, city,
 * model and plate fields of AppMaintenanceSet and adds service intervals, reminder switches,
 * insurance, tax, annual-ticket, annual-inspection, fuel type and cycle values. Every value,
 * numeric or date-like, is kept as a string, and the class has only plain getters and setters, so
 * none of these values is derived from another here.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

/**
 * 车辆保养信息
 */
public class CarMaintenanceInfo implements Serializable{
    /**
     * Fixed version id, so serialised instances stay readable while the field layout is kept
     * compatible.
     */
    private static final long serialVersionUID = -7971311800792100263L;

    /********通用属性***********/
    private String maintenanceSetId; //维修设置ID
    private String terminalId; //终端号
    private String currTotalMileage; //总里程
    private String currCityCode; //城市编码
    private String currCityName; //城市名称
    private String carModelId; //车型id
    private String carModelName; //车型名称
    private String illegalRemindStatus; //违章提醒状态
    /**
     * Mileage values are strings; comparing them as text does not order numbers correctly (for
     * example "9000" sorts after "10000"), so parse them first.
     */
    private String maintenanceMileageStandard;//保养公里
    private String latestMaintenanceMileage; //上次保养里程
    private String latestMaintenanceTime; //上次保养时间
    /**
     * Kept separately from latestMaintenanceTime and cycle; nothing in this class computes one
     * from the others.
     */
    private String nextMaintenanceTime;//下次保养时间
    private String mileageSpacingRemind;//里程间隔提醒
    private String timeSpacingRemind;//时间间隔内提醒
    /**
     * The two switch values are the texts "0" and "1", so test them with string equality, not
     * numeric comparison.
     */
    private String mileageSpacingRemindStatus;//里程间隔提醒状态0关闭，1打开
    private String timeSpacingRemindStatus;//时间间隔提醒状态0关闭，1打开
    private String plateNumber;//车牌号码
    /**
     * Called plateTypeNo here but plateType in AppMaintenanceSet, so a copy by field name does not
     * carry it across.
     */
    private String plateTypeNo; //车牌种类
    private String plateEnginno;//引擎编号
    private String plateVin;//车架号码
    private String insurerName;//保险公司名称
    private String insurerBuyDate;//保险购买时间
    private String taxFeeBuyDate;//购买车船税时间
    private String yearTicketBuyDate;//年票购买时间
    private String carYearReview;//车辆年检
    private String oilType;//油类型
    /**
     * cycle and defaultCycle are independent fields; this class never falls back from one to the
     * other.
     */
    private String cycle;//保养周期
    private String defaultCycle;//默认保养周期

    public String getCycle() {
        return cycle;
    }

    /**
     * Stores the text as given, with no check on its format or range.
     */
    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getDefaultCycle() {
        return defaultCycle;
    }

    public void setDefaultCycle(String defaultCycle) {
        this.defaultCycle = defaultCycle;
    }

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

    public String getMaintenanceMileageStandard() {
        return maintenanceMileageStandard;
    }

    public void setMaintenanceMileageStandard(String maintenanceMileageStandard) {
        this.maintenanceMileageStandard = maintenanceMileageStandard;
    }

    public String getLatestMaintenanceMileage() {
        return latestMaintenanceMileage;
    }

    /**
     * Stored without comparing it to currTotalMileage, so the two can disagree.
     */
    public void setLatestMaintenanceMileage(String latestMaintenanceMileage) {
        this.latestMaintenanceMileage = latestMaintenanceMileage;
    }

    public String getLatestMaintenanceTime() {
        return latestMaintenanceTime;
    }

    public void setLatestMaintenanceTime(String latestMaintenanceTime) {
        this.latestMaintenanceTime = latestMaintenanceTime;
    }

    public String getNextMaintenanceTime() {
        return nextMaintenanceTime;
    }

    /**
     * Set independently; updating latestMaintenanceTime or cycle does not change this value.
     */
    public void setNextMaintenanceTime(String nextMaintenanceTime) {
        this.nextMaintenanceTime = nextMaintenanceTime;
    }

    public String getMileageSpacingRemind() {
        return mileageSpacingRemind;
    }

    public void setMileageSpacingRemind(String mileageSpacingRemind) {
        this.mileageSpacingRemind = mileageSpacingRemind;
    }

    public String getTimeSpacingRemind() {
        return timeSpacingRemind;
    }

    public void setTimeSpacingRemind(String timeSpacingRemind) {
        this.timeSpacingRemind = timeSpacingRemind;
    }

    public String getMileageSpacingRemindStatus() {
        return mileageSpacingRemindStatus;
    }

    /**
     * Accepts any text, so callers must supply "0" or "1" to keep the documented meaning.
     */
    public void setMileageSpacingRemindStatus(String mileageSpacingRemindStatus) {
        this.mileageSpacingRemindStatus = mileageSpacingRemindStatus;
    }

    public String getTimeSpacingRemindStatus() {
        return timeSpacingRemindStatus;
    }

    public void setTimeSpacingRemindStatus(String timeSpacingRemindStatus) {
        this.timeSpacingRemindStatus = timeSpacingRemindStatus;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateTypeNo() {
        return plateTypeNo;
    }

    public void setPlateTypeNo(String plateTypeNo) {
        this.plateTypeNo = plateTypeNo;
    }

    public String getIllegalRemindStatus() {
        return illegalRemindStatus;
    }

    /**
     * Stored as given, like the other status fields, and not checked against the "0"/"1" pair.
     */
    public void setIllegalRemindStatus(String illegalRemindStatus) {
        this.illegalRemindStatus = illegalRemindStatus;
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

    public String getInsurerName() {
        return insurerName;
    }

    public void setInsurerName(String insurerName) {
        this.insurerName = insurerName;
    }

    public String getInsurerBuyDate() {
        return insurerBuyDate;
    }

    public void setInsurerBuyDate(String insurerBuyDate) {
        // Purchase dates are plain strings, so their format is whatever the caller supplies.
        this.insurerBuyDate = insurerBuyDate;
    }

    public String getTaxFeeBuyDate() {
        return taxFeeBuyDate;
    }

    public void setTaxFeeBuyDate(String taxFeeBuyDate) {
        this.taxFeeBuyDate = taxFeeBuyDate;
    }

    public String getYearTicketBuyDate() {
        return yearTicketBuyDate;
    }

    public void setYearTicketBuyDate(String yearTicketBuyDate) {
        this.yearTicketBuyDate = yearTicketBuyDate;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        // Stored as given, with no check against a list of fuel types.
        this.oilType = oilType;
    }
    public String getCarYearReview() {
        return carYearReview;
    }

    /**
     * The last accessor pair; like every setter here it only assigns the field, with no
     * validation.
     */
    public void setCarYearReview(String carYearReview) {
        this.carYearReview = carYearReview;
    }

}

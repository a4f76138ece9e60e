/*
 * Holds the violation-reminder home data for one car. It covers the plate number, the violation
 * count and list, the totals of fines and penalty points, and the reminder switch. It also holds
 * renewal and introduction links, several service and tip texts, and status codes. Fields are
 * private and reached through getters and setters, except carInfoStatus, which has a getter only.
 * Some fields are declared below the accessors that use them, which Java allows anywhere in a
 * class.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.List;

public class IllegalIndexResponse extends BaseResponse {
    private String plateNumber;//车牌号码
    private int illegalNum;//违章条数
    private String lastUpdateTime;//最后更新时间
    /**
     * Unlike the int illegalNum, this count is kept as a String, so a caller needing a number must
     * parse it and handle null or non-numeric text.
     */
    private String canProcessNum;//代办理处罚数量

    /**
     * The setter stores any int; only 1 and 0 carry the meanings noted here.
     */
    private int remindStatus;//是否开启违章提醒：1-开启，0-关闭
    private String renewUrl;//续费url
    private String introduceUrl;//功能介绍url


    /**
     * Defaults to -1 rather than 0, so a status that was never set reads back as -1; other values
     * are not interpreted in this class.
     */
    private int listStatus = -1;//违章列表状态
    private String serviceNote;// 服务介绍及申明

    /**
     * The total is a long, while each ViolationListItem keeps its fineAmount as a String; nothing
     * here derives this total from the list.
     */
    private long fineAmountCount;//罚款总额
    private int penaltyPointCount;//罚分总分

    private String bottomMessage;

    private String errorMsg;
    private int isExistObdServiceTime;
    /**
     * There is a getter but no setter, and toString leaves this field out.
     */
    private int carInfoStatus;//车辆信息状态：0-未添加车辆

    public int getCarInfoStatus() {
        return carInfoStatus;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public int getIllegalNum() {
        return illegalNum;
    }

    public void setIllegalNum(int illegalNum) {
        this.illegalNum = illegalNum;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getCanProcessNum() {
        return canProcessNum;
    }

    public void setCanProcessNum(String canProcessNum) {
        this.canProcessNum = canProcessNum;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getRenewUrl() {
        return renewUrl;
    }

    public void setRenewUrl(String renewUrl) {
        this.renewUrl = renewUrl;
    }

    public String getIntroduceUrl() {
        return introduceUrl;
    }

    public void setIntroduceUrl(String introduceUrl) {
        this.introduceUrl = introduceUrl;
    }

    public String getServiceNote() {
        return serviceNote;
    }

    public void setServiceNote(String serviceNote) {
        this.serviceNote = serviceNote;
    }

    public String getIllegalEndTime() {
        return illegalEndTime;
    }

    public void setIllegalEndTime(String illegalEndTime) {
        this.illegalEndTime = illegalEndTime;
    }

    public long getFineAmountCount() {
        return fineAmountCount;
    }

    public void setFineAmountCount(long fineAmountCount) {
        this.fineAmountCount = fineAmountCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this response;
     * it is null until set.
     */
    public List<ViolationListItem> getViolationList() {
        return violationList;
    }

    public void setViolationList(List<ViolationListItem> violationList) {
        this.violationList = violationList;
    }

    public int getListStatus() {
        return listStatus;
    }

    public void setListStatus(int listStatus) {
        this.listStatus = listStatus;
    }

    public int getPenaltyPointCount() {
        return penaltyPointCount;
    }

    public void setPenaltyPointCount(int penaltyPointCount) {
        this.penaltyPointCount = penaltyPointCount;
    }

    public String getBottomMessage() {
        return bottomMessage;
    }

    public void setBottomMessage(String bottomMessage) {
        this.bottomMessage = bottomMessage;
    }

    /**
     * The switch is a String, unlike the int remindStatus, so callers compare it with equals, for
     * example "1".equals(value), rather than with ==.
     */
    public String getIllegalConsultingServices() {
        return illegalConsultingServices;
    }

    public void setIllegalConsultingServices(String illegalConsultingServices) {
        this.illegalConsultingServices = illegalConsultingServices;
    }

    public String getIllegalConsultingServicesStr() {
        return illegalConsultingServicesStr;
    }

    public void setIllegalConsultingServicesStr(String illegalConsultingServicesStr) {
        this.illegalConsultingServicesStr = illegalConsultingServicesStr;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getIsExistObdServiceTime() {
        return isExistObdServiceTime;
    }

    public void setIsExistObdServiceTime(int isExistObdServiceTime) {
        this.isExistObdServiceTime = isExistObdServiceTime;
    }

    private String illegalEndTime;//过期时间
    private String illegalConsultingServices;//辅助办理服务费开关，0:关，1:开
    private String illegalConsultingServicesStr;//辅助办理服务费文本
    private String bottomTips;//底部提示文本

    /**
     * Declared without a default, so getViolationList returns null until a list is set.
     */
    private List<ViolationListItem> violationList;//违章列表

    public String getBottomTips() {
        return bottomTips;
    }

    public void setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
    }

    /**
     * Includes every field except carInfoStatus. The violations appear through List.toString, and
     * since ViolationListItem does not override toString, each item prints as a class name and
     * hash code.
     */
    @Override
    public String toString() {
        return "IllegalIndexResponse{" +
                "plateNumber='" + plateNumber + '\'' +
                ", illegalNum=" + illegalNum +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", canProcessNum='" + canProcessNum + '\'' +
                ", remindStatus=" + remindStatus +
                ", renewUrl='" + renewUrl + '\'' +
                ", introduceUrl='" + introduceUrl + '\'' +
                ", listStatus=" + listStatus +
                ", serviceNote='" + serviceNote + '\'' +
                ", fineAmountCount=" + fineAmountCount +
                ", penaltyPointCount=" + penaltyPointCount +
                ", bottomMessage='" + bottomMessage + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", isExistObdServiceTime=" + isExistObdServiceTime +
                ", illegalEndTime='" + illegalEndTime + '\'' +
                ", illegalConsultingServices='" + illegalConsultingServices + '\'' +
                ", illegalConsultingServicesStr='" + illegalConsultingServicesStr + '\'' +
                ", bottomTips='" + bottomTips + '\'' +
                ", violationList=" + violationList +
                '}';
    }
}

/*
 * Plain bean for a rescue overview reply: contact numbers, plate data, service order state, a
 * company list and two map positions, each reached through a getter and setter pair. No parsing
 * happens in this class, so the values are whatever the code filling it passes in. The two nested
 * position types have the same shape, a longitude and latitude pair.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.model.AppSosCompany;

import java.util.List;

public class RescueIndexResponse extends BaseResponse {
    private String sosPhone;
    private String plateNo;
    private String plateVin;
    private String sosCode;
    private String serviceDesc;
    private String workOrderNo;
    /**
     * dueTime, surplusTime and insuranceDate are stored as plain strings; this class does no date
     * or duration parsing on them.
     */
    private String dueTime;
    /**
     * The int fields status, isSubmitApply, openStatus and rescuedUserNumber read as 0 when never
     * set, so 0 cannot tell an unset value from a real zero; the String, list and position fields
     * read as null instead.
     */
    private int status;
    private int isSubmitApply;
    private int openStatus;
    private String surplusTime;
    private String renewUrl;
    private String rescueCompanyName;
    private String rescueCompanyPhone;
    private List<AppSosCompany> appSosCompanys;
    private CaaCarPosition caaCarPosition;
    private UserCarPosition userCarPosition;
    private String insuranceDate;
    private int rescuedUserNumber;

    /**
     * Returns null until setCaaCarPosition has been called.
     */
    public CaaCarPosition getCaaCarPosition() {
        return caaCarPosition;
    }

    public void setCaaCarPosition(CaaCarPosition caaCarPosition) {
        this.caaCarPosition = caaCarPosition;
    }

    public UserCarPosition getUserCarPosition() {
        return userCarPosition;
    }

    public void setUserCarPosition(UserCarPosition userCarPosition) {
        this.userCarPosition = userCarPosition;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public String getWorkOrderNo() {
        return workOrderNo;
    }

    public void setWorkOrderNo(String workOrderNo) {
        this.workOrderNo = workOrderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSosPhone() {
        return sosPhone;
    }

    public void setSosPhone(String sosPhone) {
        this.sosPhone = sosPhone;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPlateVin() {
        return plateVin;
    }

    public void setPlateVin(String plateVin) {
        this.plateVin = plateVin;
    }

    public String getSosCode() {
        return sosCode;
    }

    public void setSosCode(String sosCode) {
        this.sosCode = sosCode;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public int getIsSubmitApply() {
        return isSubmitApply;
    }

    public void setIsSubmitApply(int isSubmitApply) {
        this.isSubmitApply = isSubmitApply;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getRenewUrl() {
        return renewUrl;
    }

    public void setRenewUrl(String renewUrl) {
        this.renewUrl = renewUrl;
    }

    public String getRescueCompanyName() {
        return rescueCompanyName;
    }

    public void setRescueCompanyName(String rescueCompanyName) {
        this.rescueCompanyName = rescueCompanyName;
    }

    public String getRescueCompanyPhone() {
        return rescueCompanyPhone;
    }

    public void setRescueCompanyPhone(String rescueCompanyPhone) {
        this.rescueCompanyPhone = rescueCompanyPhone;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object too.
     */
    public List<AppSosCompany> getAppSosCompanys() {
        return appSosCompanys;
    }

    /**
     * Stores the given reference without copying, so later changes to the caller's list show up
     * here.
     */
    public void setAppSosCompanys(List<AppSosCompany> appSosCompanys) {
        this.appSosCompanys = appSosCompanys;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public int getRescuedUserNumber() {
        return rescuedUserNumber;
    }

    public void setRescuedUserNumber(int rescuedUserNumber) {
        this.rescuedUserNumber = rescuedUserNumber;
    }

    /**
     * Static nested class, so it can be built with new RescueIndexResponse.UserCarPosition()
     * without an enclosing response. Both coordinates start at 0.0, so a position whose setters
     * were never called reads as (0.0, 0.0); check getUserCarPosition for null to know whether a
     * position was given at all.
     */
    public static class UserCarPosition {
        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }

    /**
     * Same layout as UserCarPosition but a separate type, so moving a value between the two means
     * copying longitude and latitude across by hand.
     */
    public static class CaaCarPosition {
        private double longitude;
        private double latitude;

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}

/*
 * Holds one service reservation's details: its id, status, creation and reserved times as strings,
 * the reserve type description, and the shop with its ospId and address. It also holds the
 * assigned staff member with staffId, the maintenance plan and a remark. Every field is private
 * behind a getter and setter pair. status is the one field whose setter name differs from its
 * getter.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class ReservationDetailResponse extends BaseResponse {

    private String reservationId;
    private int status;
    private String createTime;
    private String reserveTypeDesc;
    private String shopName;
    private String ospId;
    private String shopAddress;
    private String staffName;
    private String maintainPlan;
    private String reserveTime;
    private String remark;
    /**
     * Pairs with staffName for the assigned staff member and, like reservationId and ospId, is
     * kept as a String.
     */
    private String staffId;

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Despite its name, this takes the int status and stores it unchanged, and getStatus returns
     * that same value; there is no setter named setStatus.
     */
    public void setStatusDesc(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReserveTypeDesc() {
        return reserveTypeDesc;
    }

    public void setReserveTypeDesc(String reserveTypeDesc) {
        this.reserveTypeDesc = reserveTypeDesc;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOspId() {
        return ospId;
    }

    public void setOspId(String ospId) {
        this.ospId = ospId;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getMaintainPlan() {
        return maintainPlan;
    }

    public void setMaintainPlan(String maintainPlan) {
        this.maintainPlan = maintainPlan;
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

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
}

/*
 * Carries the data for a rescue request: the vehicle VIN and plate number, the user's phone, an
 * SOS phone and hasWorkOrder. All are private fields with matching getters and setters.
 * hasWorkOrder is an int rather than a boolean, so it reads 0 until set.
 */
package com.ym.ecpark.httprequest.httpresponse;

public class RescueInfoResponse extends BaseResponse {

    private String plateVin;
    private String userPhone;
    private String sosPhone;
    private String plateNo;
    private int hasWorkOrder;

    public String getPlateVin() {
        return plateVin;
    }

    public void setPlateVin(String plateVin) {
        this.plateVin = plateVin;
    }

    public int getHasWorkOrder() {
        return hasWorkOrder;
    }

    public void setHasWorkOrder(int hasWorkOrder) {
        this.hasWorkOrder = hasWorkOrder;
    }

    public String getSosPhone() {
        return sosPhone;
    }

    public void setSosPhone(String sosPhone) {
        this.sosPhone = sosPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }
}

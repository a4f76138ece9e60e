/*
 * Holds a car's registration details for the violation-reminder feature: the plate number, the
 * current plate type code, the engine number and the vehicle identification code. Each is a String
 * with a plain getter and setter.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class CarInfoResponse extends BaseResponse {

    private String plateNumber;//车牌号码
    private String curPlateType;//车辆类型
    private String plateEnginno;//发动机号
    private String plateVin;//车辆识别代号

    /**
     * The accessors neither validate nor trim, so null or empty values pass through unchanged.
     */
    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCurPlateType() {
        return curPlateType;
    }

    public void setCurPlateType(String curPlateType) {
        this.curPlateType = curPlateType;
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

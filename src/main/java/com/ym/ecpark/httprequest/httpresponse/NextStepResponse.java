package com.ym.ecpark.httprequest.httpresponse;

/**
 * 预约下一步需要的车辆信息
 */
public class NextStepResponse extends BaseResponse {
    private String carModelId;
    private String carModel;
    private String userPhone;
    private String curMileage;

    public String getCarModelId() {
        return carModelId;
    }

    public String getCarModel() {
        return carModel;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCurMileage() {
        return curMileage;
    }
}

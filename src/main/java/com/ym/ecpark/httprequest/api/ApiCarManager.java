/*
 * Retrofit declarations for reading car settings and changing single fields: plate number, plate
 * type, VIN, engine number, licence, mileage and model. Each posts form fields parameters and v
 * and returns a Call that runs only when executed or enqueued. The String[] constants name the
 * keys for the YmRequestParameters keys constructor, where order decides which value each key
 * gets.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CarManageResponse;
import com.ym.ecpark.httprequest.httpresponse.ChangeMileageTypeResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarTypeInfoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @desc 车辆管理相关api
 */
public interface ApiCarManager {


    /**
     * Keys currTotalMileage then newMileage. The same pair closes PARAMS_CHANGE_MILEAGE_TYPE
     * below.
     */
    String[] SETTING_UPDATE_MILEAGE = {"currTotalMileage", "newMileage"};

    /**
     * Reads all car settings. The parsed CarManageResponse is the only typed reply among the
     * settings calls above updateCarMileage.
     */
    @FormUrlEncoded
    @POST("/setting/get")
    Call<CarManageResponse> getCarInfo(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /** 修改车牌号 */
    @FormUrlEncoded
    @POST("/setting/update/plate-number")
    Call<BaseResponse> edtPlateNumber(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /** 修改车牌颜色 */
    @FormUrlEncoded
    @POST("/setting/update/plate-type")
    Call<BaseResponse> edtPlateType(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /** 修改车架号 */
    @FormUrlEncoded
    @POST("/setting/update/plate-vin")
    Call<BaseResponse> edtPlateVin(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /** 修改发动机号 */
    @FormUrlEncoded
    @POST("/setting/update/plate-enginno")
    Call<BaseResponse> edtEnginno(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /** 修改行驶证号 */
    @FormUrlEncoded
    @POST("/setting/update/driving-licence")
    Call<BaseResponse> edtDrivingLicenceNo(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /**
     * 获取车牌等级
     */
    @FormUrlEncoded
    @POST("/main/getCarTypeInfo")
    Call<CarTypeInfoResponse> getPlateTypeNew(
            @Field("parameters") String param,
            @Field("v") String v
    );




    /**
     * Posts a mileage change to /setting/update/mileage, declared after SETTING_UPDATE_MILEAGE.
     */
    @FormUrlEncoded
    @POST("/setting/update/mileage")
    Call<BaseResponse> updateCarMileage(
            @Field("parameters") String param,
            @Field("v") String v
    );





//-----------------------------------------车辆信息完善------------------------------------------------------------------

    /** 设置车辆信息 */
    String[] SETTING_REQUIRED_SET = {"modelId", "modelName", "totalMileage"};

    /**
     * Sends the three SETTING_REQUIRED_SET values in order: modelId, modelName, totalMileage.
     */
    @FormUrlEncoded
    @POST("/setting/required/set")
    Call<BaseResponse> setImproveInfo(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /** 获取里程类型调整 */
    String[] PARAMS_CHANGE_MILEAGE_TYPE = {"mileageType", "currTotalMileage", "newMileage"};

    /**
     * mileageType comes first in its key list, so its value must be the first value passed.
     */
    @FormUrlEncoded
    @POST("/setting/changemileagetype")
    Call<ChangeMileageTypeResponse> changeMileageType(
        @Field("parameters") String param,
        @Field("v") String v
    );

    /** 修改车辆信息 */
    String[] SETTING_CARMODEL_SET = {"modelId", "modelName"};

    /**
     * SETTING_CARMODEL_SET is SETTING_REQUIRED_SET without totalMileage, so only the model is
     * sent.
     */
    @FormUrlEncoded
    @POST("/setting/carmodel/set")
    Call<BaseResponse> setCarModel(
        @Field("parameters") String param,
        @Field("v") String v
    );
}

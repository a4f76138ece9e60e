/*
 * Declares the traffic-restriction endpoints, each a form-encoded POST that sends the parameters
 * and v fields. Five calls sit directly under /traffic-restriction: rule search, city info, the
 * saved user info, rule detail and saving user info. Three more under /traffic-restriction/gz
 * query, enable and modify drive records. The three dedicated reply types are imported from the
 * obd.TrafficRestriction packages rather than httpresponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.TrafficRestriction.TrafficResrtrInfoRespone;
import com.ym.ecpark.obd.TrafficRestriction.TrafficRestrCityList;
import com.ym.ecpark.obd.TrafficRestriction.map.TrafficRestrMapRespone;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Only getTrafficRestrCity, getTrafficRestrUserInfo and getMapInfo have dedicated reply types. The
 * search, the save and all three gz calls decode BaseResponse.
 */
public interface ApiTrafficRestriction {

    /**
     * Five keys, in order: plateNumber, cityCode, queryDate, days and map.
     */
    String[] QUERY_TRAFFIC      = new String[]{"plateNumber", "cityCode", "queryDate", "days","map"};
    /**
     * Three keys; unlike QUERY_TRAFFIC, it carries cityName as well as cityCode.
     */
    String[] SAVE_TRAFFIC_USERINFO =new String[]{"plateNumber", "cityName","cityCode"};
    /**
     * Two keys, ruleId and cityCode, in that order.
     */
    String[] PARAMS_GET_MAP_INFO = new String[]{"ruleId","cityCode"};

    /**
     * Keys plateNumber, days and eventDate.
     */
    String[] PARAMS_GET_GZ_LIMIT_INFO = new String[]{"plateNumber", "days","eventDate"}; // 广州系列
    String[] PARAMS_SET_USER_SYNC_ENBLE =new String[]{"type"};// 设置用户的识别种类
    /**
     * Two keys, date and type.
     */
    String[] PARAMS_MODIFY_DRIVE_RECORD =new String[]{"date","type"};//要调整日期和类型


    /**
     * 搜索规则
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/query-restriction-list")
    Call<BaseResponse> getTrafficRestr(@Field("parameters") String params,@Field("v") String version);

    /**
     * 获取城市信息
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/city-info/get")
    Call<TrafficRestrCityList> getTrafficRestrCity(@Field("parameters") String params, @Field("v") String version);

    /**
     * 获取用户中保存的车牌信息
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/user-info/get")
    Call<TrafficResrtrInfoRespone> getTrafficRestrUserInfo(@Field("parameters") String params, @Field("v") String version);

    /**
     * 获取地图板块 信息
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/query-rule-detail")
    Call<TrafficRestrMapRespone> getMapInfo(@Field("parameters") String params, @Field("v") String version);

    /**
     * 保存信息
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/user-info/save")
    Call<BaseResponse> saveTrafficRestrUserInfo(@Field("parameters") String params, @Field("v") String version);


    /**
     * 广州的限号查询接口
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/gz/query-drive-record")
    Call<BaseResponse> getGZLimitInfo(@Field("parameters") String params, @Field("v") String version);

    /**
     * 广州的 开启识别方式
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/gz/open-sync-record")
    Call<BaseResponse> setUserSyncDataEnble(@Field("parameters") String params, @Field("v") String version);

    /**
     * 调整广州的限号记录
     */
    @FormUrlEncoded
    @POST("/traffic-restriction/gz/modify-drive-record")
    Call<BaseResponse> modifyDriveRecord(@Field("parameters") String params, @Field("v") String version);

}

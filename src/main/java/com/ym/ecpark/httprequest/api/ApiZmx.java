/*
 * Retrofit declarations for the assistant and mirror-device settings service: each method POSTs a
 * form-encoded body of exactly two fields, a pre-built parameters string and a v value, and
 * returns a Call whose body is read into a BaseResponse subtype. Nothing is sent until a caller
 * executes or enqueues a Call from an implementation that Retrofit creates, and Retrofit also
 * supplies the base URL. The getters map to richer response types, while every setter, delete,
 * read-mark and bind-check call returns a plain BaseResponse.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.RvmEventResponse;
import com.ym.ecpark.httprequest.httpresponse.XhStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.XhHelperSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXDeviceInfoRespone;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXUseAgreementRespone;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path that the base URL carries. getZMXDeviceState and checkZMXBind hit the same
 * /main/check endpoint with the same fields and differ only in the type the body is converted
 * into. Paths mix an /assistant prefix and a /zmx prefix, and the helper settings have bound and
 * unbound variants on separate paths.
 */
public interface ApiZmx {

	/**
	 * Key names for the event-list request's parameters; the interface itself never reads them,
	 * since each method takes its parameters already built into one string.
	 */
	String[] EVENT_LIST = { "msgType", "page", "actionType", "pageSize" };
	/**
	 * Key names for a status update: a type and a status.
	 */
	String[] XH_STATUS_UPDATE = { "type", "status" };
	/**
	 * Key names for a location: province, city and area names, a free-text address, then longitude
	 * and latitude.
	 */
	String[] LOCATION_SETTING = { "provinceName", "cityName", "areaName", "address", "longitude", "latitude" };

	 /**
	  * 获取事件列表
	  */
	 @POST("/msg/center/action")
	 @FormUrlEncoded
	 Call<RvmEventResponse> getEventList(@Field("parameters") String parameters, @Field("v") String v);
	 
	 /**
	  * 修改小和的状态信息
	  */
	 @POST("/assistant/broadcast-status/set")
	 @FormUrlEncoded
	 Call<BaseResponse> updateRemindStatus(@Field("parameters") String parameters, @Field("v") String v);
	 
	 /**
	  * 获取小和的状态信息
	  */
	 @POST("/assistant/index")
	 @FormUrlEncoded
	 Call<XhStatusResponse> getRemindStatus(@Field("parameters") String parameters, @Field("v") String v);
	 
	 /**
	  * 小和意见反馈
	  */
	 @POST("/assistant/feedback")
	 @FormUrlEncoded
	 Call<BaseResponse> submitFeedback(@Field("parameters") String parameters, @Field("v") String v);
	 
	 /**
	  * 设置家位置信息跟公司位置信息
	  */
	 @POST("/assistant/address/set")
	 @FormUrlEncoded
	 Call<BaseResponse> setAddress(@Field("parameters") String parameters, @Field("v") String v);
	 
	 /**
	  * 获取智魔镜设备信息
	  */
	 @POST("/main/check")
	 @FormUrlEncoded
	 Call<ZMXDeviceInfoRespone> getZMXDeviceState(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 获取助手播报设置
	 */
	@POST("/zmx/userinfo/get")
	@FormUrlEncoded
	Call<XhHelperSettingResponse> getHelperSetting(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 获取助手播报设置（未绑定）
	 */
	@POST("/zmx/obduserinfo/get")
	@FormUrlEncoded
	Call<XhHelperSettingResponse> getHelperSettingWithoutBind(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置背景音乐
	 */
	@POST("/zmx/broadcastmusic/set")
	@FormUrlEncoded
	Call<BaseResponse> setBroadcastMusic(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置播报加载
	 */
	@POST("/zmx/broadcastload/set")
	@FormUrlEncoded
	Call<BaseResponse> setBroadcastLoad(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置工作日
	 */
	@POST("/assistant/working-day/set")
	@FormUrlEncoded
	Call<BaseResponse> setWorkDays(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置上班时间
	 */
	@POST("/zmx/workhours/choose")
	@FormUrlEncoded
	Call<BaseResponse> setWorkHours(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置上班天气播报
	 */
	@POST("/zmx/broadcastwork/set")
	@FormUrlEncoded
	Call<BaseResponse> setWorkWeather(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置下班时间
	 */
	@POST("/zmx/endtime/choose")
	@FormUrlEncoded
	Call<BaseResponse> setOffHours(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置下班天气播报
	 */
	@POST("/zmx/broadcastend/set")
	@FormUrlEncoded
	Call<BaseResponse> setOffWorkWeather(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置家地址
	 */
	@POST("/zmx/homeAddress/set")
	@FormUrlEncoded
	Call<BaseResponse> setHomeAddress(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 清除家地址数据
	 */
	@POST("/zmx/homeAddress/delete")
	@FormUrlEncoded
	Call<BaseResponse> removeHomeAddress(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 设置公司地址
	 */
	@POST("/zmx/companyAddress/set")
	@FormUrlEncoded
	Call<BaseResponse> setCompanyAddress(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 清除公司地址数据
	 */
	@POST("/zmx/companyAddress/delete")
	@FormUrlEncoded
	Call<BaseResponse> removeCompanyddress(@Field("parameters") String parameters, @Field("v") String v);


	/**
	 * 用户使用协议检查
	 */
	@POST("/zmx/check/user")
	@FormUrlEncoded
	Call<ZMXUseAgreementRespone> getUserAgreementInfo(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 用户使用协议已读
	 */
	@POST("/zmx/user/read")
	@FormUrlEncoded
	Call<BaseResponse> setUserAgreementRead(@Field("parameters") String parameters, @Field("v") String v);

	/**
	 * 判断智魔镜绑定状态
	 */
	@POST("/main/check")
	@FormUrlEncoded
	Call<BaseResponse> checkZMXBind(@Field("parameters") String parameters, @Field("v") String v);

}

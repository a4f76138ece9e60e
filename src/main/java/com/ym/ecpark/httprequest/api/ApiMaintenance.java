package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.ChatMessageResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintenanceHomeResponse;
import com.ym.ecpark.httprequest.httpresponse.NextStepResponse;
import com.ym.ecpark.httprequest.httpresponse.OspListResponse;
import com.ym.ecpark.httprequest.httpresponse.OspStaffIdsResponse;
import com.ym.ecpark.httprequest.httpresponse.ReservationDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.ReservationResponse;
import com.ym.ecpark.httprequest.httpresponse.SendMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.SimpleResponse;
import com.ym.ecpark.httprequest.httpresponse.UpkeepResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Repair and upkeep endpoints, all under /maintenanceosp, each posting the form fields
 * "parameters" and "v". getUpkeep, cancelReservation, ignoreUpkeep, getNextstep and getMaintain
 * document no keys and have no array here.
 */
public interface ApiMaintenance {
    /**
     * page key for getReservation, the paged list of reservation records.
     */
    String[] PARAM_RESERVATION_LIST = new String[]{"page"};
    /**
     * reservationId key for getReservationDetail.
     */
    String[] PARAM_RESERVATION_DETAIL = new String[]{"reservationId"};
    /**
     * Coordinates for getMaintenanceHome. Every array in this interface puts latitude before
     * longitude.
     */
    String[] PARAMS_MAINTAIN = new String[]{"latitude", "longitude"};
    /**
     * Keys for getOspList: the coordinates, then type and page.
     */
    String[] PARAMS_OPS_LIST = new String[]{"latitude", "longitude", "type", "page"};
    /**
     * Keys for getMsgList. PARAMS_SEND_MESSAGE uses the same myOspId and serviceId for sendMsg,
     * with content in place of page.
     */
    String[] PARAMS_MESSAGE = new String[]{"myOspId", "page", "serviceId"};
    /**
     * Keys for getOspStaffIds, with ospId before type. PARAMS_SAVE_OSP lists the same two keys in
     * reverse order, so keep each array's order as it is.
     */
    String[] PARAMS_USER_ID = new String[]{"ospId", "type"};
    /**
     * Keys for bindOspImId, which sends an imId together with ospId, moduleId and userId.
     */
    String[] PARAMS_CTC = new String[]{"imId", "ospId", "moduleId", "userId"};
    String[] PARAMS_SEND_MESSAGE = new String[]{"myOspId", "content", "serviceId"};
    String[] PARAMS_SAVE_OSP = new String[]{"type", "ospId"};
    /**
     * myOspId key for getUpkeepInfo.
     */
    String[] PARAMS_MAINTAIN_INFO = new String[]{"myOspId"};
    /**
     * Ten keys for submitReservation. planId and itemIds appear only in this array.
     */
    String[] PARAMS_SUBMIT_RESERVATION = new String[]{"callName", "userPhone", "carModel", "carModelId", "myOspId", "staffId", "planId", "reserveTime", "remark", "itemIds"};
    /**
     * Ten keys for submitRepair. Compared with PARAMS_SUBMIT_RESERVATION, it puts faultCode first,
     * adds serviceId, and drops planId and itemIds.
     */
    String[] PARAMS_SUBMIT_REPAIR = new String[]{"faultCode", "callName", "userPhone", "carModel", "carModelId", "serviceId", "myOspId", "staffId", "reserveTime", "remark"};
    /**
     * Keys for getMaintainInfo. It shares the faultCode key name with PARAMS_SUBMIT_REPAIR.
     */
    String[] PARAMS_REPAIR_INFO = new String[]{"myOspId", "faultCode"};
    /**
     * Eleven keys for getMaintaininEvaluate: star and advice fields for both the ospId and the
     * staffId, tied to one reservationId.
     */
    String[] PARAMS_EVALUATE = new String[]{"ospId", "staffId", "starOspService", "adviceOsp", "starAttitude", "starQuality", "starEfficiency", "adviceStaff", "reservationId", "starOspEnv", "starOspQuality"};
    /**
     * reservationIds key for deleteRecord, a single field despite the plural name.
     */
    String[] PARMAS_REMOVE = new String[]{"reservationIds"};

    /**
     * 获取维修保养首页
     *
     * @param parameters 参数 {latitude:"",longitude:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/index")
    Call<MaintenanceHomeResponse> getMaintenanceHome(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取维保的osp列表
     *
     * @param parameters 参数 {latitude:"",longitude:"",type:"",page:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/osplist")
    Call<OspListResponse> getOspList(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取维保的消息列表
     *
     * @param parameters 参数 {myOspId:"",page:"",serviceId:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/messge")
    Call<ChatMessageResponse> getMsgList(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 绑定osp和imId
     *
     * @param parameters 参数 {imId:"",ospId:"",moduleId:"",userId:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/bindOspImId")
    Call<BaseResponse> bindOspImId(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 根据ospid获取ospStaffId
     *
     * @param parameters 参数 {ospId:"",type:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/ospStaffIds")
    Call<OspStaffIdsResponse> getOspStaffIds(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 发送消息
     *
     * @param parameters 参数 {myOspId:"", content:"", serviceId:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/sendmsg")
    Call<SendMsgResponse> sendMsg(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 保存我的4S店和4S店员工
     *
     * @param parameters 参数 {type:"",ospId:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/saveMyOsp")
    Call<BaseResponse> saveMyOsp(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取我的4S店
     *
     * @param parameters 参数 {myOspId:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/maintaininfo")
    Call<MaintainInfoResponse> getUpkeepInfo(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取预约保养列表
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/maintain")
    Call<UpkeepResponse> getUpkeep(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 查询预约详情
     *
     * @param parameters 参数 {reservationId:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/detail")
    Call<ReservationDetailResponse> getReservationDetail(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 取消预约
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/cancel")
    Call<BaseResponse> cancelReservation(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 保养、换胎忽略掉
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/ignore")
    Call<BaseResponse> ignoreUpkeep(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 查询用户预约记录列表
     *
     * @param parameters 参数 {page:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/morerecords")
    Call<ReservationResponse> getReservation(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 删除预约纪录
     *
     * @param parameters 参数 {reservationIds:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/remove")
    Call<SimpleResponse> deleteRecord(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 保养、换胎提交
     *
     * @param parameters 参数 {callName:"",userPhone:"",carModel:"",carModelId:"",myOspId:"",staffId:"",planId:"",reserveTime:"",remark:"",itemIds:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/submitreservation")
    Call<BaseResponse> submitReservation(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 维修提交
     *
     * @param parameters 参数 {faultCode:"",callName:"",userPhone:"",carModel:"",carModelId:"",serviceId:"",myOspId:"",staffId:"",reserveTime:"",remark:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/submitrepair")
    Call<BaseResponse> submitRepair(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 保养、换胎推荐服务
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/nextstep")
    Call<NextStepResponse> getNextstep(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 维修从車况检测进入
     *
     * @param parameters 参数 {myOspId:"",faultCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/repairinfo")
    Call<MaintainInfoResponse> getMaintainInfo(@Field("parameters") String parameters, @Field("v")
            String v);

    /**
     * 维修 和保养 换胎从我的服务进入
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/repair")
    Call<MaintainResponse> getMaintain(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 维修提交评价
     *
     * @param parameters 参数 {ospId:"",staffId:"",starOspService:"",adviceOsp:"",starAttitude:"",starQuality:"",starEfficiency:"",adviceStaff:"",reservationId:"",starOspEnv:"",starOspQuality:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/maintenanceosp/evaluate")
    Call<BaseResponse> getMaintaininEvaluate(@Field("parameters") String parameters, @Field("v") String
            v);
}

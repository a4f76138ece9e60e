/*
 * Retrofit client for traffic-violation features: listing and querying violations, reading per-car
 * info and indexes, turning on violation reminders, picking plate provinces and cities, and
 * searching, ordering and listing violation tickets. Every call is a form-encoded POST of the
 * fields parameters and v, spread across /violation, /illegal, /main and /plate paths. String
 * arrays of request key names sit beside most endpoints, and the interface itself never reads
 * them.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.IllegalCityResponse;
import com.ym.ecpark.httprequest.httpresponse.IllegalProvinceResponse;
import com.ym.ecpark.httprequest.httpresponse.IllegalRemindGetResponse;
import com.ym.ecpark.httprequest.httpresponse.ViolationGetResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.CarTypeInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalIndexResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalListResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalNoticeResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderListResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderPayResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalProcessResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolatinOrderResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolationInfoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//违章提醒
public interface ApiIllegalRemind {

    //违章列表
    String[] VIOLATION_GET = {
            "type", "page"
    };

    /**
     * The violation list pages by type and page, while the plate query below pairs plateNum with
     * page.
     */
    @POST("/violation/get")
    @FormUrlEncoded
    Call<ViolationGetResponse> violationGet(@Field("parameters") String group, @Field("v") String v);


    //查询
    String[] ILLEGAL_QUERY_PARAMS = {"plateNum", "page"};

    @POST("/violation/illegalQuery")
    @FormUrlEncoded
    Call<IllegalListResponse> getIllegalQuery(@Field("parameters") String group, @Field("v") String v);

    //查询
    String[] PROCESS_ORDER_LIST_PARAMS = {"page", "pageSize"};

    /**
     * Process orders page by page and pageSize; the index, car info, car type and information-conf
     * calls that follow have no key lists.
     */
    @POST("/illegal/processOrderList")
    @FormUrlEncoded
    Call<ViolatinOrderResponse> getProcessOrderList(@Field("parameters") String group, @Field("v") String v);

    /**
     * getIllegalRemind and getViolationMain return the same IllegalIndexResponse from two
     * different paths, /illegal/illegalIndex and /illegal/optimizing/index.
     */
    @POST("/illegal/illegalIndex")
    @FormUrlEncoded
    Call<IllegalIndexResponse> getIllegalRemind(@Field("parameters") String group, @Field("v") String v);

    /**
     * get car info
     */
    @POST("/main/getCarInfo")
    @FormUrlEncoded
    Call<CarInfoResponse> getCarInfo(@Field("parameters") String group, @Field("v") String v);

    /**
     * get type info car
     */
    @POST("/main/getCarTypeInfo")
    @FormUrlEncoded
    Call<CarTypeInfoResponse> getCarTypeInfo(@Field("parameters") String group, @Field("v") String v);


    //most violation city
    @POST("/violation/information-conf/get")
    @FormUrlEncoded
    Call<ViolationInfoResponse> getViolationInfo(@Field("parameters") String group, @Field("v") String v);

    /**
     * 查看所有车辆违章
     */

    @POST("/illegal/optimizing/index")
    @FormUrlEncoded
    Call<IllegalIndexResponse> getViolationMain(@Field("parameters") String group, @Field("v") String v);

    /**
     * setting car info
     */

    String[] SET_CAR_INFO_PARAMS = {"plateNumber", "curPlateType", "plateEnginno", "plateVin"};

    /**
     * The setCarInfo keys use curPlateType, plateEnginno and plateVin, spellings that differ from
     * the plateType, enginNo and vin keys of the reminder calls.
     */
    @POST("/main/setCarInfo")
    @FormUrlEncoded
    Call<BaseResponse> setCarInfo(@Field("parameters") String group, @Field("v") String v);

    /**
     * post illegal notice to server        马上处理
     */

    String[] SET_ILLEGAL_PROCESS = {"violationIds"};

    /**
     * Processing lists the single key violationIds and returns IllegalProcessResponse.
     */
    @POST("/illegal/illegalProcess")
    @FormUrlEncoded
    Call<IllegalProcessResponse> setIllegalProcess(@Field("parameters") String group, @Field("v") String v);

    /**
     * post open illegal reminder
     */
    String[] POST_ILLEGAL_OPEN = {"plateNumber", "plateType", "enginNo", "vin"};

    /**
     * setIllegalOpen and openIllegalRemind post to the same /illegal/remind/open path; the second
     * key list adds cityCode and registNo to plateNumber, plateType, enginNo and vin.
     */
    @POST("/illegal/remind/open")
    @FormUrlEncoded
    Call<BaseResponse> setIllegalOpen(@Field("parameters") String group, @Field("v") String v);


    /**
     * get illegal remind
     */

    @POST("/illegal/remind/get")
    @FormUrlEncoded
    Call<IllegalRemindGetResponse> illegalRemindGet(@Field("parameters") String group, @Field("v") String v);

    /**
     * open my car remind
     */

    String[] ILLEGAL_REMIND_OPEN = {"cityCode", "plateNumber", "plateType",
            "enginNo", "vin", "registNo"};

    @POST("/illegal/remind/open")
    @FormUrlEncoded
    Call<BaseResponse> openIllegalRemind(@Field("parameters") String group, @Field("v") String v);

    /**
     * plate region provine get
     */
    String[] PLATE_REGION_CITY_GET = {"provinceId"};

    /**
     * The key list named PLATE_REGION_CITY_GET, holding provinceId, sits above the province
     * endpoint, and the city endpoint below has no list beside it.
     */
    @POST("/plate/region/province/get")
    @FormUrlEncoded
    Call<IllegalProvinceResponse> getPlateProvince(@Field("parameters") String group, @Field("v") String v);

    /**
     * plate region city get
     */

    @POST("/plate/region/city/get")
    @FormUrlEncoded
    Call<IllegalCityResponse> getPlateCity(@Field("parameters") String group, @Field("v") String v);

    //violaion query
    String[] SIMPLE_TICKET = {"judgementId", "searchType"};

    /**
     * Ticket search lists judgementId and searchType; the take-order list repeats both and adds
     * violationTime, ticketFine and violationPhotoUrl.
     */
    @POST("/violation/ticket/search")
    @FormUrlEncoded
    Call<IllegalOrderResponse> getTicketInfo(@Field("parameters") String group, @Field("v") String v);

    /**
     * ticket order post
     */
    String[] COMPLETE_TICKET = {"judgementId", "searchType", "violationTime", "ticketFine",
            "violationPhotoUrl"};

    /**
     * Committing an order returns IllegalOrderPayResponse; PAY_ORDER_INFO below lists ticketFine,
     * overdueFine, serviceFine, memberDiscounts and oil next to totalFine.
     */
    @POST("/violation/ticket/take-order")
    @FormUrlEncoded
    Call<IllegalOrderPayResponse> commitOrderInfo(@Field("parameters") String group, @Field("v") String v);

    /**
     * pay order infomation
     */
    String[] PAY_ORDER_INFO = {"judgementId", "vioidOrderId", "ticketFine", "overdueFine",
            "serviceFine", "memberDiscounts", "oil", "totalFine"};

    /**
     * all order mode
     */
    @POST("/violation/ticket/query-order-list")
    @FormUrlEncoded
    Call<IllegalOrderListResponse> queryOrderList(@Field("parameters") String group, @Field("v") String v);


    /**
     * illagel remind notice
     */
    String[] ORDER_LIST = {"queryType", "currentPage", "size"};

    /**
     * This path has no leading slash, so Retrofit resolves violation/notice/list relative to the
     * base URL's path rather than from the host root like the other paths here; ORDER_LIST pages
     * it with queryType, currentPage and size.
     */
    @POST("violation/notice/list")
    @FormUrlEncoded
    Call<IllegalNoticeResponse> getViolationNotice(@Field("parameters") String parameters, @Field("v") String v);

}

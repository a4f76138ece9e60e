/*
 * Declares the Retrofit endpoints of the prize draw feature: home data, acquiring draw codes, draw
 * history and its detail, the current draw's result detail, and task completion. Each call is a
 * form-encoded POST with two fields: parameters, which carries a JSON string, and v.
 * getTicketCode, getDrawHistoryDetail and getOpenDrawDetail map their responses to typed entities.
 * The other three return the generic BaseResponse.
 */
package com.ym.ecpark.obd.activity.draw.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.activity.draw.entity.PrizeCodeEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeDetailEntity;
import com.ym.ecpark.obd.activity.draw.entity.PrizeHistoryEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PrizeApi {
    /**
     * Interface constants, implicitly public static final, that group key names by endpoint. For
     * example, PARAMS_TICKET_CODE lists drawId and taskId, and PARAMS_DRAW_HISTORY lists
     * currentPage and pageSize, matching the paging JSON that getDrawHistory's parameters
     * describes.
     */
    String[] PARAMS_GET_DRAW = {"drawId"};
    String[] PARAMS_TICKET_CODE = {"drawId", "taskId"};
    String[] PARAMS_DRAW_HISTORY = {"currentPage", "pageSize"};
    String[] PARAMS_DRAW_HISTORY_DETAIL = {"drawId"};
    String[] PARAMS_OPEN_DRAW_DETAIL = {"drawId"};
    String[] PARAMS_COMPLETE_TASK = {"taskId"};

    /**
     * 获取首页信息
     *
     * @param parameters 参数拼接的 json 串
     * @return 请求回调
     */
    @FormUrlEncoded
    @POST("/draw/index")
    Call<BaseResponse> getDraw(@Field("parameters") String parameters,
                               @Field("v") String v);

    /**
     * 获取抽奖码
     *
     * @param parameters 参数拼接的 json 串
     * @return 请求回调
     */
    @FormUrlEncoded
    @POST("/draw/acquire-ticket")
    Call<PrizeCodeEntity> getTicketCode(@Field("parameters") String parameters,
                                        @Field("v") String v);

    /**
     * 获取历史抽奖活动
     *
     * @param parameters 当前页和页数 json 串
     * @return 历史抽奖活动数据列表
     */
    @FormUrlEncoded
    @POST("/draw/draw-history-list")
    Call<BaseResponse> getDrawHistory(@Field("parameters") String parameters,
                                      @Field("v") String v);

    /**
     * 获取历史获奖详情
     *
     * @param parameters 当前活动 id json 串
     * @return 历史中奖详情
     */
    @FormUrlEncoded
    @POST("/draw/draw-history-detail")
    Call<PrizeHistoryEntity> getDrawHistoryDetail(@Field("parameters") String parameters,
                                                  @Field("v") String v);

    /**
     * 获取当前开奖详情
     *
     * @param parameters 开奖活动id json 串
     * @return 当前开奖详情
     */
    @FormUrlEncoded
    @POST("/draw/open-draw-detail")
    Call<PrizeDetailEntity> getOpenDrawDetail(@Field("parameters") String parameters,
                                              @Field("v") String v);

    /**
     * 完成任务后调用改接口
     */
    @FormUrlEncoded
    @POST("/draw/complete-task")
    Call<BaseResponse> completeTask(@Field("parameters") String parameters,
                                    @Field("v") String v);
}

/*
 * Retrofit client for the activity hall: listing activities, reading one activity, its ranking and
 * a user's ranking detail, and joining an activity. All of these are form-encoded POSTs under
 * /activity with the two fields parameters and v. A String array of request key names precedes
 * each endpoint, and four int type codes sit at the top.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.EventHallDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.EventListResponse;
import com.ym.ecpark.httprequest.httpresponse.EventRankingDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.EventRankingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiEventHall {
    /**
     * 查询当前活动
     */
    int EVENT_TYPE_CURRENT = 1;
    /**
     * 查询被邀请的活动
     */
    int EVENT_TYPE_INVITE = 2;
    /**
     * 全部
     */
    int EVENT_TYPE_ALL = 3;
    /**
     * 历史纪录
     */
    int EVENT_TYPE_HISTORY = 4;

    /**
     * 查询活动列表
     */
    String[] EVENTHALL_LIST_REQUEST = {"type", "page", "mobileNo",};

    /**
     * The list keys are type, page and mobileNo, and the type codes above run 1 to 4 with no gap,
     * from current through invited and all to history.
     */
    @FormUrlEncoded
    @POST("/activity/list")
    Call<EventListResponse> getEventList(@Field("parameters") String param, @Field("v") String v);

    /**
     * 查询活动详情
     */
    String[] EVENTHALL_DETAIL_REQUEST = {"activityId"};

    @FormUrlEncoded
    @POST("/activity/detail")
    Call<EventHallDetailResponse> getEventHallDetail(@Field("parameters") String param,
                                                     @Field("v") String v);

    /**
     * 获取活动排行榜
     */
    String[] EVENTHALL_RANKING_REQUEST = {"activityId", "type", "page",};

    /**
     * The ranking list is paged by page alone, while the ranking detail below also lists pageSize
     * and queryUserId.
     */
    @FormUrlEncoded
    @POST("/activity/ranking")
    Call<EventRankingResponse> getActivityRanking(@Field("parameters") String param,
                                                  @Field("v") String v);

    /**
     * 活动报名
     */
    String[] EVENTHALL_JOIN_REQUEST = {"activityId", "mobileNo",};

    /**
     * Joining returns only a BaseResponse and lists mobileNo alongside activityId, the same key
     * the list request carries.
     */
    @FormUrlEncoded
    @POST("/activity/accept/join")
    Call<BaseResponse> getEventHallAcceptJoin(@Field("parameters") String param,
                                              @Field("v") String v);


    /**
     * 查询排行榜详情
     */
    String[] EVENT_RANKING_DETAIL_REQUEST = {"activityId", "queryUserId", "type", "page", "pageSize"};

    @FormUrlEncoded
    @POST("/activity/user/detail")
    Call<EventRankingDetailResponse> getEventRankingDetail(@Field("parameters") String param,
                                                           @Field("v") String v);
}

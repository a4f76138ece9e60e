/*
 * Declares the HTTP endpoints behind the driver-life screens. They cover opening and checking the
 * feature, coins and scores, driving records, goods conversion and exchange, tasks, ads, settings,
 * medals, fresh news, giving, stealing and collecting bubbles, and views of other users' life and
 * PK pages. Retrofit builds the implementation. Every method form-encodes the same two fields,
 * "parameters" and "v", into a POST body and returns an unexecuted Call whose type argument tells
 * the converter which response class to parse the reply into. The interface holds no state of its
 * own.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CustomResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLAdsResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedalDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedalResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLOtherInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLOtherPkResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLPartResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRankResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRatioResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLReceiveResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLScoreIndexResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLScoreResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTaskResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLUnTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecordResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiDLife {

    /**
     * Shares DLCheckResponse with openDl below, so the status check and the open request can be
     * handled by one reply parser.
     */
    @FormUrlEncoded
    @POST("/driver/life/check")
    Call<DLCheckResponse> checkDlStatus(@Field("parameters") String key,
                                        @Field("v") String v);

    /**
     * Posts to open-drivinglife and is read back through the same DLCheckResponse type as
     * checkDlStatus.
     */
    @FormUrlEncoded
    @POST("/driver/life/open-drivinglife")
    Call<DLCheckResponse> openDl(@Field("parameters") String key,
                                 @Field("v") String v);

    /**
     * Coin data here comes from index/coins, while getDlCoins further down posts to
     * my-drivingCoins and is typed only as BaseResponse.
     */
    @FormUrlEncoded
    @POST("/driver/life/index/coins")
    Call<DLInfoResponse> getDlInfo(@Field("parameters") String key,
                                   @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/show")
    Call<DLPartResponse> getDlPartInfo(@Field("parameters") String key,
                                       @Field("v") String v);

    /**
     * Two score endpoints exist: this one posts to count/drivingscore and parses DLScoreResponse,
     * whereas getMyScore posts to my-drivingscore and parses DLScoreIndexResponse, so their
     * replies are not interchangeable.
     */
    @FormUrlEncoded
    @POST("/driver/life/count/drivingscore")
    Call<DLScoreResponse> getDlScore(@Field("parameters") String key,
                                     @Field("v") String v);

    /**
     * Pairs with updateRecordNew, which posts to record/update-new under the same record prefix
     * and returns only a BaseResponse.
     */
    @FormUrlEncoded
    @POST("/driver/life/record/list")
    Call<DLRecordResponse> getRecordList(@Field("parameters") String key,
                                         @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/drivingcoin/get-detail")
    Call<DLReceiveResponse> getDlReceiveList(@Field("parameters") String key,
                                             @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/index/rank")
    Call<DLRankResponse> getDlRank(@Field("parameters") String key,
                                   @Field("v") String v);

    /**
     * Callers receive this reply as a plain BaseResponse, with no dedicated subclass for a typed
     * coin payload.
     */
    @FormUrlEncoded
    @POST("/driver/life/my-drivingCoins")
    Call<BaseResponse> getDlCoins(@Field("parameters") String key,
                                  @Field("v") String v);

    /**
     * The conversion list and record endpoints reuse response types from the member package rather
     * than the dlife package.
     */
    @FormUrlEncoded
    @POST("/driver/life/conversion/list")
    Call<ConversionRecommendResponse> getDlPopGoods(@Field("parameters") String key,
                                                    @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/conversion/record")
    Call<ConversionRecordResponse> getDlRecordList(@Field("parameters") String key,
                                                   @Field("v") String v);

    /**
     * Each execution sends a fresh POST to conversion/exchange, and because a Call is single-use,
     * repeating the exchange takes a new call to this method or a clone.
     */
    @FormUrlEncoded
    @POST("/driver/life/conversion/exchange")
    Call<BaseResponse> exchange(@Field("parameters") String key,
                                @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/index/tasks")
    Call<DLTaskResponse> getTasks(@Field("parameters") String key,
                                  @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/ad/list")
    Call<DLAdsResponse> getAds(@Field("parameters") String key,
                               @Field("v") String v);

    /**
     * Settings are read and written through separate paths: setting-show returns
     * DLSettingResponse, while settingUpdate posts to setting and returns CustomResponse.
     */
    @FormUrlEncoded
    @POST("/driver/life/setting-show")
    Call<DLSettingResponse> getSetting(@Field("parameters") String key,
                                       @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/setting")
    Call<CustomResponse> settingUpdate(@Field("parameters") String key,
                                       @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/driving/ratio")
    Call<DLRatioResponse> getRatio(@Field("parameters") String key,
                                   @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/my-drivingscore")
    Call<DLScoreIndexResponse> getMyScore(@Field("parameters") String key,
                                          @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/record/update-new")
    Call<BaseResponse> updateRecordNew(@Field("parameters") String key,
                                       @Field("v") String v);

    /**
     * Medal list, medal detail and the medal update-new flag each have their own path under
     * /driver/life/medal, parsed into DLMedalResponse, DLMedalDetailResponse and BaseResponse
     * respectively.
     */
    @FormUrlEncoded
    @POST("/driver/life/medal/list")
    Call<DLMedalResponse> getMedalList(@Field("parameters") String key,
                                       @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/medal/detail")
    Call<DLMedalDetailResponse> getMedalDetail(@Field("parameters") String key,
                                               @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/medal/update-new")
    Call<BaseResponse> updateMedalNew(@Field("parameters") String key,
                                      @Field("v") String v);

    /**
     * The four fresh-news endpoints are a paged list (get-page), today's single unread item
     * (get-today-unread-one), update-read and unread; only the first two have dedicated response
     * types.
     */
    @FormUrlEncoded
    @POST("/driver/life/fresh-news/get-page")
    Call<DLTrendsResponse> getTrends(@Field("parameters") String key,
                                     @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/fresh-news/get-today-unread-one")
    Call<DLUnTrendsResponse> getUnreadTrends(@Field("parameters") String key,
                                             @Field("v") String v);

    /**
     * Posts to fresh-news/update-read, while getTrendsUnRead below posts to fresh-news/unread;
     * both return BaseResponse, so only their paths tell them apart.
     */
    @FormUrlEncoded
    @POST("/driver/life/fresh-news/update-read")
    Call<BaseResponse> updateTrendsUnRead(@Field("parameters") String key,
                                          @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/life/fresh-news/unread")
    Call<BaseResponse> getTrendsUnRead(@Field("parameters") String key,
                                       @Field("v") String v);

    /**
     * 获取司机生活首页偷取标记
     */
    @FormUrlEncoded
    @POST("/driver/life/index/stealLabel")
    Call<CustomResponse> getStealStatus(@Field("parameters") String key,
                                        @Field("v") String v);

    /**
     * 查看好友司机生活状态
     */
    @FormUrlEncoded
    @POST("/driver/life/others-life/check")
    Call<CustomResponse> checkOtherDlState(@Field("parameters") String key,
                                          @Field("v") String v);

    /**
     * 窃取气泡
     */
    @FormUrlEncoded
    @POST("/driver/life/steal-bubble")
    Call<CustomResponse> bubbleSteal(@Field("parameters") String key,
                                    @Field("v") String v);

    /**
     * 赠送气泡
     */
    @FormUrlEncoded
    @POST("/driver/life/give-bubble")
    Call<CustomResponse> bubbleGive(@Field("parameters") String key,
                                    @Field("v") String v);

    /**
     * 收取气泡
     */
    @FormUrlEncoded
    @POST("/driver/life/receive-bubble")
    Call<CustomResponse> bubbleGet(@Field("parameters") String key,
                                      @Field("v") String v);

    /**
     * 获取他人司机生活首页信息
     */
    @FormUrlEncoded
    @POST("/driver/life/others-life/index")
    Call<DLOtherInfoResponse> getDlOtherInfo(@Field("parameters") String key,
                                      @Field("v") String v);

    /**
     * 查看他人PK信息
     */
    @FormUrlEncoded
    @POST("/drive/versus/other/view")
    Call<DLOtherPkResponse> getOtherPKInfo(@Field("parameters") String key,
                                             @Field("v") String v);


    /**
     * 获取推荐好友列表
     */
    @FormUrlEncoded
    @POST("/socialContact/recommend-friend-list")
    Call<RecommFriendResponse> getRecommendFriends(@Field("parameters") String key,
                                                   @Field("v") String v);

}

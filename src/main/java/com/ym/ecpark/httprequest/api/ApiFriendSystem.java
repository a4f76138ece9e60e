/*
 * Retrofit client for the social features: recommendations, follow and fan lists, user search,
 * following and unfollowing one or many users, syncing the phone address book, and the user's
 * privacy flag. Every call is a form-encoded POST under /socialContact with the fields parameters
 * and v, and returns a Call that does nothing until executed or enqueued. The key-name arrays
 * beside most endpoints are not read by the interface.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.ContactListResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FanListResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FollowListAllResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FollowListResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.SearchUserponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiFriendSystem {
    /**
     * 获取推荐列表
     */
    String[] PARAMS_RECOMMEND_FRIEND = {"searchType", "pageSize", "cityCode",};

    /**
     * Recommendations list searchType, pageSize and cityCode but no page key.
     */
    @FormUrlEncoded
    @POST("/socialContact/recommend-friend-list")
    Call<RecommFriendResponse> getRecommendFriend(@Field("parameters") String parameters,
                                                  @Field("v") String v);

    /**
     * 关注列表
     */
    String[] PARAMS_FOLLOW_LIST = {"lastDataTime", "pageSize", "searchParam",};

    /**
     * Follow and fan lists page by lastDataTime plus pageSize rather than a page number, while
     * search further down uses page and pageSize.
     */
    @POST("/socialContact/follow-list")
    @FormUrlEncoded
    Call<FollowListResponse> getFollowList(@Field("parameters") String parameters,
                                           @Field("v") String v);

    /**
     * follow-list-all has no key list beside it, unlike the paged follow-list above.
     */
    @FormUrlEncoded
    @POST("/socialContact/follow-list-all")
    Call<FollowListAllResponse> getFollowListAll(@Field("parameters") String parameters,
                                                 @Field("v") String v);

    /**
     * 粉丝列表
     */
    String[] PARAMS_FAN_LIST = {"lastDataTime", "pageSize", "updateLastOpenFansTime",};

    /**
     * The fan list adds updateLastOpenFansTime to the paging keys.
     */
    @POST("/socialContact/fans-list")
    @FormUrlEncoded
    Call<FanListResponse> getFanList(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 搜索用户
     */
    String[] PARAMS_SEARCH_USER = {"page", "pageSize", "searchParam",};

    @POST("/socialContact/search")
    @FormUrlEncoded
    Call<SearchUserponse> searchUser(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 关注
     */
    String[] PARAMS_FOLLOW = {"followUser", "recommendSource",};

    /**
     * Follow and unfollow both return StatusResponse; follow lists followUser and recommendSource,
     * unfollow only unfollowUser.
     */
    @POST("/socialContact/follow")
    @FormUrlEncoded
    Call<StatusResponse> follow(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 取消关注
     */
    String[] PARAMS_UNFOLLOW = {"unfollowUser",};

    @POST("/socialContact/unfollow")
    @FormUrlEncoded
    Call<StatusResponse> unFollow(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 同步通讯录数据
     */
    String[] PARAMS_UPLOAD_CONTACTS = {"batchNo", "totalBatch", "content", "version", "uploadTime",};

    /**
     * The upload key list carries batchNo and totalBatch as well as content, version and
     * uploadTime.
     */
    @POST("/socialContact/upload-address-book")
    @FormUrlEncoded
    Call<StatusResponse> uploadContacts(@Field("parameters") String parameters,
                                        @Field("v") String v);

    /**
     * 通讯录中的友车
     */
    @POST("/socialContact/syn-address-book-info")
    @FormUrlEncoded
    Call<ContactListResponse> getContactsUserList(@Field("parameters") String parameters,
                                                  @Field("v") String v);

    /**
     * 设置和取消用户隐私
     */
    String[] PARAMS_SET_USERPRIVACY = {"status",};

    /**
     * Setting privacy lists a single status key; the check below has no key list and, like
     * setting, returns a bare BaseResponse.
     */
    @FormUrlEncoded
    @POST("/socialContact/set-user-privacy")
    Call<BaseResponse> setUserPrivacyStatus(@Field("parameters") String parameters,
                                            @Field("v") String v);

    /**
     * 检查用户隐私
     */
    @FormUrlEncoded
    @POST("/socialContact/user-privacy-status")
    Call<BaseResponse> checkUserPrivacyStatus(@Field("parameters") String parameters,
                                              @Field("v") String v);

    /**
     * 批量关注
     */
    String[] PARAMS_BATCH_FOLLOW = {"followUsers",};

    /**
     * Batch follow lists one key, followUsers, and shares StatusResponse with the single follow
     * call.
     */
    @FormUrlEncoded
    @POST("/socialContact/batch-follow")
    Call<StatusResponse> batchFollow(@Field("parameters") String parameters, @Field("v") String v);
}

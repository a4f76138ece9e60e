/*
 * Declares the driving PK endpoints: personal groups and their members, invitations, one-on-one
 * challenges, official group rankings, medals, automatic joining and matching, and the challenge
 * district. Every method form-posts the two fields "parameters" and "v" and returns an unexecuted
 * Retrofit Call typed to the class the reply is parsed into, so callers choose when and on which
 * thread the request runs. String[] constants placed between the methods list key names in a fixed
 * order beside the endpoint that follows them, and five int constants give group edit codes. The
 * interface keeps no state of its own.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CustomResponse;
import com.ym.ecpark.httprequest.httpresponse.MyMedalsResponse;
import com.ym.ecpark.httprequest.httpresponse.PKInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.PkAutoJoinSettingsResponse;
import com.ym.ecpark.httprequest.httpresponse.PkDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.PkFollowListAllResponse;
import com.ym.ecpark.httprequest.httpresponse.PkLogsResponse;
import com.ym.ecpark.httprequest.httpresponse.PkResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChallengeMeListResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkChooseOpponentListResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGetAutoMatchResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupInviteRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkGroupListResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainChallengeInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainOfficialGroupResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainPersonGroupResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMainPersonInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOfficialGroupCurWeekRankResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOfficialGroupCurWeekTop3Response;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOfficialGroupLastWeekRankResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkOpenStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkPersonalGroupRankResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkPersonalRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkSoloRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkTomorrowChallengerResponse;
import com.ym.ecpark.httprequest.httpresponse.pk.PkWinMostResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * As interface members, the String[] and int constants are implicitly public static final and need
 * no instance, so code reads them through ApiDrivePk without a Retrofit proxy.
 */
public interface ApiDrivePk {

    /**
     * Both group list endpoints, groupList here and myGroup next, parse into PkGroupListResponse,
     * so either result can go through the same handling.
     */
    @FormUrlEncoded
    @POST("/driver/individual/groupList")
    Call<PkGroupListResponse> getGroupList(@Field("parameters") String key,
                                           @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/individual/myGroup")
    Call<PkGroupListResponse> getMyGroup(@Field("parameters") String key,
                                         @Field("v") String v);

    /**
     * The /pk paths here and further down (my, detail, logs, join, getcyclerule, setcyclerule)
     * form a separate group from the /drive/versus and /driver/individual paths.
     */
    @FormUrlEncoded
    @POST("/pk/my")
    Call<PkResponse> getPk(@Field("parameters") String key,
                           @Field("v") String v);

    @FormUrlEncoded
    @POST("/pk/detail")
    Call<PkDetailResponse> getPkDetail(@Field("parameters") String key,
                                       @Field("v") String v);

    @FormUrlEncoded
    @POST("/pk/logs")
    Call<PkLogsResponse> getPkLogs(@Field("parameters") String key,
                                   @Field("v") String v);

    /**
     * Lists three key names for the group-creation request below, but the Retrofit method itself
     * still takes only the two form fields, so these names are not parameters of it.
     */
    String[] PARAM_CREATE_PERSON_GROUP = {"groupName", "avatar", "users"};

    @FormUrlEncoded
    @POST("/driver/individual/createpersonGroup")
    Call<BaseResponse> createPersonGroup(@Field("parameters") String key,
                                         @Field("v") String v);

    /**
     * pk入口
     */
    @FormUrlEncoded
    @POST("/drive/versus/life/view")
    Call<PKInfoResponse> getPkInfo(@Field("parameters") String key,
                                   @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/individual/getRandomGroup")
    Call<PkMainPersonGroupResponse> getMainPersonalGroupInfo(@Field("parameters") String key,
                                                             @Field("v") String v);

    @FormUrlEncoded
    @POST("/driver/individual/findAllFollower")
    Call<PkFollowListAllResponse> findAllFollower(@Field("parameters") String key,
                                                  @Field("v") String v);

    /**
     * Coordinates are listed longitude first, then latitude; PARAM_CHANGE_DISTRICT at the end
     * repeats the same pair after newDistrict.
     */
    String[] PARAM_OPEN_PK_STATUS = {"longitude", "latitude"};

    @FormUrlEncoded
    @POST("/drive/versus/open")
    Call<PkOpenStatusResponse> openPkStatus(@Field("parameters") String key,
                                            @Field("v") String v);

    /**
     * 司机PK主页挑战信息
     */
    String[] PARAM_SHOW_MAIN_CHALLENGE_INFO = {"date"};

    @FormUrlEncoded
    @POST("/drive/versus/challenge/show")
    Call<PkMainChallengeInfoResponse> showMainChallengeInfo(@Field("parameters") String key,
                                                            @Field("v") String v);

    /**
     * 获取个人PK群组信息
     */
    String[] PARAM_GET_PERSONAL_GROUP_INFO = {"recordId", "pageSize"};

    /**
     * The key list above gives recordId then pageSize, while PARAM_GET_RECORD_LIST for the solo
     * record list below gives the same two names as pageSize then recordId, so anything matching
     * values by position must follow each array's own order.
     */
    @FormUrlEncoded
    @POST("/driver/individual/week")
    Call<PkPersonalGroupRankResponse> getPersonGroupCurWeekRank(@Field("parameters") String key,
                                                                @Field("v") String v);

    /**
     * 我的PK
     */
    @FormUrlEncoded
    @POST("/drive/versus/my/booty")
    Call<PkPersonalRecordResponse> getDrivingPkPersonalSummary(@Field("parameters") String key,
                                                               @Field("v") String v);

    /**
     * 单挑战绩
     */
    String[] PARAM_GET_RECORD_LIST = {"pageSize", "recordId"};

    @FormUrlEncoded
    @POST("/drive/versus/my/challenge/record")
    Call<PkSoloRecordResponse> getDrivingPkRecord(@Field("parameters") String key,
                                                  @Field("v") String v);

    /**
     * PK战绩首页
     */
    @FormUrlEncoded
    @POST("/drive/versus/my/challenge/stat")
    Call<PkWinMostResponse> getDrivingPkWinMostInfo(@Field("parameters") String key,
                                                    @Field("v") String v);

    /**
     * 获取勋章列表
     */
    @FormUrlEncoded
    @POST("/medal/my")
    Call<MyMedalsResponse> getMedals(@Field("parameters") String key, @Field("v") String v);

    /**
     * The edit codes run 1 to 5 with no gap and no zero, and they sit beside editGroup, whose key
     * list includes editType; code 3 stands for both quitting and dismissing a group.
     */
    int EDIT_TYPE_MODIFY_NAME = 1;//修改群名称
    int EDIT_TYPE_JOIN_GROUP = 2;//加入群
    int EDIT_TYPE_QUIT_OR_DISMISS_GROUP = 3;//退群/解散群
    int EDIT_TYPE_INVITE_JOIN_GROUP = 4;//邀请用户加入群
    int EDIT_TYPE_OWNER_DELETE_MEMBER = 5;//踢出群成员

    /**
     * 获取群组设置成员管理
     */
    @FormUrlEncoded
    @POST("/driver/individual/groupSetting")
    Call<PkSettingResponse> getSettingMember(@Field("parameters") String key,
                                             @Field("v") String v);

    /**
     * 群组设置
     */
    String[] PARAM_EDIT_GROUP = {"groupId", "userIds", "groupName", "editType", "ownerId",};

    /**
     * PARAM_EDIT_GROUP ends with a trailing comma, which Java accepts in an array initialiser
     * without adding an element, so it holds exactly five names: groupId, userIds, groupName,
     * editType and ownerId.
     */
    @FormUrlEncoded
    @POST("/driver/individual/editGroup")
    Call<BaseResponse> editGroup(@Field("parameters") String key, @Field("v") String v);

    /**
     * 群组邀请记录
     */
    @FormUrlEncoded
    @POST("/driver/invitation/recordList")
    Call<PkGroupInviteRecordResponse> getRecordList(@Field("parameters") String key,
                                                    @Field("v") String v);

    /**
     * 更新群组邀请记录类型
     */
    String[] PARAM_UPDATE_RECORD_TYPE = {"type", "status", "recordId", "groupId"};

    /**
     * Type updates list four keys (type, status, recordId, groupId), while the read-status update
     * below posts to its own path and likewise returns only BaseResponse.
     */
    @FormUrlEncoded
    @POST("/driver/invitation/updateType")
    Call<BaseResponse> updateInviteRecordType(@Field("parameters") String key,
                                              @Field("v") String v);

    /**
     * 更新群组邀请记录已读状态
     */
    @FormUrlEncoded
    @POST("/driver/invitation/update-read-status")
    Call<BaseResponse> updateInviteRecordReadStatus(@Field("parameters") String key,
                                                    @Field("v") String v);

    /**
     * 挑战
     */
    String[] PARAM_PK_ID = {"groupId"};

    /**
     * Posts to the same /drive/versus/challenge path as sendChallenge further down but parses the
     * reply as CustomResponse instead of BaseResponse. The key list above names groupId, whereas
     * the one above sendChallenge names opponentId.
     */
    @FormUrlEncoded
    @POST("/drive/versus/challenge")
    Call<CustomResponse> challenge(@Field("parameters") String key,
                                   @Field("v") String v);

    /**
     * 获取上周官方群排名
     */
    @FormUrlEncoded
    @POST("/drive/versus/group/lstweek/rank")
    Call<PkOfficialGroupLastWeekRankResponse> getOfficialGroupLastWeekRank(@Field("parameters") String
                                                                                   key,
                                                                           @Field("v") String v);

    /**
     * 立即加入PK
     */
    @FormUrlEncoded
    @POST("/pk/join")
    Call<BaseResponse> joinNow(@Field("parameters") String key,
                               @Field("v") String v);

    /**
     * 勋章-更换路牌徽章
     */
    String[] PARAM_MEDAL_ID = {"medalId"};

    @FormUrlEncoded
    @POST("/medal/usemedal")
    Call<BaseResponse> useMedal(@Field("parameters") String key,
                                @Field("v") String v);

    /**
     * Read side of the cycle rule; the write side, setAutoJoin, posts to /pk/setcyclerule with the
     * keys status and rule and returns BaseResponse instead of PkAutoJoinSettingsResponse.
     */
    @FormUrlEncoded
    @POST("/pk/getcyclerule")
    Call<PkAutoJoinSettingsResponse> getAutoJoinSettings(@Field("parameters") String key,
                                                         @Field("v") String v);

    /**
     * 官方群组本周排名前三
     */
    @FormUrlEncoded
    @POST("/drive/versus/group/curweek/top3")
    Call<PkOfficialGroupCurWeekTop3Response> getOfficialGroupCurWeekTop3(@Field("parameters") String
                                                                                 key,
                                                                         @Field("v") String v);

    /**
     * 获取本周官方群排名信息
     */
    String[] PARAM_GET_PERSON_GROUP_CUR_WEEK_RANK = {"groupId", "id", "pageSize"};

    /**
     * The three keys above are groupId, id and pageSize, and that array sits beside this
     * official-group weekly rank endpoint even though its name mentions a person group.
     */
    @FormUrlEncoded
    @POST("/drive/versus/group/curweek/rank")
    Call<PkOfficialGroupCurWeekRankResponse> getOfficialGroupCurWeekRank(@Field("parameters") String
                                                                                 key,
                                                                         @Field("v") String v);

    /**
     * 历史战绩界面的群组信息列表
     */
    @FormUrlEncoded
    @POST("/drive/versus/group/stat")
    Call<PkMainOfficialGroupResponse> getMainOfficialGroupInfo(@Field("parameters") String key,
                                                               @Field("v") String v);

    /**
     * 历史战绩界面的单挑部分界面
     */
    @FormUrlEncoded
    @POST("/drive/versus/person/info")
    Call<PkMainPersonInfoResponse> getMainPersonInfo(@Field("parameters") String key,
                                                     @Field("v") String v);

    /**
     * 获取挑战我的列表
     */
    String[] PARAM_GET_CHALLENGE_ME_LIST = {"pageSize"};

    /**
     * Only pageSize is listed for this list, with no cursor key such as the recordId used by the
     * record lists above.
     */
    @FormUrlEncoded
    @POST("/drive/versus/challenge-me/list")
    Call<PkChallengeMeListResponse> getChallengeMeList(@Field("parameters") String key,
                                                       @Field("v") String v);


    /**
     * One key, opponentId, accompanies the request below, while the group-level challenge above
     * uses groupId on the same path.
     */
    String[] PARAM_SEND_CHALLENGE = {"opponentId"};

    @FormUrlEncoded
    @POST("/drive/versus/challenge")
    Call<BaseResponse> sendChallenge(@Field("parameters") String key,
                                     @Field("v") String v);

    /**
     * Accepting names the other side by challengerId, whereas sending a challenge names it by
     * opponentId.
     */
    String[] PARAM_ACCEPT_CHALLENGE = {"challengerId"};

    @FormUrlEncoded
    @POST("/drive/versus/challenge/accept")
    Call<BaseResponse> acceptChallenge(@Field("parameters") String key,
                                       @Field("v") String v);

    /**
     * 新勋章已通知
     */
    @FormUrlEncoded
    @POST("/medal/notified")
    Call<BaseResponse> newMedalNotified(@Field("parameters") String key,
                                        @Field("v") String v);

    /**
     * 选择对手挑战
     *
     * @param key param
     * @param v   version
     */
    @FormUrlEncoded
    @POST("/drive/versus/choose/opponent/list")
    Call<PkChooseOpponentListResponse> chooseOpponentList(@Field("parameters") String key,
                                                          @Field("v") String v);

    /**
     * 查看明天挑战者
     */
    @FormUrlEncoded
    @POST("/drive/versus/challenger/show")
    Call<PkTomorrowChallengerResponse> getTomorrowChallenger(@Field("parameters") String key,
                                                             @Field("v") String v);

    String[] PARAM_AUTO_JOIN = {"status", "rule"};

    @FormUrlEncoded
    @POST("/pk/setcyclerule")
    Call<BaseResponse> setAutoJoin(@Field("parameters") String key,
                                   @Field("v") String v);

    /**
     * Vs获取自动配对页信息
     */
    @FormUrlEncoded
    @POST("drive/versus/auto-match/conf")
    Call<PkGetAutoMatchResponse> getAutoMatchSetting(@Field("parameters") String key,
                                                     @Field("v") String v);

    /**
     * Vs保存自动配对开关及配置项
     */
    String[] PARAM_OPEN_AUTO_MATCH = {"openAutoMatch", "versusRule", "dateRange"};

    /**
     * This path starts with a slash, so Retrofit resolves it from the base URL's host root. The
     * matching getAutoMatchSetting above is written without a leading slash and resolves against
     * the base URL's path instead, so the two only land under the same prefix when the base URL
     * has no path.
     */
    @FormUrlEncoded
    @POST("/drive/versus/auto-match/open")
    Call<BaseResponse> openAutoMatch(@Field("parameters") String key,
                                     @Field("v") String v);

    /**
     * 切换挑战赛地区
     */
    String[] PARAM_CHANGE_DISTRICT = {"newDistrict", "longitude", "latitude"};

    /**
     * District change sends newDistrict first, then the same longitude and latitude keys as
     * openPkStatus, and returns only BaseResponse.
     */
    @FormUrlEncoded
    @POST("/drive/versus/district/change")
    Call<BaseResponse> changeDistrict(@Field("parameters") String key,
                                     @Field("v") String v);

}

/*
 * Declares the Retrofit endpoints under /appointDrive. Every method is a form-encoded POST whose
 * body carries two fields: a ready-made parameters string and a v value. Each returns a Call typed
 * to the response class it is decoded into, and nothing is sent until that Call is executed or
 * enqueued. The String arrays group key names for each request. The interface only declares these
 * arrays and never reads them, so a method sends whatever its parameters string already holds.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.IMSyncResponse;
import com.ym.ecpark.httprequest.httpresponse.TeamJoinResponse;
import com.ym.ecpark.httprequest.httpresponse.TitleListResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.BroadcastResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveHomeResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriveSettingResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.DriverFollowResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.MembersResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.RankingResponse;
import com.ym.ecpark.httprequest.httpresponse.invited.RenewTimeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInviteDrive {
    /**
     * A trailing comma in an initializer adds no element, so DRIVE_INDEX_PARAMS has length 2
     * (followUserId, then userMaxOffset). Interface fields are implicitly public static final, but
     * the array elements can still be written, and any change is seen by all code that reads the
     * array.
     */
    String[] DRIVE_INDEX_PARAMS = new String[]{"followUserId", "userMaxOffset",};
    String[] FLEET_NO = new String[]{"fleetNo"};

    /**
     * CREATE_TEAM and DESTINATION_PARAMS share address, longitude and latitude in the same order;
     * CREATE_TEAM adds type as a fourth key.
     */
    String[] CREATE_TEAM = new String[]{"address", "longitude", "latitude", "type"};
    String[] PARAMETER_ACTIVITY = new String[]{"startTime", "endTime",};
    String[] DESTINATION_PARAMS = new String[]{"address", "longitude", "latitude",};
    String[] FLEET_NAME = new String[]{"fleetName",};
    String[] RENEW_TIME = new String[]{"day",};
    /**
     * EXIT_FLEET lists type before fleetNo. FLEET_NO holds fleetNo alone, so the two lists cannot
     * stand in for each other.
     */
    String[] EXIT_FLEET = new String[]{"type", "fleetNo",};
    String[] KICK_MEMBERS_USER_ID = new String[]{"kickUserIds",};

    /**
     * DRIVE_FOLLOW_PARAMS differs from DRIVE_INDEX_PARAMS only in its second key, which is
     * maxOffset here and userMaxOffset there.
     */
    String[] DRIVE_FOLLOW_PARAMS = new String[]{"followUserId", "maxOffset",};

    String[] PERSONAL_TITLE_PARAMS = new String[]{"gameType",};

    @FormUrlEncoded
    @POST("/appointDrive/index")
    Call<DriveHomeResponse> getDriveHomeData(@Field("parameters") String paramsString, @Field("v") String v);
    @FormUrlEncoded
    @POST("/appointDrive/broadcast")
    Call<BroadcastResponse> getBroadcastData(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/follow")
    Call<DriverFollowResponse> carFollow(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/setActivity")
    Call<BaseResponse> startActivity(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/settingIndex")
    Call<DriveSettingResponse> getSettingData(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/setDestination")
    Call<BaseResponse> setDestination(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/setFleet")
    Call<BaseResponse> setFleetName(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/renewTime")
    Call<RenewTimeResponse> renewTime(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/endTeam")
    Call<BaseResponse> exitFleet(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/create")
    Call<BaseResponse> createMotorcade(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * The path segment endTeamTojoin has a lower-case j. URL paths are matched case-sensitively,
     * so keep it exactly as written.
     */
    @FormUrlEncoded
    @POST("/appointDrive/endTeamTojoin")
    Call<TeamJoinResponse> endTeamToJoin(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/join")
    Call<TeamJoinResponse> joinMotorcade(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * kickMembers decodes into MembersResponse rather than BaseResponse.
     */
    @FormUrlEncoded
    @POST("/appointDrive/kick")
    Call<MembersResponse> kickMembers(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * This endpoint and getRankingListActivity decode into the same RankingResponse type, so one
     * response class must fit both payloads.
     */
    @FormUrlEncoded
    @POST("/appointDrive/rankingListAll")
    Call<RankingResponse> getRankingListALL(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/rankingListActivity")
    Call<RankingResponse> getRankingListActivity(@Field("parameters") String paramsString, @Field("v") String v);

    @FormUrlEncoded
    @POST("/appointDrive/driveMedals")
    Call<TitleListResponse> personalTitle(@Field("parameters") String paramsString, @Field("v") String v);

    /**
     * synchronizeIM decodes into IMSyncResponse.
     */
    @FormUrlEncoded
    @POST("/appointDrive/synchronizeIM")
    Call<IMSyncResponse> synchronizeIM(@Field("parameters") String paramsString, @Field("v") String v);

}

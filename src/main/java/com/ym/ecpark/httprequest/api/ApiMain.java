package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.AdvertisementResponse;
import com.ym.ecpark.httprequest.httpresponse.AllCityResponse;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CarWashResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckUpdateGiftResponse;
import com.ym.ecpark.httprequest.httpresponse.HotCityResponse;
import com.ym.ecpark.httprequest.httpresponse.MessageCenterResponse;
import com.ym.ecpark.httprequest.httpresponse.MessageListResponse;
import com.ym.ecpark.httprequest.httpresponse.MineAdResponse;
import com.ym.ecpark.httprequest.httpresponse.MoreCoreServerResponse;
import com.ym.ecpark.httprequest.httpresponse.NewMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.WeatherCityResponse;
import com.ym.ecpark.httprequest.httpresponse.WeatherProvinceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CurrentCityResponse;
import com.ym.ecpark.httprequest.httpresponse.main.FansFollowNumResponse;
import com.ym.ecpark.httprequest.httpresponse.main.HomeInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.HomeNavigationBarResponse;
import com.ym.ecpark.httprequest.httpresponse.main.MainAdResponse;
import com.ym.ecpark.httprequest.httpresponse.main.MainGoodsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OrderListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.ReplaceCardResponse;
import com.ym.ecpark.httprequest.httpresponse.main.SetCityResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.httprequest.httpresponse.main.WedMemberDayResponse;
import com.ym.ecpark.httprequest.httpresponse.member.MineTipResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.router.ext.WebTicketHelper;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the home, mine, city, message and weather screens. Every method is a
 * form-encoded POST with exactly two fields: "parameters" holds the request keys and "v" holds the
 * version. Adding a request key changes the parameters content, not the method signature.
 */
public interface ApiMain {
    /**
     * Check codes are declared as strings, not ints. They run 1 to 12 and then jump to 18 and 19,
     * so a new code cannot be found by adding one to the last. Each value must stay unique.
     */
    String CHECK_OBD_BIND = "1";
    String CHECK_OBD_INSERT = "2";
    String HAS_DRIVE_BEHAVIOR = "3";
    String HAS_FLEET = "4";
    String CHECK_CAR = "5";
    String CHECK_HAS_LICENSE = "6";
    String CHECK_EMERGENCY_STATUS = "7";
    String CHECK_CAR_INFO_STATUS = "8";
    String CHECK_PLATE_NUM_STATUS = "9";
    String CHECK_CAR_MDOULES_STATUS = "10";
    String CHECK_NEW_TRACES = "11";
    String CHECK_CAR_MILEAGE_READ = "12";
    String CHECK_CAR_MESSAGE_COMPLETE = "18";
    String CHECK_OBD_UPGRADE = "19";
    /**
     * Interface fields are implicitly public static final, but array elements stay writable and
     * every caller shares the same array, so treat each array as read-only. This one holds the
     * userId key for getUserInfo; getUserProperty documents the same key.
     */
    String[] USER_INFO_PARAMS = new String[]{"userId"};
    /**
     * Keys for getMainBanner and getMainGoods. Both post to the same /ads/getAds path but parse
     * the reply into different response types. siteType carries a code such as
     * BANNER_SITE_TYPE_HOME "1001" or BANNER_SITE_TYPE_MINE "3003", declared below.
     */
    String[] BANNER_PARAMS = new String[]{"siteType", "pageSize", "page", "cityCode"};
    /**
     * Keys for getHomeBanner, which posts to a separate /czhApp/getBanner path. Unlike
     * BANNER_PARAMS, it sends ip and has no paging keys.
     */
    String[] HOME_BANNER_PARAMS = new String[]{"cityCode", "siteType", "ip"};
    /**
     * cityCode key for getCoreService. getMineServiceModules and getMineAds document the same
     * single key.
     */
    String[] CORE_SERVICE_PARAMS = new String[]{"cityCode"};
    /**
     * cityCode key for getWedMemberDay.
     */
    String[] GET_WED_MEMBER_DAY_PARAMS = new String[]{"cityCode"};
    /**
     * Keys for getCurCity, which sends province and city names but no code.
     */
    String[] CURRENT_CITY_PARAM = new String[]{"provinceName", "cityName"};
    /**
     * Keys for setCity. Compared with CURRENT_CITY_PARAM, it adds userId first and districtName
     * last.
     */
    String[] SET_CITY_PARAM = new String[]{"userId", "provinceName", "cityName", "districtName"};
    /**
     * Keys for getCenterContent: a page number plus the message type.
     */
    String[] MSG_CENTER_CONTENT = new String[]{"page", "msgType"};
    /**
     * Keys for deleteMessageCenterMsg. msgIds is a single string field despite the plural name.
     * setReadMessage documents msgIds alone, without msgType.
     */
    String[] MESSAGE_IDS_OF_MESSAGE_CENTER = new String[]{"msgIds", "msgType"};
    /**
     * province key for getWeatherCity.
     */
    String[] WEATHER_CITY_GET = {"province"};
    /**
     * Single "types" key for getCheck, the /main/check call.
     */
    String[] CHECK_TYPE = new String[]{"types"};
    /**
     * cityCode key for getMyOrder.
     */
    String[] PARAMS_MY_ORDER = new String[]{"cityCode"};
    /**
     * type key for upTipsUpdate.
     */
    String[] PARAMS_UPDATE_TIPS = new String[]{"type"};
    String[] PARAMS_CAPACITY_RECOMMEND = new String[]{"longitude", "latitude", "cityName", "cityCode"};
    /**
     * cityCode key for getMoreServer, whose own javadoc names no keys.
     */
    String[] PARAMS_MORE_SERVER = new String[]{"cityCode"};
    /**
     * Keys for getNavigationBar, which takes both the city code and the city name.
     */
    String[] GET_NAVIGATION_BAR_PARAMS = new String[]{"cityCode", "cityName"};
    /**
     * The oil endpoints abbreviate coordinates as lng and lat, while PARAMS_CAPACITY_RECOMMEND
     * spells out longitude and latitude. Each key must match its own endpoint, so the two
     * spellings are not interchangeable.
     */
    String[] GET_OIL_LIST_PARAMS = new String[]{"lng", "lat", "cityCode", "cityName"};
    /**
     * Keys for getOilDetail. Coordinates come last here, while GET_OIL_LIST_PARAMS puts them
     * first.
     */
    String[] GET_OIL_DETAIL_PARAMS = new String[]{"stationId", "oilCode", "lng", "lat"};

    /**
     * 首页banner
     */
    String BANNER_SITE_TYPE_HOME = "1001";

    /**
     * 我的页面banner
     */
    String BANNER_SITE_TYPE_MINE = "3003";

    /**
     * 获取更多服务
     *
     * @param parameters
     * @param v
     */
    @FormUrlEncoded
    @POST("/yame-apps/main-module/more")
    Call<MoreCoreServerResponse> getMoreServer(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取首页user info
     *
     * @param parameters 参数 userId(用户id)
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/setUserInfo")
    Call<UserInfoResponse> getUserInfo(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取user property数据
     *
     * @param parameters 参数 {userId:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/userproperty")
    Call<UserPropertyResponse> getUserProperty(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取首页banner
     *
     * @param parameters 参数{siteType:"",pageSize:"",page:"",cityCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/ads/getAds")
    Call<MainAdResponse> getMainBanner(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取首页商品推荐
     *
     * @param parameters 参数{siteType:"",pageSize:"",page:"",cityCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/ads/getAds")
    Call<MainGoodsResponse> getMainGoods(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取首页banner
     *
     * @param parameters 参数{cityCode:"",siteType:"",ip:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/czhApp/getBanner")
    Call<AdvertisementResponse> getHomeBanner(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取热门资讯
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/czhApp/information")
    Call<HomeInfoResponse> getHotInformation(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取首页核心服务模块
     *
     * @param parameters 参数{cityCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/yame-apps/main-module/list")
    Call<CoreServiceResponse> getCoreService(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取洗车推荐
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/store/recommend")
    Call<CarWashResponse> getCarWash(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取车险续保
     *
     * @param parameters 参数{}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/vip/tips/list")
    Call<MineTipResponse> getMineTips(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 车险续保更新
     *
     * @param parameters 参数{type:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/vip/tips/update")
    Call<BaseResponse> upTipsUpdate(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取我的核心模块
     *
     * @param parameters 参数{cityCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/yame-apps/getMyModule")
    Call<CoreServiceResponse> getMineServiceModules(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取我的线下广告
     *
     * @param parameters 参数{cityCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/yame-apps/getMyPop")
    Call<MineAdResponse> getMineAds(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取我的订单列表
     *
     * @param parameters 参数{cityCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/czhAPP/my-order")
    Call<OrderListResponse> getMyOrder(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取换卡入口资格
     *
     * @param parameters 参数{}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/cr-application/user-qualification")
    Call<ReplaceCardResponse> getReplaceCardQualification(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取车会员
     *
     * @param parameters 参数{}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/member/info")
    Call<VipLevelResponse> getVipLevel(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取首次更新礼包
     *
     * @param parameters 参数{}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/vip/first-time")
    Call<CheckUpdateGiftResponse> getUpdateGift(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取首页社交信息
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/userSocial-Info")
    Call<UserCheckResponse> checkUserInfo(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取web ticket
     *
     * @param parameters 参数
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/config/get-userTicket")
    Call<WebTicketHelper.WebTicketRespone> getWebTicket(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取会员日数据
     *
     * @param parameters 参数{cityCode:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/yame-apps/custom-module/member-day")
    Call<WedMemberDayResponse> getWedMemberDay(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 检查数据拉取
     *
     * @param parameters 参数{types:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/check")
    Call<CheckResponse> getCheck(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取所有城市
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/allcity")
    Call<AllCityResponse> getAllCites(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取热门城市
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/hotcity")
    Call<HotCityResponse> getHotCites(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取当前城市
     *
     * @param parameters 参数 {provinceName:"",cityName:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/curCity")
    Call<CurrentCityResponse> getCurCity(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取粉丝和关注数
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/socialContact/fans-follow-num")
    Call<FansFollowNumResponse> getFansFollowNum(@Field("parameters") String parameters, @Field("v")
            String v);

    /**
     * 设置城市
     *
     * @param parameters 参数 {userId:"",provinceName:"",cityName:"",districtName:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/setCity")
    Call<SetCityResponse> setCity(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 设置已读消息
     *
     * @param parameters 参数 {msgIds:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/msg/center/read-active-msg")
    Call<BaseResponse> setReadMessage(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取各项新消息
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/main/newmsg")
    Call<NewMsgResponse> getNewMsg(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取消息中心数据
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/msg/center/index")
    Call<MessageCenterResponse> getCenterMsg(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取消息中心删除消息
     *
     * @param parameters 参数 {msgIds:"", msgType:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/msg/center/delete")
    Call<BaseResponse> deleteMessageCenterMsg(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取消息中心消息详情
     *
     * @param parameters 参数 {page:"", msgType:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/msg/center/content")
    Call<MessageListResponse> getCenterContent(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取天气省份列表
     *
     * @param parameters 参数 {}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/weather/province/get")
    Call<WeatherProvinceResponse> getWeatherProvince(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取天气城市
     *
     * @param parameters 参数 {province:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/weather/city/get")
    Call<WeatherCityResponse> getWeatherCity(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取主页导航栏
     *
     * @param parameters 参数 {cityCode:"",cityName:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/yame-apps/navigation-bar/list")
    Call<HomeNavigationBarResponse> getNavigationBar(@Field("parameters") String parameters, @Field("v") String v);

    /**
     * 获取加油站列表
     *
     * @param parameters 参数 {lng:"",lat:"",cityCode:"",cityName:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/oil/station-list")
    Call<OilListResponse> getOilList(@Field("parameters") String parameters, @Field("v") String v);


    /**
     * 获取加油站详情
     *
     * @param parameters 参数 {stationId:"",oilCode:"",lng:"",lat:""}
     * @param v          版本
     */
    @FormUrlEncoded
    @POST("/oil/station-detail-url")
    Call<OilDetailResponse> getOilDetail(@Field("parameters") String parameters, @Field("v") String v);
}

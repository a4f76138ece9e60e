/*
 * Declares the Retrofit endpoints for the member center: coupons, tasks, sign-in, VIP levels and
 * benefits, points conversion, delivery addresses and account actions. Every method is a
 * form-encoded POST that carries its arguments in just two form fields, "parameters" and "v". Each
 * returns a Retrofit Call whose body is converted into the named response class. The string-array
 * constants hold request key names, but the interface never reads them, so pairing an array with a
 * method is left to the caller that builds the "parameters" string. Nothing is sent until the
 * returned Call is executed or enqueued.
 */
package com.ym.ecpark.httprequest.api;

import com.ym.ecpark.httprequest.httpresponse.AccountResponse;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.member.AddressDeliveryResponse;
import com.ym.ecpark.httprequest.httpresponse.member.AddressListResponse;
import com.ym.ecpark.httprequest.httpresponse.member.CheckTaskStatusResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionAdResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionGoodsDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.member.CouponResponse;
import com.ym.ecpark.httprequest.httpresponse.member.CouponTypeResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ExchangeListResponse;
import com.ym.ecpark.httprequest.httpresponse.member.MemberActivityResponse;
import com.ym.ecpark.httprequest.httpresponse.member.OilCoinLogsResponse;
import com.ym.ecpark.httprequest.httpresponse.member.OilPointLogsResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ReceiveLuckyBagResponse;
import com.ym.ecpark.httprequest.httpresponse.member.RewardRecordResponse;
import com.ym.ecpark.httprequest.httpresponse.member.SignInInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.member.SignInResponse;
import com.ym.ecpark.httprequest.httpresponse.member.TaskResponse;
import com.ym.ecpark.httprequest.httpresponse.member.UpgradePackResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipBenefitResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipFlowResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipRightsResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipUpdateResponse;
import com.ym.ecpark.httprequest.httpresponse.member.WelfareResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 会员中心接口
 */
public interface ApiMember {
    /**
     * page and pageSize recur in the task, recommend, record and VIP log arrays below, and each
     * array spells them out separately, so renaming a paging key means editing every array that
     * lists it. Not every list uses these keys: the sign-in reward list pages with page and
     * page_row, and the welfare list uses pageNum and pageSize.
     */
    String[] PARAMS_GET_COUPON_LIST = {"typeId", "timeType", "status", "page", "pageSize"};// 获取优惠券列表
    String[] PARAMS_GET_TASK_LIST = {"type", "page", "pageSize"};// 任务中心
    String[] PARAMS_GET_REWARD = {"taskId"};// 领取任务奖励
    String[] PARAMS_GET_TASK_STATUS = {"taskId"};// 获取任务状态

    String[] PARAMS_GET_EXCHANGE_LIST = {"rwType"};
    /**
     * exchangeGift, not getExchangeList, is the method whose body is parsed as
     * ExchangeListResponse; getExchangeList yields only a BaseResponse.
     */
    String[] PARAMS_EXCHANGE_GIFT = {"exchangesId", "account", "type","recordId"};// 兑换
    String[] PARAMS_GET_SIGN_REWARD_LIST = {"page", "page_row"};// 签到奖励记录
    String[] PARAMS_SET_SWITCH_STATUS = {"status"};//设置签到提醒
    String[] PARAMS_GET_WELFARE_PARAMS = {"pageNum", "pageSize"};//获取会员福利
    String[] PARAMS_RECEIVE_WELFARE_PARAMS = {"welfareId"};//领取会员福利
    String[] GET_LUCKY_BAG_PARAMS = {"privilegeId"};//领取幸运包
    String[] GET_RECOMMEND_PARAMS = {"type", "page", "pageSize"};//文章推荐列表
    String[] GET_RECORD_PARAMS = {"page", "pageSize"};//积分换领记录
    String[] GET_CONVERSION_RECEIVE_PARAMS = {"conversionId"};//积分换领领取
    String[] RECEIVE_GIFT_PARAMS = {"userGiftPackIdList"};//升级礼包列表领取
    String[] VIP_LOGS_PARAMS = {
            "page",
            "pageSize"
    };//查询vip历史变更记录

    String[] ADDRESS_ADD_PARAMS = {
            "conversionLogId",
            "append",
            "receiver",
            "receiverMobile",
            "address",
            "area"
    };//完善地址

    /**
     * Eight keys. The trailing comma after source is legal in a Java array initializer and adds no
     * empty entry. switchAccount is the only method in this interface that also takes a header, so
     * its request carries data both in the form body and in the mark-mobile header.
     */
    String[] SWITCH_ACCOUNT_PARAMS = {
            "oldAccount",
            "newAccount",
            "pushToken",
            "newAccessToken",
            "deviceModel",
            "deviceSystem",
            "model",
            "source",
    };//切换账号

    String[] COLLECT_ACCOUNT_PARAMS = {
            "type",
            "deviceId",
            "account"};//信息收集

    /**
     * Both keys travel inside the single parameters field. logoffAccount posts to /cancel-account
     * directly at the root, not under an /account or /member prefix.
     */
    String[] LOGOFF_ACCOUNT_PARAMS = {
            "smsCode",
            "mobileNo"};//注销账号


    @FormUrlEncoded
    @POST("/coupon-package/coupon-type/list")
    Call<CouponResponse> getCouponList(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * The Call returned here, like every one in this interface, can be executed only once.
     * Retrying the same request needs clone().
     */
    @FormUrlEncoded
    @POST("/vip/member-activity")
    Call<MemberActivityResponse> getActivity(@Field("parameters") String parameters, @Field("v") String version);//获取弹窗信息


    @FormUrlEncoded
    @POST("/vip/my-task")
    Call<TaskResponse> getTaskList(@Field("parameters") String parameters, @Field("v") String version);// 任务中心

    /**
     * Only what BaseResponse models is read from the reply. A caller that needs more data from
     * this endpoint must declare a more specific response class.
     */
    @FormUrlEncoded
    @POST("/vip/get-reward")
    Call<BaseResponse> getReceiveAward(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/get-advertisements")
    Call<ConversionAdResponse> getConversionAd(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * Posts to /coupon-package/coupon-type and parses CouponTypeResponse, whereas getCouponList
     * adds /list to the same path and parses CouponResponse.
     */
    @FormUrlEncoded
    @POST("/coupon-package/coupon-type")
    Call<CouponTypeResponse> getCouponTypeList(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/task-status")
    Call<CheckTaskStatusResponse> getTaskStatus(@Field("parameters") String parameters, @Field("v") String version);


    @FormUrlEncoded
    @POST("/coupon-package/coupon-transfer")
    Call<BaseResponse> transCoupon(@Field("parameters") String parameters, @Field("v") String version);


    @FormUrlEncoded
    @POST("/sign-in/exchange")
    Call<ExchangeListResponse> exchangeGift(@Field("parameters") String parameters, @Field("v") String version);


    @FormUrlEncoded
    @POST("/sign-in/user-exchange-list")
    Call<BaseResponse> getExchangeList(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/sign-in/user-sign")
    Call<SignInResponse> signIn(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/sign-in/user-sign-info")
    Call<SignInInfoResponse> getSignInfo(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/sign-in/user-reward-list")
    Call<RewardRecordResponse> getSignRewardList(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/sign-in/sign-remind-switch")
    Call<BaseResponse> setSwitchStatus(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/info")
    Call<VipLevelResponse> getVipInfo(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/version-change")
    Call<VipUpdateResponse> getVipVersionData(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/privileges")
    Call<VipRightsResponse> getAllRights(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/user-privileges")
    Call<VipBenefitResponse> getBenefit(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/welfare-list")
    Call<WelfareResponse> getWelfare(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/receive-bag")
    Call<ReceiveLuckyBagResponse> getLuckyBag(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/receive-package")
    Call<UpgradePackResponse> getUpgradeGift(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/send-welfare")
    Call<BaseResponse> receiveWelfare(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/send-flow")
    Call<VipFlowResponse> getMemberFlow(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * Uses the /vip/coin-logs path and the member package's OilCoinLogsResponse.
     * ApiOil.getOilCoinLogs reaches /oilcoin/logs and parses a different class with the same
     * simple name, so the two calls are not interchangeable. getPointsLogs and
     * ApiOil.getOilPointLogs relate in the same way.
     */
    @FormUrlEncoded
    @POST("/vip/coin-logs")
    Call<OilCoinLogsResponse> getCoinLogs(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/credit-logs")
    Call<OilPointLogsResponse> getPointsLogs(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/conversion/list")
    Call<ConversionRecommendResponse> getRecommendList(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/conversion/record")
    Call<ConversionRecordResponse> getRecord(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/conversion/exchange")
    Call<BaseResponse> getConversionReceive(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/conversion/detail")
    Call<ConversionGoodsDetailResponse> getConversionGoodsDetail(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/conversion-log/logistics-number")
    Call<BaseResponse> getConversionLogisticsNumber(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/receive/gift-list")
    Call<BaseResponse> receiveUpgradeList(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * The two address lookups differ in both path and response class. This one hits
     * /vip/address/list and parses AddressListResponse, while getAddressList hits
     * /vip/address/user-list and parses AddressDeliveryResponse.
     */
    @FormUrlEncoded
    @POST("/vip/address/list")
    Call<AddressListResponse> getConversionAddressList(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/address/add")
    Call<BaseResponse> addAddress(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/vip/address/user-list")
    Call<AddressDeliveryResponse> getAddressList(@Field("parameters") String parameters, @Field("v") String version);

    /**
     * The mobile argument is sent as the mark-mobile HTTP header, not inside parameters. Retrofit
     * omits the header entirely when the value is null.
     */
    @FormUrlEncoded
    @POST("/account/switch")
    Call<AccountResponse> switchAccount(@Field("parameters") String parameters, @Field("v") String version, @Header("mark-mobile") String mobile);

    @FormUrlEncoded
    @POST("/account/collect")
    Call<BaseResponse> collectAccount(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/cancel-account")
    Call<BaseResponse> logoffAccount(@Field("parameters") String parameters, @Field("v") String version);

    @FormUrlEncoded
    @POST("/member/new-version")
    Call<BaseResponse> switchToNewVip(@Field("parameters") String parameters, @Field("v") String version);

}

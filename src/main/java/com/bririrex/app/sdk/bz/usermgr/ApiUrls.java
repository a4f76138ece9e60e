/*
 * Builds the server endpoint strings once, when the class is initialized, by appending fixed paths
 * to the prefixes inherited from ApiEnvironment. Five non-final bases (resBaseUrl, httpsApiV2Url,
 * apiV1Url, httpsApiV1Url, apiV2Url) come first, and each other constant is built from a base or
 * straight from apiHttpPre, so a base must be declared above every constant that reads it. Values
 * are copied at initialization, so prefixes changed later through setApiPrefix do not reach these
 * strings. Strings containing %s or %d are format patterns; under String.format their arguments
 * fill the slots left to right.
 */
package com.bririrex.app.sdk.bz.usermgr;

/**
 * Subclassing ApiEnvironment lets the initializers read its prefix fields without qualification;
 * the class adds no methods.
 */
public class ApiUrls extends ApiEnvironment {
	
	/**
	 * Neither resBaseUrl nor httpsApiV2Url is read by any other constant here, so reassigning them
	 * changes only themselves.
	 */
	public static String resBaseUrl = apiHttpPre + "/res/";
	public static String httpsApiV2Url = apiHttpsPre + "/api/v2/";
	/**api接口v1版本地址前缀*/
    public static String apiV1Url = apiHttpPre + "/api/v1/";
    /**
     * With https prefix H this is H + "/api/v1/"; constants built on it go to the https prefix,
     * those built on apiV1Url to the http one.
     */
    public static String httpsApiV1Url = apiHttpsPre + "/api/v1/";
    /**
     * apiV2Url is also read by ExtApiUrls, so initializing ExtApiUrls triggers this class's
     * initialization too.
     */
    public static String apiV2Url = apiHttpPre + "/api/v2/";
    /**
     * Reads httpsApiV1Url, declared above; if this line moved above it, the field would still be
     * null and string concatenation would yield "nullpoint/points".
     */
    public static final String pointsUrl = httpsApiV1Url + "point/points";
    /**
     * One %s slot at the end of the path; topCurWeekUrl below has the same shape.
     */
    public static final String topTotalUrl = httpsApiV1Url + "point/top/total/%s";
    public static final String topCurWeekUrl = httpsApiV1Url + "point/top/curweek/%s";
	
	/*access*/
	public static final String logoutUrl = ApiUrls.apiHttpPre + "/logout";
	
	/*feedback*/
	public static final String feedbackAllUrl = ApiUrls.apiHttpPre + "/api/v1/feedback/all";
	/**
	 * The feedback strings append a literal "/api/v1/" to apiHttpPre, so they equal apiV1Url-based
	 * paths in value but do not read apiV1Url itself.
	 */
	public static final String feedbackNewMsgUrl = ApiUrls.apiHttpPre + "/api/v1/feedback/msg/new";
	public static final String feedbackByIdUrl = ApiUrls.apiHttpPre + "/api/v1/feedback/%s";
	/**
	 * feedbackMsgUrl and feedbackMsgSendUrl are built from identical parts and hold equal strings.
	 */
	public static final String feedbackMsgUrl = ApiUrls.apiHttpPre + "/api/v1/feedback/msg";
	/**
	 * The slot sits inside the path, between "feedback/" and "/msgs", not at the end.
	 */
	public static final String feedbackMsgsUrl = ApiUrls.apiHttpPre + "/api/v1/feedback/%s/msgs";
	public static final String feedbackMsgSendUrl = ApiUrls.apiHttpPre + "/api/v1/feedback/msg";
	
	/**config*/
	public static final String configUrl = apiV1Url + "config/%s";
	
	/** 上传日志 **/
	public static final String uploadLogUrl = ApiUrls.apiHttpPre + "/upload/log/single";

	/**存储资源*/
	public static final String resFragmentUrl = apiV1Url + "storage/res/fragment";
	/**
	 * Storage resource paths go to the http prefix through apiV1Url; for an http prefix P this one
	 * is P + "/api/v1/storage/res/category".
	 */
	public static final String resCategoryUrl = apiV1Url + "storage/res/category";
	public static final String resCategoryFragmentsUrl = apiV1Url + "storage/res/category/fragments";
	public static final String resLocFragmentsUrl = apiV1Url + "storage/res/loc/fragments";
	public static final String shopsGpsUrl = apiV1Url + "oto/shops/gps";
	public static final String trafficGpsUrl = apiV1Url + "traffic/gps";
	public static final String trafficWfruleUrl = apiV1Url + "traffic/wfrule/%s";
	public static final String resTopFragmentsUrl = apiV1Url + "storage/res/top/fragments";
	public static final String resHotFragmentsUrl = apiV1Url + "storage/res/hot/fragments";
	public static final String resEnshrineFragmentsUrl = apiV1Url + "storage/res/enshrine/fragments";
	public static final String resFragmentByIdUrl = apiV1Url + "storage/res/fragment/%s";
	/**
	 * The slot comes before the trailing "/exist" segment.
	 */
	public static final String resFragmentExistUrl = apiV1Url + "storage/res/fragment/%s/exist";
	public static final String resFragmentCountUrl = apiV1Url + "storage/res/fragment/count/%s";
	public static final String resFragmentAddViewCountUrl = apiV1Url + "storage/res/fragment/addviewcount/%s";
	/**
	 * Slot in mid-path, followed by "/comments".
	 */
	public static final String resFragmentCommentsUrl = apiV1Url + "storage/res/fragment/%s/comments";
	public static final String resCommentUrl = apiV1Url + "storage/res/comment";
	/**
	 * Slot between "fav/" and "/fragment"; resEnshrineFragmentByIdUrl below follows the same
	 * pattern.
	 */
	public static final String resFavFragmentUrl = apiV1Url + "storage/res/fav/%s/fragment";
	public static final String resFavUrl = apiV1Url + "storage/res/resfav";
	public static final String resFavByIdUrl = apiV1Url + "storage/res/resfav/%s";
	public static final String resEnshrineFragmentByIdUrl = apiV1Url + "storage/res/enshrine/%s/fragment";
	public static final String resEnshrineUrl = apiV1Url + "storage/res/enshrine";
	public static final String resEnshrineByIdUrl = apiV1Url + "storage/res/enshrine/%s";
	public static final String resFavUserUrl = apiV1Url + "storage/res/resfav/user";
	/**
	 * The resfrag message paths share "storage/res/msg/resfrag" and differ only by a trailing
	 * "/del" or "/count".
	 */
	public static final String resMsgFragUrl = apiV1Url + "storage/res/msg/resfrag";
	public static final String resMsgFragDelUrl = apiV1Url + "storage/res/msg/resfrag/del";
	public static final String resMsgFragCountUrl = apiV1Url + "storage/res/msg/resfrag/count";
	public static final String travelInfoUrl = apiV1Url + "storage/res/stroy/travelinfo/%s";
	/**
	 * Has no slot, unlike travelInfoUrl above, which takes one.
	 */
	public static final String travelInfoLatestUrl = apiV1Url + "storage/res/stroy/travelinfo/lastest";
	/**
	 * Two %s slots, so String.format needs two arguments, supplied in the order they appear in the
	 * path.
	 */
	public static final String resFragmentReportUrl = apiV1Url + "storage/res/fragment/report/%s/%s";
	
	/*traffic*/
	public static final String trafficEvtUrl = apiV1Url + "traffic/evt/%s";
	
	/**用户消息*/
	public static final String msgAllNewUrl = apiV1Url + "msg/all/new";
	/**
	 * Ends with "msg/" and has no slot, so any further segment has to be appended to the string.
	 */
	public static final String msgUrl = apiV1Url + "msg/";
	
	/*location*/
	public static final String locationGeoUrl = apiV1Url + "location/geo";
	
	/*tool*/
	public static final String toolUuidFreeUrl = apiV1Url + "tool/uuid/free";
	
	/*subtitles*/
	public static final String subtitlesListUrl = ApiUrls.apiV1Url + "subtitles/list";
	
	/*termdev*/
	public static final String termdevStatusUrl = ApiUrls.apiV1Url + "termdev/status";
	/**
	 * Two slots, filled left to right after "termdev/status/".
	 */
	public static final String termdevStatusByIdUrl = ApiUrls.apiV1Url + "termdev/status/%s/%s";
	
	/*functionStats*/
	public static final String functionStatsFrequencyUrl = ApiUrls.apiV1Url + "function/statistics/frequency";
	
	/**http api*/
	public static final String loginUrl = apiHttpPre + "/d/api/v1/account/login";
	/**
	 * Account, registration and upload-token paths from here use httpsApiV1Url and so the https
	 * prefix, unlike loginUrl just above, which is built on apiHttpPre with an extra "/d" segment.
	 */
	public static final String accountUserUrl = httpsApiV1Url + "account/user";
	public static final String registEmailUrl = httpsApiV1Url + "account/regist/email";
	public static final String feedbackApiUrl = httpsApiV1Url + "feedback";
	public static final String accountUserReportUrl = httpsApiV1Url + "account/user/report";
	public static final String accountUserByIdUrl = httpsApiV1Url + "account/user/%s";
	public static final String accountVcodeUrl = httpsApiV1Url + "account/vcode/%s";
	public static final String accountResetUrl = httpsApiV1Url + "account/reset";
	public static final String accountResetEmailUrl = httpsApiV1Url + "account/reset/email";
	public static final String qiniuUploadTokenUrl = httpsApiV1Url + "storage/qiniuuptoken";
	public static final String qqUploadTokenUrl = httpsApiV1Url + "storage/qquptoken";
	public static final String termclientUrl = httpsApiV1Url + "termclient/%s";
	/**
	 * The parentheses around the literal do not change the result.
	 */
	public static final String uploadTokenUrl = httpsApiV1Url + ("storage/uptoken");
	public static final String termdevUrl = httpsApiV1Url + "termdev/%s";
	/**
	 * Sits among https entries but reads apiV1Url, so it goes to the http prefix.
	 */
	public static final String trafficAddrUrl = ApiUrls.apiV1Url + "traffic/addr";
	
	/*attention*/
	public static final String attentionAddUrl = ApiUrls.apiV1Url + "attention/add";
	/**
	 * The attention and active paths that follow all go through apiV1Url and so to the http
	 * prefix.
	 */
	public static final String attentionCancelUrl = ApiUrls.apiV1Url + "attention/cancel";
	public static final String attentionFollowUrl = ApiUrls.apiV1Url + "attention/follow";
    public static final String attentionFansUrl = ApiUrls.apiV1Url + "attention/fans";
    public static final String attentionCountUrl = ApiUrls.apiV1Url + "attention/count";
    public static final String attentionAlreadyUrl = ApiUrls.apiV1Url + "attention/already";
    public static final String attentionReferrerUrl = ApiUrls.apiV1Url + "attention/referrer";
    public static final String attentionShareUrl = ApiUrls.apiV1Url + "attention/share";
    
    
    /*active*/
    public static final String activeCreateUrl = ApiUrls.apiV1Url + "active/create";
    public static final String activeUpdateUrl = ApiUrls.apiV1Url + "active/update";
    public static final String activeCancelUrl = ApiUrls.apiV1Url + "active/cancel";
    public static final String activeDetailUrl = ApiUrls.apiV1Url + "active/detail";
    public static final String activeParticipateUrl = ApiUrls.apiV1Url + "active/participate";
    public static final String activeJoinUrl = ApiUrls.apiV1Url + "active/join";
    public static final String activeCollectUrl = ApiUrls.apiV1Url + "active/collect";
    public static final String activeReferrerUrl = ApiUrls.apiV1Url + "active/referrer";
    public static final String activeOutUrl = ApiUrls.apiV1Url + "active/out";
    public static final String activeStopUrl = ApiUrls.apiV1Url + "active/stop";
	
    /*version*/
	public static final String versionCheckUrl = apiHttpPre + "/version/api/v2/version/check";
	
	/*account*/
	public static final String accountSecrecyAddUrl = ApiUrls.httpsApiV1Url + "account/secrecy/add";
	/**
	 * Secrecy endpoints use the https base.
	 */
	public static final String accountSecrecyInfoUrl = ApiUrls.httpsApiV1Url + "account/secrecy/info";
	
	/*交通*/
	public static final String trafficCarAddUrl = ApiUrls.httpsApiV1Url + "traffic/car/add";
	/**
	 * Traffic paths through trafficCarHandleUrl use httpsApiV1Url; from trafficAllCarInfoUrl on
	 * they switch to apiV1Url.
	 */
	public static final String trafficDetailUrl = ApiUrls.httpsApiV1Url + "traffic/detail";
	public static final String trafficCarDeleteUrl = ApiUrls.httpsApiV1Url + "traffic/car/delete";
    public static final String trafficProvinceUrl = ApiUrls.httpsApiV1Url + "traffic/province";
    public static final String trafficCityUrl = ApiUrls.httpsApiV1Url + "traffic/city";
    public static final String trafficRecordUrl = ApiUrls.httpsApiV1Url + "traffic/record";
    public static final String trafficCarHandleUrl = ApiUrls.httpsApiV1Url + "traffic/car/handle";
    public static final String trafficAllCarInfoUrl = ApiUrls.apiV1Url + "traffic/all/car/info";
    public static final String trafficCarOwnerAddUrl = ApiUrls.apiV1Url + "traffic/carOwner/add";
    public static final String trafficCarOwnerNeedUrl = ApiUrls.apiV1Url + "traffic/carOwner/need";
    public static final String trafficOrderListUrl = ApiUrls.apiV1Url + "traffic/order/list";
    public static final String trafficOrderDetailUrl = ApiUrls.apiV1Url + "traffic/order/detail";
    public static final String trafficOrderDeleteUrl = ApiUrls.apiV1Url + "traffic/order/delete";
    public static final String trafficApplyRefundUrl = ApiUrls.apiV1Url + "traffic/apply/refund";
    public static final String trafficOrderDetailByVioIdUrl = ApiUrls.apiV1Url + "traffic/order/detail/byVioId";
    
    /*积分商城*/
    public static final String gradeCouponUrl = ApiUrls.apiV1Url + "grade/coupon";
    /**
     * Uses %d, so String.format needs an integer argument here; a String would throw
     * IllegalFormatConversionException.
     */
    public static final String gradeCouponStatusUrl = ApiUrls.apiV1Url + "grade/coupon/status/%d";
    public static final String gradeTaskListUrl = ApiUrls.apiV1Url + "grade/task/list";
    public static final String gradeTaskFinishUrl = ApiUrls.apiV1Url + "grade/task/finish";
    
    /**
     * Item endpoints on apiV1Url; the delete, coupon, detail and gold paths each take one %s.
     */
    public static final String itemReceiverAddressUrl = ApiUrls.apiV1Url + "item/receiver/address";
    public static final String itemUpdateAddressUrl = ApiUrls.apiV1Url + "item/update/address";
    public static final String itemDeleteAddressUrl = ApiUrls.apiV1Url + "item/delete/address/%s";
    public static final String itemOrderCouponUrl = ApiUrls.apiV1Url + "item/order/coupon/%s";
    public static final String itemQueryPrizeUrl = ApiUrls.apiV1Url + "item/query/prize";
    public static final String itemDetailInfoUrl = ApiUrls.apiV1Url + "item/detail/info/%s";
    public static final String itemExpenseGoldUrl = ApiUrls.apiV1Url + "item/expense/gold/%s";
    public static final String itemSaveOrderUrl = ApiUrls.apiV1Url + "item/save/order";
    public static final String itemOrderListUrl = ApiUrls.apiV1Url + "item/order/list";
    
    /**
     * trafficAutoSwitchByIdUrl adds one slot to the same path that trafficAutoSwitchUrl holds
     * bare.
     */
    public static final String trafficAutoSwitchByIdUrl = ApiUrls.apiV1Url + "traffic/autoswitch/%s";
    public static final String trafficAutoSwitchUrl = ApiUrls.apiV1Url + "traffic/autoswitch";
    /*轨迹*/
    public static final String trackSaveUrl = ApiUrls.apiV1Url + "track/save";
    /**
     * Track paths on apiV1Url; in this group only trackDeleteUrl and trackFindUrl take a slot.
     */
    public static final String trackUpdateListUrl = ApiUrls.apiV1Url + "track/update/list";
    public static final String trackListInfoUrl = ApiUrls.apiV1Url + "track/list/info";
    /**
     * trackDeleteUrl and trackDeleteListUrl differ only in the last segment: a slot versus the
     * literal "list".
     */
    public static final String trackDeleteUrl = ApiUrls.apiV1Url + "track/delete/%s";
    public static final String trackDeleteListUrl = ApiUrls.apiV1Url + "track/delete/list";
    public static final String trackQueryGradeUrl = ApiUrls.apiV1Url + "track/query/grade";
    public static final String trackFindUrl = ApiUrls.apiV1Url + "track/find/%s";
    public static final String trackTotalInfoUrl = ApiUrls.apiV1Url + "track/total/info";

    /*Y 账号*/
    public static final String yaccountSendMsgUrl = ApiUrls.apiV1Url + "yaccount/sendMsg";
    public static final String yaccountFindAidUrl = ApiUrls.apiV1Url + "yaccount/findAid";
    public static final String yaccountUserUrl = ApiUrls.apiV1Url + "yaccount/user";
    public static final String yaccountCamaraBindUrl = ApiUrls.apiV1Url + "yaccount/camara/bind";
    public static final String yaccountCamaraUnbindUrl = ApiUrls.apiV1Url + "yaccount/camara/unbind";
    /**
     * Two slots in order after "camara/"; the same shape recurs in the publicStatus and report
     * entries.
     */
    public static final String yaccountCamaraByIdUrl = ApiUrls.apiV1Url + "yaccount/camara/%s/%s";
    public static final String yaccountCamaraPublicStatusUrl = ApiUrls.apiV1Url + "yaccount/camara/publicStatus/%s/%s";
    public static final String yaccountLivePersonsUrl = ApiUrls.apiV1Url + "yaccount/livePersons/%s";
    public static final String yaccountTotalWatchersUrl = ApiUrls.apiV1Url + "yaccount/totalWatchers/%s";
    public static final String yaccountGpsUrl = ApiUrls.apiV1Url + "yaccount/gps";
    public static final String yaccountLiveUrl = ApiUrls.apiV1Url + "yaccount/liveUrl/%s";
    public static final String yaccountAddWatcherUrl = ApiUrls.apiV1Url + "yaccount/addWatcher";
    public static final String yaccountLeaveWatcherUrl = ApiUrls.apiV1Url + "yaccount/leaveWatcher";
    public static final String yaccountCamaraShareStatusUrl = ApiUrls.apiV1Url + "yaccount/camara/shareStatus";
    /**
     * Three slots, supplied left to right.
     */
    public static final String yaccountFwLiveUrl = ApiUrls.apiV1Url + "yaccount/fwLive/%s/%s/%s";
    public static final String yaccountCamaraSfOrspUrl = ApiUrls.apiV1Url + "yaccount/camara/sfORsp/%s";
    /**
     * Holds the same string as yaccountCheckHeartByIdUrl further down.
     */
    public static final String yaccountCheckHeartUrl = ApiUrls.apiV1Url + "yaccount/checkHeart/%s";
    public static final String yaccountReportUrl = ApiUrls.apiV1Url + "yaccount/report/%s/%s";
    public static final String yaccountUnbindUrl = ApiUrls.apiV1Url + "yaccount/unbind/%s";
    /**
     * yaccountBindByIdUrl carries a slot, while yaccountBindUrl below ends in "bind/" with none,
     * leaving the segment to be appended.
     */
    public static final String yaccountBindByIdUrl = ApiUrls.apiV1Url + "yaccount/bind/%s";
    public static final String yaccountBindUrl = ApiUrls.apiV1Url + "yaccount/bind/";

    /*物联卡*/
    public static final String simQueryFlowUrl  =ApiUrls.apiV1Url + "sim/queryFlow/";
    /**
     * The sim group mixes bases: some go through apiV1Url (http) and others through httpsApiV1Url,
     * so check which one an entry uses before moving it.
     */
    public static final String simQueryRatePlanUrl  =ApiUrls.apiV1Url + "sim/queryRatePlan/";
    /**
     * Several sim paths end with a slash and no slot, so the following segment must be appended to
     * the string.
     */
    public static final String simFirstActionUrl  =ApiUrls.httpsApiV1Url + "sim/firstAction/";

    public static final String simCheckStatusUrl =ApiUrls.httpsApiV1Url + "sim/checkStatus/";
    public static final String simQueryEventUrl  =ApiUrls.httpsApiV1Url + "sim/query/event";
    /**
     * Same path as simQueryFlowUrl, but on the https base.
     */
    public static final String simQueryFlowV1Url  =ApiUrls.httpsApiV1Url + "sim/queryFlow/";
    /**
     * Unlike simQueryRatePlanUrl, this has no trailing slash.
     */
    public static final String simQueryRatePlanListUrl  =ApiUrls.apiV1Url + "sim/queryRatePlan";
    public static final String simDeviceIsOnlineUrl  =ApiUrls.apiV1Url + "sim/deviceIsOnline";
    public static final String simSendSmsUrl =ApiUrls.apiV1Url + "sim/sendSMS";

    /**
     * From here to simQueryLimitFlowUrl every path uses httpsApiV1Url.
     */
    public static final String simQueryPurchasedRatePlanUrl =ApiUrls.httpsApiV1Url + "sim/queryPurchasedRatePlan";
    public static final String simQuerySalesRatePlanUrl =ApiUrls.httpsApiV1Url + "sim/querySalesRatePlan";
    public static final String simOrderEnsureUrl =ApiUrls.httpsApiV1Url + "sim/orderEnsure";
    public static final String simPerMonthFlowUrl =ApiUrls.httpsApiV1Url + "sim/perMonthFlow";
    public static final String simQueryDiscountUrl =ApiUrls.httpsApiV1Url + "sim/queryDiscount";

    public static final String simBuyRatePlanUrl =ApiUrls.httpsApiV1Url + "sim/buyRatePlan";
    public static final String simCreateOrderUrl =ApiUrls.httpsApiV1Url + "sim/createOrder";
    public static final String simChangeToDeactiveUrl =ApiUrls.httpsApiV1Url + "sim/changeToDeactive";
    public static final String simActivationUrl =ApiUrls.httpsApiV1Url + "sim/activation";
    public static final String simQueryLimitFlowUrl =ApiUrls.httpsApiV1Url + "sim/queryLimitFlow";

    /*人生轨迹等级相关接口*/
    public static final String gradePrivilegeUrl = ApiUrls.apiV1Url + "grade/privilege";
    /**
     * Grade and track ranking paths on apiV1Url; among these grade paths gradeRulesByIdUrl is the
     * only one with a slot.
     */
    public static final String gradeExperienceRankUrl = ApiUrls.apiV1Url + "grade/experience/rank";
    public static final String gradeRulesUrl = ApiUrls.apiV1Url + "grade/rules";
    public static final String gradeRulesByIdUrl = ApiUrls.apiV1Url + "grade/rules/%s";
    public static final String gradeAddExperienceUrl = ApiUrls.apiV1Url + "grade/add/experience";
    public static final String trackDayScoreUrl = ApiUrls.apiV1Url + "track/day/score";
    public static final String trackRankUrl = ApiUrls.apiV1Url + "track/rank";
    public static final String configBootscreenUrl = ApiUrls.apiV1Url + "config/get/bootscreen";
	/**
	 * The authorityMgr paths have no slots and go to the http prefix.
	 */
	public static final String termdevAuthBindDevsUrl = ApiUrls.apiV1Url + "termdev/authorityMgr/bindDevs";
	public static final String termdevAuthQueryUserDevsUrl = ApiUrls.apiV1Url + "termdev/authorityMgr/queryUserDevs";
	public static final String termdevAuthDeleteDevsUrl = ApiUrls.apiV1Url + "termdev/authorityMgr/deleteDevs";
	public static final String termdevAuthUserAndDevAuthorizationUrl = ApiUrls.apiV1Url + "termdev/authorityMgr/userAndDevAuthorization";
	public static final String termdevAuthCheckDevAuthorityUrl = ApiUrls.apiV1Url + "termdev/authorityMgr/checkDevAuthority";
	/**
	 * Same string as yaccountCheckHeartUrl declared earlier.
	 */
	public static final String yaccountCheckHeartByIdUrl = ApiUrls.apiV1Url + "yaccount/checkHeart/%s";
	public static final String yaccountListEventFlowUrl = ApiUrls.apiV1Url + "yaccount/listEventFlow/%s";
	public static final String termdevAuthEditDevsPushIdUrl = ApiUrls.apiV1Url + "termdev/authorityMgr/editDevsPushId";
    public static final String sportQueryUrl = ApiUrls.apiV1Url + "sport/query";
	
	/**
	 * One slot at the end of the path.
	 */
	public static final String yaccountQiniuLiveUrl = ApiUrls.apiV1Url + "yaccount/qiniu/liveUrl/%s";

	/**
	 * Same path as trafficCarOwnerNeedUrl, but on httpsApiV1Url rather than apiV1Url.
	 */
	public static final String trafficCarOwnerNeedV1Url = ApiUrls.httpsApiV1Url + "traffic/carOwner/need";
	public static final String trafficCreateOrderUrl = ApiUrls.httpsApiV1Url + "traffic/create/order";
	public static final String trafficCarOwnerInfoUrl = ApiUrls.httpsApiV1Url + "traffic/carOwner/info";
	/**
	 * One slot at the end of the rules path.
	 */
	public static final String trafficRulesUrl = ApiUrls.httpsApiV1Url + "traffic/rules/%s";
	public static final String resourceGetUrl = ApiUrls.apiV1Url + "resource/getResource";
	/**多媒体服务*/
	public static final String phoneAbilityUploadUrl = ApiUrls.apiV1Url + "phoneAbility/uploadPhoneAbility";
	/**
	 * The phoneAbility paths go through apiV1Url to the http prefix.
	 */
	public static final String phoneAbilityQueryUrl = ApiUrls.apiV1Url + "phoneAbility/queryPhoneAbility";
	public static final String phoneAbilityTranscodingUrl = ApiUrls.apiV1Url + "phoneAbility/transcodingVideo";
	/*device 设备后台*/
	public static final String deviceEventQueryUrl = apiHttpPre + "/device/api/v2/device2c/queryDeviceEventByUuidAndType";
	/**
	 * Device paths are rooted at apiHttpPre with their own "/device/api/v2/" segment, so they do
	 * not share apiV2Url, which lacks "/device".
	 */
	public static final String deviceEventCountUrl = apiHttpPre + "/device/api/v2/device2c/countDeviceEventByUuidAndType";

	/*mqtt*/
	public static final String mqttCheckClientStatusUrl = apiHttpPre + "/msgSender/api/v1/mqtt/checkClientStatus";

	/*staticData*/
	public static final String serverAddressUrl = ApiEnvironment.apiHttpPre + "/staticData/api/v1/cloud/mgr/getServerAddress";
	/**
	 * loginV2Url is built straight on apiHttpPre, apart from loginUrl and its "/d/api/v1" path.
	 */
	public static final String loginV2Url = apiHttpPre + "/login";

	/**直播地址*/
	public static final String devicePlayUrl = apiHttpPre + "/device/api/v2/device2c/zhibo/playUrl/%s";
	/**更新车牌*/
	public static final String deviceUpdateCarNumUrl = apiHttpPre + "/device/api/v2/device2c/updateCarNumByUuid";
	/**查询车牌是否已被其他uuid占用*/
	public static final String deviceCheckCarNumUrl = apiHttpPre + "/device/api/v2/device2c/checkCarNumByUuid";
	/**获取直播连接和回看连接*/
	public static final String deviceLivePlayBackUrl = apiHttpPre + "/device/api/v2/device2c/queryLivePlayBack";
}

/*
 * Fetches the data for a personal-center screen through requests tagged with fixed strings, all
 * answered by one shared callback that switches on the tag and forwards the cast reply to a
 * MineModelListener. Orders, ads, user assets and VIP level are also written to LocalCache
 * instances. initCache reads those caches at construction, so the getters can hand back the last
 * saved values before any reply arrives. A tag list decides when the listener's onCloseRefreshing
 * fires, and success, null, network-error and failure replies all pass through it. Request methods
 * can be called in any order; each passes its own tag, which is the key the callback switches on.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MineAdResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.RecommFriendResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.FansFollowNumResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OrderListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.ReplaceCardResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.httprequest.httpresponse.member.MineTipResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.obd.interf.MainRequestCallback;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class MineModel extends BaseModel {

    private MineModelListener mineModelListener;

    /**
     * 尚未完成的请求标记，全部完成后关闭刷新
     */
    private List tags = new ArrayList();

    /**
     * Shared by every request in this class; the ymTag it receives is the tag string passed to
     * request, so a case label here must match that string exactly or the reply is ignored.
     */
    private MainRequestCallback mainRequestCallback = new MainRequestCallback() {

        @Override
        public void requestData(String ymTag, BaseResponse response) {

            // With no listener the method returns before refreshOnComplete, so the reply is
            // dropped and the pending tag list is left untouched.
            if (mineModelListener == null) return;

            // Runs before the data switch, so the listener is told to stop refreshing before it
            // receives the data for the same reply.
            if (refreshOnComplete(ymTag)) {
                mineModelListener.onCloseRefreshing();
            }

            // Tags without a case only affect the refresh state; no data callback is made for
            // them.
            switch (ymTag) {
                case "USER_PROPERTY":
                    // The old cache entry is removed before the new reply is saved, and the field
                    // is replaced so getUserPropertyResponse returns the newest value; orders, ads
                    // and VIP level follow the same pattern.
                    mUserPropertyResponseLocalCache.remove();
                    mUserPropertyResponse = (UserPropertyResponse) response;
                    mUserPropertyResponseLocalCache.save(mUserPropertyResponse);
                    mineModelListener.onUserProperty(mUserPropertyResponse);
                    // The same asset reply feeds two listener methods, one for the assets and one
                    // for the gift-point state.
                    mineModelListener.onGetGiftPoint(mUserPropertyResponse);
                    break;
                case "replace_card_qualification":
                    mineModelListener.onReplaceCardQualification((ReplaceCardResponse) response);
                    break;
                case "get_my_order":
                    mOrderListCache.remove();
                    mOrderListResponse = (OrderListResponse) response;
                    mOrderListCache.save(mOrderListResponse);
                    mineModelListener.onGetMyOrder(mOrderListResponse);
                    break;
                case "USER_INFO":
                    mineModelListener.onUserInfo((UserInfoResponse) response);
                    break;
                case "get_mine_banner"://广告请求返回
                    mMineAdCache.remove();
                    mAdvertisementResponse = (MineAdResponse) response;
                    mMineAdCache.save(mAdvertisementResponse);
                    mineModelListener.onGetBanner(mAdvertisementResponse);
                    break;
                case "get_mine_services"://个人中心 核心服务
                    mineModelListener.onGetServices((CoreServiceResponse) response);
                    break;
                case "get_fans_follow_num"://粉丝和关注人数
                    mineModelListener.onGetFansFollowNum((FansFollowNumResponse) response);
                    break;
                case "get_one_key_follow_list"://好友系统，一键关注列表
                    mineModelListener.onGetFriendSysOnKeyFollowList((RecommFriendResponse) response);
                    break;
                case "get_mine_tips":
                    // Tips are kept only in memory; unlike the other stored replies they are not
                    // written to a LocalCache.
                    mMineTipResponse = (MineTipResponse) response;
                    mineModelListener.onGetTips(mMineTipResponse);
                    break;
                case "get_update_tips":
                    mineModelListener.updateTips(response);
                    break;
                case "get_mine_vip_level":
                    mVipLevelResponseLocalCache.remove();
                    mVipLevelResponse = (VipLevelResponse) response;
                    mVipLevelResponseLocalCache.save(mVipLevelResponse);
                    mineModelListener.onGetVipLevel(mVipLevelResponse);
                    break;
            }
        }

        // A null reply, network error or failure still counts as the request completing, so the
        // refresh indicator can be closed; the stored fields keep their earlier or cached values.
        @Override
        public void responseIsNull(String ymTag) {

            if (mineModelListener == null) return;

            if (refreshOnComplete(ymTag)) {
                mineModelListener.onCloseRefreshing();
            }
        }

        @Override
        public void onNetworkErr(String ymTag) {

            if (mineModelListener == null) return;

            if (refreshOnComplete(ymTag)) {
                mineModelListener.onCloseRefreshing();
            }
        }

        @Override
        public void onFailure(String ymTag, String desc) {

            if (mineModelListener == null) return;

            if (refreshOnComplete(ymTag)) {
                mineModelListener.onCloseRefreshing();
            }
        }
    };

    /**
     * 我的订单
     */
    private OrderListResponse mOrderListResponse;

    /**
     * 缓存我的订单
     */
    private LocalCache mOrderListCache;

    /**
     * 广告
     */
    private MineAdResponse mAdvertisementResponse;
    /**
     * 缓存广告数据
     */
    private LocalCache mMineAdCache;

    /**
     * 用户资产
     */
    private UserPropertyResponse mUserPropertyResponse;
    /**
     * 缓存用户资产
     */
    private LocalCache mUserPropertyResponseLocalCache;

    /**
     * VIP等级
     */
    private VipLevelResponse mVipLevelResponse;
    /**
     * 缓存VIP等级
     */
    private LocalCache mVipLevelResponseLocalCache;

    /**
     * 提示信息
     */
    private MineTipResponse mMineTipResponse;

    /**
     * init from the base class runs before the listener is set, and initCache runs last so the
     * cached replies are already loaded when the presenter reads them through the getters.
     */
    public MineModel(MineModelListener mineModelListener) {
        super();
        init();
        this.mineModelListener = mineModelListener;

        initCache();
    }

    private void initCache() {

        // The ad cache uses a fixed string key, while the other three are keyed by their response
        // class.
        mMineAdCache = new LocalCache("mine_ad_cache_9.2");
        mOrderListCache = new LocalCache(OrderListResponse.class);
        mUserPropertyResponseLocalCache = new LocalCache(UserPropertyResponse.class);
        mVipLevelResponseLocalCache = new LocalCache(VipLevelResponse.class);

        // The casts assume each cache holds only its own response type; these fields may still be
        // null, and the presenter checks each getter result before use.
        mAdvertisementResponse = (MineAdResponse) mMineAdCache.get();
        mOrderListResponse = (OrderListResponse) mOrderListCache.get();
        mUserPropertyResponse = (UserPropertyResponse) mUserPropertyResponseLocalCache.get();
        mVipLevelResponse = (VipLevelResponse) mVipLevelResponseLocalCache.get();
    }

    public MineAdResponse getAdvertisementResponse() {
        return mAdvertisementResponse;
    }

    public OrderListResponse getOrderListResponse() {
        return mOrderListResponse;
    }

    public UserPropertyResponse getUserPropertyResponse() {
        return mUserPropertyResponse;
    }

    /**
     * Adds one entry per call without checking for duplicates; after two calls the list holds
     * USER_PROPERTY twice, and the first asset reply will not close the refresh.
     */
    public void initTags() {
        tags.add("USER_PROPERTY");
    }

    //标记请求完成，返回是否需要关闭刷新
    private boolean refreshOnComplete(String tag) {
        // Trace with tags = [USER_PROPERTY]: a USER_PROPERTY reply removes the entry, the list
        // becomes empty, it is refilled for the next round and true is returned. A get_mine_banner
        // reply is not in the list and also returns true. False comes back only when the tag was
        // listed and other entries remain.
        if (tags.contains(tag)) {
            tags.remove(tag);
            if (tags.size() == 0) {
                //所有请求全部完成后
                initTags();
                return true;
            }
        } else {
            // Untracked tags close the refresh at once; before initTags is first called the list
            // is empty, so every reply takes this branch.
            return true;
        }
        return false;

    }

    public void getUserVipLevel() {
        // When not logged in nothing is sent and no callback follows, so the refresh state is not
        // touched.
        if (CommSharePreferenceUtil.getInstance().getIsLogin()) {
            String params = new YmRequestParameters(null).toString();
            request("get_mine_vip_level", mMainApi.getVipLevel(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
        }
    }

    public void getUserProperty() {
        Logger.i("request mine property data");
        String params = new YmRequestParameters(null).toString();
        request("USER_PROPERTY", mMainApi.getUserProperty(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * 获取提示信息
     */
    public void getMineTips() {
        String params = new YmRequestParameters(null).toString();
        request("get_mine_tips", mMainApi.getMineTips(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    public void getUserInfo() {
        Logger.i("request mine user info data");
        // Unlike the other requests, these parameters include the current activity and the stored
        // user id.
        String params = new YmRequestParameters(AppManager.getInstance().currentActivity()
                , ApiMain.USER_INFO_PARAMS
                , UserSharePreferenceUtil.getInstance().getUserId()).toString();
        request("USER_INFO", mMainApi.getUserInfo(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    public void getMyOrder() {
        String cityCode = CommSharePreferenceUtil.getInstance().getCityCode();
        // A missing city code is sent as an empty string rather than null; the banner and service
        // requests do the same.
        if (cityCode == null) cityCode = "";
        String params = new YmRequestParameters(ApiMain.PARAMS_MY_ORDER, cityCode).toString();
        request("get_my_order", mMainApi.getMyOrder(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * 获取粉丝和关注人数
     */
    public void getFansFollowNum() {
        String params = new YmRequestParameters().toString();

        request("get_fans_follow_num", mMainApi.getFansFollowNum(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * 获取好友系统，一键关注列表
     */
    public void getFriendSysOneKeyFollowList() {
        // This request uses an ApiFriendSystem service created from YmApiRequest instead of
        // mMainApi, with two fixed string arguments after the parameter key.
        request("get_one_key_follow_list"
                , YmApiRequest.getInstance().create(ApiFriendSystem.class)
                        .getRecommendFriend(new YmRequestParameters(null
                                , ApiFriendSystem.PARAMS_RECOMMEND_FRIEND
                                , "0"
                                , "10").toString()
                                , InterfaceParameters.TRANS_PARAM_V)
                , mainRequestCallback);
    }

    public void getBanner() {
        String cityCode = CommSharePreferenceUtil.getInstance().getCityCode();
        if (cityCode == null) cityCode = "";

        // The banner request passes the home banner parameter key with the city code and a fixed
        // third value.
        String params = new YmRequestParameters(ApiMain.HOME_BANNER_PARAMS, cityCode, "3003").toString();

        request("get_mine_banner", mMainApi.getMineAds(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    public void getMineServices() {
        String cityCode = CommSharePreferenceUtil.getInstance().getCityCode();
        if (cityCode == null) cityCode = "";

        String params = new YmRequestParameters(ApiMain.CORE_SERVICE_PARAMS, cityCode).toString();
        request("get_mine_services", mMainApi.getMineServiceModules(params, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * Each method receives the reply already cast to the type its tag implies; onCloseRefreshing
     * is the only one also reached from null, network-error and failure replies.
     */
    public interface MineModelListener {
        void onCloseRefreshing();

        void onGetMyOrder(OrderListResponse orderListResponse);

        void onReplaceCardQualification(ReplaceCardResponse replaceCardResponse);

        void onUserProperty(UserPropertyResponse userPropertyResponse);

        void onGetGiftPoint(UserPropertyResponse propertyResponse);

        void onUserInfo(UserInfoResponse userInfoResponse);

        void onGetBanner(MineAdResponse mineAdResponse);

        void onGetServices(CoreServiceResponse coreServiceResponse);

        void onGetFansFollowNum(FansFollowNumResponse fansFollowNumResponse);

        void onGetFriendSysOnKeyFollowList(RecommFriendResponse recommFriendResponse);

        void onGetTips(MineTipResponse mineTipResponse);

        void updateTips(BaseResponse baseResponse);

        void onGetVipLevel(VipLevelResponse vipLevelResponse);
    }
}

/*
 * Issues the home screen's network requests and routes each reply to a HomeModelListener, here the
 * presenter passed to the constructor. Each request goes through the inherited request(tag, call,
 * callback) with a string tag, and the one shared MainRequestCallback switches on that tag to cast
 * the response and call the matching listener method. Banner, goods and core-service requests also
 * add their tag to a pending list, so closeRefreshing fires only once that group has drained.
 * Successful banner and core-service replies, and first-page goods replies, are saved to
 * SpLocalCache stores. A preference flag lets the unread-trends request succeed once per model
 * instance.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.AdvertisementResponse;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CarWashResponse;
import com.ym.ecpark.httprequest.httpresponse.NewMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLUnTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CurrentCityResponse;
import com.ym.ecpark.httprequest.httpresponse.main.HomeNavigationBarResponse;
import com.ym.ecpark.httprequest.httpresponse.main.MainGoodsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.WedMemberDayResponse;
import com.ym.ecpark.obd.interf.MainRequestCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeModel extends BaseModel {
    private final String REQUEST_TOP_BANNER = "REQUEST_TOP_BANNER";
    private final String REQUEST_MALL_GOODS = "REQUEST_MALL_GOODS";
    private final String REQUEST_COMPREHENSIVE = "REQUEST_COMPREHENSIVE";
    private final String REQUEST_MAIN_MSG = "REQUEST_MAIN_MSG";
    private final String GET_CURRENT_CITY = "GET_CURRENT_CITY";
    private final String GET_CAR_WASH = "GET_CAR_WASH";
    private final String GET_OIL_LIST = "GET_OIL_LIST";
    private final String GET_OIL_DETAIL_LIST = "GET_OIL_DETAIL_LIST";
    private final String SET_CITY = "SET_CITY";
    private final String GET_WED_MEMBER_DAY = "GET_WED_MEMBER_DAY";
    private final String GET_NAVIGATION_BAR = "GET_NAVIGATION_BAR";
    /**
     * Page number parsed from the most recent getGoods call. It decides whether a goods reply is
     * cached (page 1 only).
     */
    private int goodsCurPage;

    /**
     * Tags of refresh requests still in flight. Duplicates are possible: two getGoods calls add
     * two entries.
     */
    private List tags = new ArrayList();

    /**
     * One typed cache per response class. They are rewritten on successful replies so earlier data
     * can be reused.
     */
    private SpLocalCache homeAdCache;
    private SpLocalCache coreServiceCache;
    private SpLocalCache goodsCache;

    private HomeModelListener homeModelListener;
    private HomePresenter mHomePresenter;

    public HomeModel(HomePresenter homePresenter) {
        // Resets the trends flag so this new model may fetch unread trends once again.
        UserSharePreferenceUtil.getInstance().putBoolean("KEY_REFRESH_DL_UN_TRENDS", false);
        mHomePresenter = homePresenter;
        homeModelListener = mHomePresenter;
        // The listener is assigned before init() and initCache() run.
        init();
        initCache();
    }

    private void initCache() {
        homeAdCache = new SpLocalCache(AdvertisementResponse.class);
        coreServiceCache = new SpLocalCache(CoreServiceResponse.class);
        goodsCache = new SpLocalCache(MainGoodsResponse.class);
    }

    /***
     * check refresh status
     *
     * @return is true stop refreshing
     */
    private boolean refreshOnComplete(String tag) {
        // List.remove(Object) drops only one occurrence. Untracked tags return true, so their
        // completion always closes refreshing. Example: getBanner then getCoreService leave two
        // tags; the banner reply leaves size 1 (false), and the core reply leaves 0 (true).
        if (tags.contains(tag)) {
            tags.remove(tag);
            return tags.size() == 0;
        } else {
            return true;
        }
    }

    public void getDlTrends() {
        // Requires the flag to be false, a logged-in user and a bound OBD. The flag is set true
        // only on a successful DL_TRENDS reply, so failures leave later calls free to retry.
        if (!UserSharePreferenceUtil.getInstance().getBoolean("KEY_REFRESH_DL_UN_TRENDS")
                && CommSharePreferenceUtil.getInstance().getIsLogin()
                && UserSharePreferenceUtil.getInstance().getIsBindObd()
        ) {
            request("DL_TRENDS",
                    YmApiRequest.getInstance().create(ApiDLife.class)
                            .getUnreadTrends(new YmRequestParameters().toString(), InterfaceParameters.TRANS_PARAM_V),
                    mainRequestCallback);
        }
    }

    /**
     * get banner data
     */
    public void getBanner(String userId, String cityCode, String mobile) {
        Logger.i("request home ads data");
        Log.d("HomeModel","getBanner-cityCode:"+cityCode);
        // Tracked before sending, so a fast reply still finds its tag in the pending list.
        tags.add(REQUEST_TOP_BANNER);

        String param = new YmRequestParameters(ApiMain.HOME_BANNER_PARAMS, cityCode, userId, mobile).toString();
        request(REQUEST_TOP_BANNER, mMainApi.getHomeBanner(param, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * Shared by every request in this model. All four outcomes pass through refreshOnComplete, so
     * each tracked tag is removed once whether the call succeeds, returns null, hits a network
     * error or fails.
     */
    private MainRequestCallback mainRequestCallback = new MainRequestCallback() {
        @Override
        public void requestData(String tag, BaseResponse response) {
            // With no listener, the method returns before refreshOnComplete, so the tag stays in
            // the pending list.
            if (homeModelListener == null) {
                return;
            }

            // Checked before dispatch, so the refresh indicator closes even if the cast or the
            // listener call below throws.
            if (refreshOnComplete(tag)) {
                homeModelListener.closeRefreshing();
            }

            // A ClassCastException from a mismatched response type, or any listener exception, is
            // caught and printed. It also skips the cache write that follows the listener call.
            try {
                switch (tag) {
                    case REQUEST_COMPREHENSIVE:
                        CoreServiceResponse coreServiceResponse = (CoreServiceResponse) response;
                        homeModelListener.updateCoreService(coreServiceResponse);
                        // The listener is updated first, then the cache is replaced. If the
                        // listener throws, the old cached entry is kept.
                        coreServiceCache.clear();
                        coreServiceCache.save(coreServiceResponse);
                        break;
                    case REQUEST_TOP_BANNER:
                        AdvertisementResponse homeAd = (AdvertisementResponse) response;
                        homeModelListener.updateBanner(homeAd);
                        homeAdCache.clear();
                        homeAdCache.save(homeAd);
                        break;
                    case REQUEST_MAIN_MSG:
                        NewMsgResponse newMsgResponse = (NewMsgResponse) response;
                        homeModelListener.updateNewMsg(newMsgResponse);
                        break;
                    case REQUEST_MALL_GOODS:
                        MainGoodsResponse mainGoodsResponse = (MainGoodsResponse) response;
                        homeModelListener.updateGoods(mainGoodsResponse);
                        // Only the first page is cached, so pages appended later never overwrite
                        // the cached initial list.
                        if (goodsCurPage == 1) {
                            goodsCache.clear();
                            goodsCache.save(mainGoodsResponse);
                        }
                        break;
                    case GET_CURRENT_CITY:
                        CurrentCityResponse cityResponse = (CurrentCityResponse) response;
                        homeModelListener.getCityCode(cityResponse);
                        break;
                    case GET_CAR_WASH:
                        CarWashResponse carWashResponse = (CarWashResponse) response;
                        homeModelListener.getCarWash(carWashResponse);
                        break;
                    case GET_OIL_LIST:
                        OilListResponse oilListResponse = (OilListResponse) response;
                        homeModelListener.getOilList(oilListResponse);
                        break;
                    case GET_OIL_DETAIL_LIST:
                        OilDetailResponse oilDetailResponse = (OilDetailResponse) response;
                        homeModelListener.getOilDetail(oilDetailResponse);
                        break;
                    case GET_WED_MEMBER_DAY:
                        WedMemberDayResponse wedMemberDayResponse= (WedMemberDayResponse) response;
                        homeModelListener.updateWedMemberDayEntrance(wedMemberDayResponse);
                        break;
                    case GET_NAVIGATION_BAR:
                        HomeNavigationBarResponse homeNavigationBarResponse= (HomeNavigationBarResponse) response;
                        homeModelListener.getNavigationBar(homeNavigationBarResponse);
                        break;
                    case "DL_TRENDS":
                        // Set before the cast, so even a reply of the wrong type stops further
                        // trends requests from this model.
                        UserSharePreferenceUtil.getInstance().putBoolean("KEY_REFRESH_DL_UN_TRENDS", true);
                        DLUnTrendsResponse unTrendsResponse = (DLUnTrendsResponse) response;
                        homeModelListener.onGetDlTrends(unTrendsResponse);
                        break;
                    // The reply to a city selection carries nothing for the listener.
                    case SET_CITY:
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void responseIsNull(String tag) {
            if (homeModelListener == null) {
                return;
            }

            if (refreshOnComplete(tag)) {
                homeModelListener.closeRefreshing();
            }
        }

        @Override
        public void onNetworkErr(String tag) {
            if (homeModelListener == null) {
                return;
            }

            if (refreshOnComplete(tag)) {
                homeModelListener.closeRefreshing();
            }
        }

        @Override
        public void onFailure(String tag, String msg) {
            if (homeModelListener == null) {
                return;
            }

            if (refreshOnComplete(tag)) {
                homeModelListener.closeRefreshing();
            }
        }
    };

    /**
     * 获取洗车
     */
    public void getCarWash(double lat, double lng, String cityCode, String userId) {
        // Coordinates are turned into strings by concatenation. The argument order must match the
        // ApiMain key list, and here cityCode comes before userId, unlike in getOilList.
        String param = new YmRequestParameters(ApiMain.PARAMS_CAPACITY_RECOMMEND, "" + lat, "" + lng, cityCode, userId).toString();
        request(GET_CAR_WASH, mMainApi.getCarWash(param, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * 获取油列表
     */
    public void getOilList(double lat, double lng, String cityCode, String userId) {
        // userId comes before cityCode here, matching GET_OIL_LIST_PARAMS.
        String param = new YmRequestParameters(ApiMain.GET_OIL_LIST_PARAMS, "" + lat, "" + lng, userId, cityCode).toString();
        request(GET_OIL_LIST, mMainApi.getOilList(param, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * 获取油详情
     */
    public void getOilDetailLink(String userId, String cityCode, double lat, double lng) {
        String param = new YmRequestParameters(ApiMain.GET_OIL_DETAIL_PARAMS, userId, cityCode, "" + lat, "" + lng).toString();
        request(GET_OIL_DETAIL_LIST, mMainApi.getOilDetail(param, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * get main goods
     *
     * @param pageNo goods next page
     */
    public void getGoods(String userId, String goodsTypeCode, String pageNo) {
        Logger.i("request home goods data : page = " + pageNo);
        // The tag is added before pageNo is parsed. A non-numeric pageNo makes Integer.valueOf
        // throw NumberFormatException after the tag is already pending.
        tags.add(REQUEST_MALL_GOODS);

        goodsCurPage = Integer.valueOf(pageNo);

        // The city code comes from the shared preferences, not from a parameter.
        String param = new YmRequestParameters(ApiMain.BANNER_PARAMS, userId, goodsTypeCode, pageNo, CommSharePreferenceUtil.getInstance().getCityCode()).toString();

        request(REQUEST_MALL_GOODS,
                mMainApi.getMainGoods(param, InterfaceParameters.TRANS_PARAM_V),
                mainRequestCallback);
    }

    /**
     * 获取首页综合服务
     */
    public void getCoreService(String cityCode) {
        Logger.i("request home core server data");
        Log.d("HomeModel","getCoreService-cityCode:"+cityCode);
        // Tracked alongside the banner and goods requests, so the refresh indicator waits for all
        // of them.
        tags.add(REQUEST_COMPREHENSIVE);

        String param = new YmRequestParameters(ApiMain.CORE_SERVICE_PARAMS, cityCode).toString();

        request(REQUEST_COMPREHENSIVE,
                mMainApi.getCoreService(param, InterfaceParameters.TRANS_PARAM_V),
                mainRequestCallback);
    }

    /**
     * 获取当前定位城市
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void getCurCity(String latitude, String longitude) {
        Logger.i("request current city");
        String param = new YmRequestParameters(ApiMain.CURRENT_CITY_PARAM, latitude, longitude).toString();
        // Not tracked in tags, so its completion triggers closeRefreshing on its own.
        request(GET_CURRENT_CITY, mMainApi.getCurCity(param, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    public void getNavigationBar(String cityCode, String cid) {
        String param = new YmRequestParameters(ApiMain.GET_NAVIGATION_BAR_PARAMS, cityCode, cid).toString();
        request(GET_NAVIGATION_BAR, mMainApi.getNavigationBar(param, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /***
     * 获取周三会员日入口
     */
    public void getWedMemberDay(String cityCode) {
        String param = new YmRequestParameters(ApiMain.GET_WED_MEMBER_DAY_PARAMS, cityCode).toString();
        request(GET_WED_MEMBER_DAY, mMainApi.getWedMemberDay(param, InterfaceParameters.TRANS_PARAM_V), mainRequestCallback);
    }

    /**
     * 选定某个城市
     *
     * @param cityCode    城市code
     * @param latitude    坐标
     * @param longitude   坐标
     */
    public void setCurCity(String cityCode, String latitude, String longitude) {
        String userId = UserSharePreferenceUtil.getInstance().getUserId();
        // With no stored user id, no request is sent and no callback runs.
        if(StringUtil.isEmpty(userId)){return;}
        String param = new YmRequestParameters(ApiMain.SET_CITY_PARAM, userId, cityCode, latitude, longitude).toString();
        request(SET_CITY,
                mMainApi.setCity(param, InterfaceParameters.TRANS_PARAM_V),
                mainRequestCallback);
    }

    /**
     * Implemented by HomePresenter, which the constructor assigns as the listener. Each method is
     * called from requestData with the response cast to the type its tag expects. closeRefreshing
     * can come from any of the four callback outcomes.
     */
    public interface HomeModelListener {
        void closeRefreshing();

        void updateBanner(AdvertisementResponse advertisementResponse);

        void updateCoreService(CoreServiceResponse coreServiceResponse);

        void updateGoods(MainGoodsResponse mainGoodsResponse);

        void getCityCode(CurrentCityResponse currentCityResponse);

        void updateNewMsg(NewMsgResponse newMsgResponse);

        void getCarWash(CarWashResponse carWashResponse);

        void getOilList(OilListResponse oilListResponse);

        void getOilDetail(OilDetailResponse oilDetailResponse);

        void updateWedMemberDayEntrance(WedMemberDayResponse response);

        void getNavigationBar(HomeNavigationBarResponse homeNavigationBarResponse);

        void onGetDlTrends(DLUnTrendsResponse dlUnTrendsResponse);
    }
}

/*
 * Loads the home screen data (oil price, weather, traffic restriction, car info, today's and
 * weekly driving, module list, PK and DL data) and uploads fault codes and voltage. init() binds
 * the fragment as the listener, builds the request manager and API, and at once replays six cached
 * responses to the listener. Each get method builds a call and hands it to MainRequestManager
 * under a string tag. Every reply comes back through the single mainRequestCallback, which
 * switches on that tag, stores and caches six of the response types, and forwards replies to the
 * fragment. refreshOnComplete counts down a tag list to decide when closeRefreshing is called.
 */
package com.ym.ecpark.obd.main.module.manager;

import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.PKInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLPartResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLUnTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhCarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTodayInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTrafficResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDrivingWeeklyResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhModuleResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.OilPriceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.WeatherResponse;
import com.ym.ecpark.obd.activity.main.fragment.CzhFragment;
import com.ym.ecpark.obd.interf.MainRequestCallback;
import com.ym.ecpark.obd.main.api.ApiHome;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CzhManager {
    /**
     * Each response field is paired with a LocalCache of the same type; the field holds the value
     * last read from or saved to that cache, and is replaced on each matching successful reply.
     */
    private CzhCarInfoResponse mCzhCarInfoResponse;
    private LocalCache mCzhCarInfoResponseLocalCache;

    private CzhModuleResponse mCzhModuleResponse;
    private LocalCache mCzhModuleResponseLocalCache;

    private WeatherResponse mWeatherResponse;
    private LocalCache mWeatherResponseLocalCache;

    private OilPriceResponse mOilPriceResponse;
    private LocalCache mOilPriceResponseLocalCache;

    private CzhDriveTodayInfoResponse mCzhDriveTodayInfoResponse;
    private LocalCache mCzhDriveTodayInfoResponseLocalCache;

    private CzhDrivingWeeklyResponse mCzhDrivingWeeklyResponse;
    private LocalCache mCzhDrivingWeeklyResponseLocalCache;

    private ApiHome mApiHome;

    /**
     * Sends every request; its getApi() result is cast to ApiHome in init, so all mApiHome
     * requests depend on that cast succeeding.
     */
    private MainRequestManager mRequestManager;

    private CzhRequestListener mCzhRequestListener;

    /**
     * The fragment is used both as the listener and directly, for isLogin, isBindObd,
     * isDlRefreshing and onDLRequest.
     */
    private CzhFragment mCzhFragment;

    /**
     * Tags still expected in the current refresh round, filled by initTags and emptied one reply
     * at a time; it is a raw List, so contains and remove accept any object.
     */
    private List tags = new ArrayList<String>();

    /**
     * Order matters: the listener must be assigned before initCache, because initCache ends in
     * loadCache, which calls the listener; the request manager must exist before getApi is called
     * on it. The assignment of the fragment as listener requires CzhFragment to implement
     * CzhRequestListener.
     */
    public void init(CzhFragment fragment) {
        mCzhFragment = fragment;
        mRequestManager = new MainRequestManager();
        mApiHome = (ApiHome) mRequestManager.getApi();
        mCzhRequestListener = mCzhFragment;
        initCache();
    }

    /**
     * Creates one cache per response type and reads each stored value into its field, then pushes
     * all six to the listener, so the screen shows the last saved data before any network reply;
     * the casts are needed because the caches are raw LocalCache.
     */
    private void initCache() {
        mCzhCarInfoResponseLocalCache = new LocalCache<CzhCarInfoResponse>(CzhCarInfoResponse.class);
        mCzhModuleResponseLocalCache = new LocalCache<CzhModuleResponse>(CzhModuleResponse.class);
        mOilPriceResponseLocalCache = new LocalCache<OilPriceResponse>(OilPriceResponse.class);
        mWeatherResponseLocalCache = new LocalCache<WeatherResponse>(WeatherResponse.class);
        mCzhDriveTodayInfoResponseLocalCache = new LocalCache<CzhDriveTodayInfoResponse>(CzhDriveTodayInfoResponse.class);
        mCzhDrivingWeeklyResponseLocalCache = new LocalCache<CzhDrivingWeeklyResponse>(CzhDrivingWeeklyResponse.class);
        mCzhCarInfoResponse = (CzhCarInfoResponse) mCzhCarInfoResponseLocalCache.get();
        mCzhModuleResponse = (CzhModuleResponse) mCzhModuleResponseLocalCache.get();
        mOilPriceResponse = (OilPriceResponse) mOilPriceResponseLocalCache.get();
        mWeatherResponse = (WeatherResponse) mWeatherResponseLocalCache.get();
        mCzhDriveTodayInfoResponse = (CzhDriveTodayInfoResponse) mCzhDriveTodayInfoResponseLocalCache.get();
        mCzhDrivingWeeklyResponse = (CzhDrivingWeeklyResponse) mCzhDrivingWeeklyResponseLocalCache.get();
        loadCache();
    }

    private void loadCache() {
        mCzhRequestListener.onGetCarInfo(mCzhCarInfoResponse);
        mCzhRequestListener.onGetCzhModule(mCzhModuleResponse);
        mCzhRequestListener.onGetTodayOilPrice(mOilPriceResponse);
        mCzhRequestListener.onGetWeather(mWeatherResponse);
        mCzhRequestListener.onGetTodayDriving(mCzhDriveTodayInfoResponse);
        mCzhRequestListener.onGetDrivingWeeklyReport(mCzhDrivingWeeklyResponse);
    }

    /**
     * 获取今日油价情况
     */
    public void getTodayOilPriceInfo() {
        // The city code from shared preferences selects which city's price is fetched; the weather
        // request uses the same value.
        YmRequestParameters params = new YmRequestParameters(null, ApiHome.PARAMS_GET_OIL_PRICE_INFO, CommSharePreferenceUtil.getInstance().getCityCode());
        Call<OilPriceResponse> call = mApiHome.getOilPriceInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V);

        // The tag string is what mainRequestCallback switches on and what refreshOnComplete
        // counts, so it must match both exactly.
        mRequestManager.request("GET_TODAY_OIL_PRICE_INFO", call, mainRequestCallback);
    }

    /**
     * 获取天气信息
     */
    public void getWeatherInfo() {
        YmRequestParameters params = new YmRequestParameters(null, ApiHome.PARAMS_GET_WEATHER_INFO, CommSharePreferenceUtil.getInstance().getCityCode());
        Call<WeatherResponse> call = mApiHome.getWeatherInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        // The tag is spelled GET_WEATER_INFO here, in initTags and in the callback; a change has
        // to be made in all three places.
        mRequestManager.request("GET_WEATER_INFO", call, mainRequestCallback);
    }

    /**
     * 获取今日限行信息
     */
    public void getTodayTrafficInfo() {
        YmRequestParameters params = new YmRequestParameters(null, "");
        Call<CzhDriveTrafficResponse> call = mApiHome.trafficController(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        // This tag is not in initTags, so its reply always leads to closeRefreshing, and the
        // response is forwarded without being cached.
        mRequestManager.request("GET_TODAY_TRAFFIC_RESTRITION_INFO", call, mainRequestCallback);
    }

    /**
     * 获取爱车信息
     */
    public void getCarInfo() {
        YmRequestParameters params = new YmRequestParameters(null);
        Call<CzhCarInfoResponse> call = mApiHome.getCzhCarInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("GET_CAR_INFO", call, mainRequestCallback);
    }

    /**
     * 获取pk信息
     */
    public void getPkInfo() {
        YmRequestParameters params = new YmRequestParameters();
        // Uses a separately created ApiDrivePk service rather than mApiHome.
        Call<PKInfoResponse> call = YmApiRequest.getInstance().create(ApiDrivePk.class).getPkInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("GET_USER_PK", call, mainRequestCallback);
    }

    /**
     * 获取DL简介信息
     */
    public void getDlInfo() {
        // Marks the DL refresh as running; the three failure callbacks clear it for the
        // get_dl_info tag.
        mCzhFragment.isDlRefreshing = true;
        YmRequestParameters params = new YmRequestParameters();
        Call<DLPartResponse> call = YmApiRequest.getInstance().create(ApiDLife.class).getDlPartInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("get_dl_info", call, mainRequestCallback);
    }

    /**
     * Requests unread DL trends; the reply is forwarded as a plain object and not cached, and its
     * tag is untracked, so any reply closes refreshing.
     */
    public void getDlUnTrends() {
        YmRequestParameters params = new YmRequestParameters();
        Call<DLUnTrendsResponse> call = YmApiRequest.getInstance().create(ApiDLife.class).getUnreadTrends(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("get_dl_trends", call, mainRequestCallback);
    }

    /**
     * 获取今日驾驶信息
     */
    public void getTodayDrivingInfo() {
        YmRequestParameters params = new YmRequestParameters(null);
        Call<CzhDriveTodayInfoResponse> call = mApiHome.driveTodayInfo(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("GET_TODAY_DRIVING_INFO", call, mainRequestCallback);
    }

    /**
     * 获取本周驾驶信息
     */
    public void getDrivingWeeklyReportInfo() {
        YmRequestParameters params = new YmRequestParameters(null);
        Call<CzhDrivingWeeklyResponse> call = mApiHome.getDrivingWeeklyReport(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        // Not in initTags, so the weekly reply closes refreshing by itself even while tracked
        // requests are still pending.
        mRequestManager.request("GET_DRIVING_WEEKLY_INFO", call, mainRequestCallback);
    }

    /**
     * 获取车管家模块接口
     */
    public void getCzhModule() {
        YmRequestParameters params = new YmRequestParameters(null);
        Call<CzhModuleResponse> GetCzhModule = mApiHome.getCzhModule(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("GET_CZH_MODULE", GetCzhModule, mainRequestCallback);
    }

    /**
     * Uploads a fault code under the update_fault tag, which no switch case handles, so in the
     * callback its only effect is the refreshOnComplete check; being untracked, that check calls
     * closeRefreshing.
     */
    public void updateFault(String code) {
        YmRequestParameters params = new YmRequestParameters(ApiHome.UPDATE_FAULT_PARAMS, code);
        Call<BaseResponse> call = mApiHome.updateFaultCode(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("update_fault", call, mainRequestCallback);
    }

    /**
     * Same pattern as updateFault, for a voltage value under the update_voltage tag.
     */
    public void updateVoltage(String voltage) {
        YmRequestParameters params = new YmRequestParameters(ApiHome.UPDATE_VOLTAGE_PARAMS, voltage);
        Call<BaseResponse> call = mApiHome.updateVoltage(params.toString(), InterfaceParameters.TRANS_PARAM_V);
        mRequestManager.request("update_voltage", call, mainRequestCallback);
    }

    /**
     * Public data is requested on every refresh, account data only when the fragment reports a
     * login; DL requests go through the fragment's onDLRequest rather than getDlInfo.
     */
    public void refreshAll() {
        getCzhModule();
        getTodayOilPriceInfo();
        getWeatherInfo();
        if (mCzhFragment.isLogin()) {
            getCarInfo();
            getTodayDrivingInfo();
            getDrivingWeeklyReportInfo();
            mCzhFragment.onDLRequest();
        }
    }

    /**
     * Rebuilds the tags that must all answer before refreshing is closed: 7 when logged in and
     * bound, 5 when logged in only, 3 when logged out. It only appends, so calling it while tags
     * is non-empty duplicates entries, and each duplicate then needs its own reply.
     */
    public void initTags() {
        if (mCzhFragment.isLogin()) {
            tags.add("GET_CAR_INFO");
            tags.add("get_dl_info");
            if (mCzhFragment.isBindObd()) {
                tags.add("GET_USER_PK");
                tags.add("GET_TODAY_DRIVING_INFO");
            }
        }
        tags.add("GET_CZH_MODULE");
        tags.add("GET_TODAY_OIL_PRICE_INFO");
        tags.add("GET_WEATER_INFO");

    }

    /**
     * 网络请求回调
     */
    private MainRequestCallback mainRequestCallback = new MainRequestCallback() {
        @Override
        public void requestData(String what, BaseResponse response) {
            // Counted before the type check, so a reply whose body has the wrong type still
            // removes its tag.
            if (refreshOnComplete(what)) {
                mCzhRequestListener.closeRefreshing();
            }
            switch (what) {
                case "GET_TODAY_TRAFFIC_RESTRITION_INFO":
                    // Each case returns early on a mismatched type, skipping cache and listener;
                    // the refresh count has already been applied by then.
                    if (!(response instanceof CzhDriveTrafficResponse)) {
                        return;
                    }
                    mCzhRequestListener.onGetTrafficRestrition((CzhDriveTrafficResponse) response);
                    break;
                case "GET_TODAY_DRIVING_INFO":
                    if (!(response instanceof CzhDriveTodayInfoResponse)) {
                        return;
                    }
                    // Field, cache and listener are updated together, so the next init replays
                    // this reply from the cache.
                    mCzhDriveTodayInfoResponse = (CzhDriveTodayInfoResponse) response;
                    mCzhDriveTodayInfoResponseLocalCache.save(mCzhDriveTodayInfoResponse);
                    mCzhRequestListener.onGetTodayDriving((CzhDriveTodayInfoResponse) response);
                    break;
                case "GET_CAR_INFO":
                    if (!(response instanceof CzhCarInfoResponse)) {
                        return;
                    }
                    mCzhCarInfoResponse = (CzhCarInfoResponse) response;
                    mCzhCarInfoResponseLocalCache.save(mCzhCarInfoResponse);
                    mCzhRequestListener.onGetCarInfo((CzhCarInfoResponse) response);
                    break;
                case "GET_TODAY_OIL_PRICE_INFO":
                    if (!(response instanceof OilPriceResponse)) {
                        return;
                    }
                    mOilPriceResponse = (OilPriceResponse) response;
                    mOilPriceResponseLocalCache.save(mOilPriceResponse);
                    mCzhRequestListener.onGetTodayOilPrice((OilPriceResponse) response);
                    break;
                case "GET_WEATER_INFO":
                    if (!(response instanceof WeatherResponse)) {
                        return;
                    }
                    mWeatherResponse = (WeatherResponse) response;
                    mWeatherResponseLocalCache.save(mWeatherResponse);
                    mCzhRequestListener.onGetWeather((WeatherResponse) response);
                    break;
                case "GET_DRIVING_WEEKLY_INFO":
                    if (!(response instanceof CzhDrivingWeeklyResponse)) {
                        return;
                    }
                    mCzhDrivingWeeklyResponse = (CzhDrivingWeeklyResponse) response;
                    mCzhDrivingWeeklyResponseLocalCache.save(mCzhDrivingWeeklyResponse);
                    mCzhRequestListener.onGetDrivingWeeklyReport((CzhDrivingWeeklyResponse) response);
                    break;
                case "GET_CZH_MODULE":
                    if (!(response instanceof CzhModuleResponse)) {
                        return;
                    }
                    mCzhModuleResponse = (CzhModuleResponse) response;
                    mCzhModuleResponseLocalCache.save(mCzhModuleResponse);
                    mCzhRequestListener.onGetCzhModule((CzhModuleResponse) response);
                    break;
                case "get_dl_trends":
                    if (!(response instanceof DLUnTrendsResponse)) {
                        return;
                    }
                    // Passed on as BaseResponse, since the listener method takes Object.
                    mCzhRequestListener.onGetDlTrends(response);
                    break;
                case "get_dl_info":
                    if (!(response instanceof DLPartResponse)) {
                        return;
                    }
                    mCzhRequestListener.onDlPart((DLPartResponse) response);
                    break;
                case "GET_USER_PK":
                    if (!(response instanceof PKInfoResponse)) {
                        return;
                    }
                    mCzhRequestListener.onGetPk((PKInfoResponse) response);
                    break;
            }
        }

        @Override
        public void responseIsNull(String what) {
            // Null-checked tag comparison; only the DL request sets the isDlRefreshing flag, so
            // only its tag clears it.
            if (null != what && what.equals("get_dl_info")) {
                mCzhFragment.isDlRefreshing = false;
            }
            // Failures count toward the round too, so one failed request does not keep refreshing
            // open.
            if (refreshOnComplete(what)) {
                mCzhRequestListener.closeRefreshing();
            }
        }

        @Override
        public void onNetworkErr(String what) {
            if (null != what && what.equals("get_dl_info")) {
                mCzhFragment.isDlRefreshing = false;
            }
            if (refreshOnComplete(what)) {
                mCzhRequestListener.closeRefreshing();
            }
        }

        @Override
        public void onFailure(String what, String errmsg) {
            if (null != what && what.equals("get_dl_info")) {
                mCzhFragment.isDlRefreshing = false;
            }
            if (refreshOnComplete(what)) {
                mCzhRequestListener.closeRefreshing();
            }
        }
    };

    /**
     * Returns true when closeRefreshing should be called. A tracked tag is removed once; if that
     * empties the list, the list is refilled for the next round and true is returned. An untracked
     * tag, which is every tag while the list is empty, returns true at once. Example: logged out,
     * tags = [GET_CZH_MODULE, GET_TODAY_OIL_PRICE_INFO, GET_WEATER_INFO]; the module reply leaves
     * 2 (false), oil leaves 1 (false), weather leaves 0, initTags refills 3 and true is returned.
     */
    private boolean refreshOnComplete(String what) {
        if (tags.contains(what)) {
            tags.remove(what);
            if (tags.size() == 0) {
                initTags();
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 网络请求回调在界面做处理
     */
    public interface CzhRequestListener {
        /**
         * Called whenever refreshOnComplete returns true, including from the failure callbacks.
         */
        void closeRefreshing();
        /**
         * 得到爱车信息
         *
         * @param response,CzhCarInfoResponse
         */
        void onGetCarInfo(CzhCarInfoResponse response);

        /**
         * 得到车管家模块接口
         *
         * @param response,CzhModuleResponse
         */
        void onGetCzhModule(CzhModuleResponse response);

        /**
         * 得到今日油价情况
         *
         * @param response,oilPriceResponse
         */
        void onGetTodayOilPrice(OilPriceResponse response);

        void onGetDlTrends(Object response);

        void onGetTrafficRestrition(CzhDriveTrafficResponse response);

        /**
         * 得到今日行程
         *
         * @param response,CzhDriveTodayInfoResponse
         */
        void onGetTodayDriving(CzhDriveTodayInfoResponse response);

        /**
         * 得到天气情况
         *
         * @param response,WeatherResponse
         */
        void onGetWeather(WeatherResponse response);

        /**
         * 得到本周驾驶信息
         *
         * @param response,CzhDrivingWeeklyResponse
         */
        void onGetDrivingWeeklyReport(CzhDrivingWeeklyResponse response);

        void onDlPart(DLPartResponse response);

        void onGetPk(PKInfoResponse response);
    }
}

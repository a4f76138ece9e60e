/*
 * Drives the home screen. It gathers data from cache, from device location and from the network
 * model, and hands each result to the home fragment through HomePresenterListener. init creates
 * the location client and shows the cached banner, core service and goods, then subscribes to home
 * modules. location() starts a fix. The first usable fix records coordinates, fetches car wash and
 * oil prices, and asks the model for the city code. The model answers through the
 * HomeModelListener callbacks. A city the user saved in preferences wins over the located one, and
 * a change of city code triggers a full data refresh.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.httpresponse.AdvertisementResponse;
import com.ym.ecpark.httprequest.httpresponse.CarWashResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.httprequest.httpresponse.NewMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLUnTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CurrentCityResponse;
import com.ym.ecpark.httprequest.httpresponse.main.HomeNavigationBarResponse;
import com.ym.ecpark.httprequest.httpresponse.main.MainGoodsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.WedMemberDayResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.main.module.manager.HomeModuleManager;
import com.ym.ecpark.obd.main.module.manager.IHomeModuleManagerObserver;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.util.List;

/**
 * Serves as the model's listener, so network results arrive here and are passed on. The fragment
 * given to the constructor is both the view owner and the result listener.
 */
public class HomePresenter extends BasePresenter implements HomeModel.HomeModelListener {
    private HomeModel homeModel;
    private HomePresenterListener homePresenterListener;
    private HomeFragment mHomeFragment;
    private SpLocalCache mainAdCache;
    private SpLocalCache goodsCache;
    private SpLocalCache coreServiceCache;
    /**
     * Current goods page. Both refresh paths reset it to 1 before requesting goods.
     */
    private int goodsCurPage = 1;
    /**
     * Coordinates of the last accepted fix. They stay 0.0 until a fix arrives, so car wash, oil
     * list and oil detail requests made earlier send zeros.
     */
    private double latitude;
    private double longitude;
    /**
     * Set by the first usable fix. While it is true, later location callbacks are ignored, until
     * setIsLocation(false) clears it.
     */
    private boolean isLocation = false;//是否已经定位到地址
    /**
     * Static, so the last located place is shared by every instance and can be read by other
     * classes. locCityCode is filled only from the server's city reply in getCityCode.
     */
    public static String locProvinceName, locCityName, locDistrictName, locCityCode;
    /**
     * Reread from preferences on each location callback and replaced when the user confirms the
     * city switch dialog. getCarWash and getOilList prefer it over the located city.
     */
    public String userSetCityName;//用户设置的城市
    private LocationClient mLocationClient;
    /**
     * Passes module widgets loaded by HomeModuleManager on to the fragment. It is registered in
     * initData and removed in onDestroy.
     */
    private IHomeModuleManagerObserver mHomeModuleManagerObserver = new IHomeModuleManagerObserver() {
        @Override
        public void onLoadHomeModuleWidgetFinish(List data) {
            if (homePresenterListener != null) {
                homePresenterListener.onLoadHomeModuleWidgetFinish(data);
            }
        }
    };

    /**
     * Implemented by HomeFragment. Because it extends IHomeModuleManagerObserver, it also receives
     * module widget results.
     */
    public interface HomePresenterListener extends IHomeModuleManagerObserver {
        void updateBanner(AdvertisementResponse advertisementResponse);

        void updateCoreService(CoreServiceResponse coreServiceResponse);

        void updateGoods(MainGoodsResponse mainGoodsResponse, boolean isCache);

        void updateNewMsg(NewMsgResponse newMsgResponse);

        void closeRefreshing();

        void getUseInfo(UserInfoResponse useInfoResponse);

        void getCheckData(CheckResponse checkResponse);

        void getCarWash(CarWashResponse carWashResponse);

        void getOilList(OilListResponse response);//获取油价列表

        void getOilDetail(OilDetailResponse response);//获取油价详情

        void updateWedMemberDayEntrance(WedMemberDayResponse wedMemberDayResponse);//会员日入口

        void setCurCity(String city);//设置当前城市

        void getNavigationBar(HomeNavigationBarResponse response);//获取导航栏目

    }

    /**
     * The fragment is both the listener for all results and the source of resources. The model
     * gets this presenter, so its replies come back through the HomeModelListener methods.
     */
    public HomePresenter(HomeFragment mainFragment) {
        mHomeFragment = mainFragment;
        homePresenterListener = mainFragment;
        homeModel = new HomeModel(this);
    }

    /**
     * Passing false lets the next location callback be processed again.
     */
    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    /**
     * 百度定位监听器
     */
    private BDAbstractLocationListener bdLocationListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first usable fix is processed, so later callbacks from the same client do
            // not repeat the requests below.
            if (isLocation) {
                return;
            }
            userSetCityName = CommSharePreferenceUtil.getInstance().getCityName();
            // startLocation passes null when permission is missing, and a fix without province or
            // city is treated the same way. The no-location text replaces the city only when the
            // user has no saved city, so a saved city stays on screen.
            if (location == null || StringUtil.isEmpty(location.getProvince()) || StringUtil.isEmpty(location.getCity())) {
                if (StringUtil.isEmpty(userSetCityName) && (homePresenterListener != null)) {
                    homePresenterListener.setCurCity(mHomeFragment.getResources().getString(R.string.czh_fragment_no_location_text));
                }
                return;
            }

            // Marked before the requests so that they run once per fix cycle.
            isLocation = true;
            locCityName = location.getCity();
            locProvinceName = location.getProvince();
            locDistrictName = location.getDistrict();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            getCarWash();//洗车美容
            getOilList();
            // The model's reply arrives in getCityCode, which may save the city or offer to
            // switch.
            homeModel.getCurCity(locProvinceName, locCityName);

            // With no saved city, the located one is displayed. If the saved city equals the
            // located one, the model gets the full province, city and district. A saved city that
            // differs is left alone here, and getCityCode deals with it.
            if (StringUtil.isEmpty(userSetCityName)) {
                homePresenterListener.setCurCity(locCityName);//这里默认设置定位到的城市
            } else if (userSetCityName.equals(locCityName)) {
                homeModel.setCurCity(locProvinceName, locCityName, locDistrictName);
            }
        }

    };

    /**
     * 初始化
     */
    @Override
    protected void init() {
        super.init();
        // Must run before initLocation, which registers the listener on the client created in
        // setup.
        setup();
        // Seeds the stored mobile number from the user name only when none is stored yet.
        if (StringUtil.isEmpty(CommSharePreferenceUtil.getInstance().getString("mobile_number"))) {
            String userName = UserSharePreferenceUtil.getInstance().getUserName();
            CommSharePreferenceUtil.getInstance().putString("mobile_number", userName);
        }
        initLocation();
        initData();
    }

    /**
     * 配置百度地图
     */
    private void setup() {
        try {
            LocationClient.setAgreePrivacy(true);
            mLocationClient = new LocationClient(AppContext.getInstance().getApplicationContext());
        } catch (Exception e) {
            LogHelper.getInstance().e(HomePresenter.class.getSimpleName(), "百度地图初始化定位失败");
        }
    }

    /**
     * Shows whatever was cached last time before any network data arrives. It then pushes user
     * info and the saved city, subscribes to module updates and starts the status check. A failure
     * while building or reading the caches is only printed, and the later steps still run.
     */
    private void initData() {
        try {
            mainAdCache = new SpLocalCache(AdvertisementResponse.class);
            coreServiceCache = new SpLocalCache(CoreServiceResponse.class);
            goodsCache = new SpLocalCache(MainGoodsResponse.class);
            mainAdCache.read(new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object object) {
                    AdvertisementResponse banner = (AdvertisementResponse) object;
                    if (homePresenterListener != null && banner != null) {
                        homePresenterListener.updateBanner(banner);
                    }
                }
            });
            coreServiceCache.read(new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object object) {
                    CoreServiceResponse coreService = (CoreServiceResponse) object;
                    if (homePresenterListener != null && coreService != null) {
                        homePresenterListener.updateCoreService(coreService);
                    }
                }
            });
            goodsCache.read(new SpLocalCache.LocalCacheCallBack() {
                @Override
                public void readCacheComplete(Object object) {
                    MainGoodsResponse goods = (MainGoodsResponse) object;
                    if (homePresenterListener != null && goods != null) {
                        // true marks these goods as coming from cache; network goods arriving
                        // through updateGoods pass false.
                        homePresenterListener.updateGoods(goods, true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // userInfoData is inherited from BasePresenter and is passed on only when it is already
        // present.
        if (userInfoData != null && homePresenterListener != null) {
            homePresenterListener.getUseInfo(userInfoData);
        }

        if (StringUtil.isNotEmpty(CommSharePreferenceUtil.getInstance().getCityName())) {
            homePresenterListener.setCurCity(CommSharePreferenceUtil.getInstance().getCityName());
        }

        // Subscribing before the cache load means any widgets that load reports already find this
        // observer registered.
        HomeModuleManager.getInstance().addHomeModuleObserver(mHomeModuleManagerObserver);
        HomeModuleManager.getInstance().loadModuleFromCache();
        getCheckData();
    }

    /**
     * Asks UserUtil for the OBD status and hands the response straight to the fragment.
     */
    public void getCheckData() {
        UserUtil.getObdStatus(new String[]{"19"}, checkResponse ->
                homePresenterListener.getCheckData(checkResponse));
    }

    /**
     * 获取广告数据
     */
    private void getAdData() {
        if (homeModel != null) {
            // The device IP address and the saved city code are sent with the banner request.
            String device = DeviceUtils.getIPAddress(AppContext.getInstance().getApplicationContext());
            homeModel.getBanner("1001", CommSharePreferenceUtil.getInstance().getCityCode(), device);
        }
    }

    /**
     * 获取商品数据
     */
    public void getGoodsData(String page) {
        // The page number is passed as text. Refreshes ask for page 1 via goodsCurPage.
        if (homeModel != null) {
            homeModel.getGoods("1002", "6", page);
        }
    }

    /**
     * 获取核心服务
     */
    private void getCoreService() {
        if (homeModel != null) {
            homeModel.getCoreService(CommSharePreferenceUtil.getInstance().getCityCode());
        }
    }

    /**
     * 保存当前城市
     */
    public boolean saveCurCity(String cityName, String cityCode) {
        // Returns true only when both values are given and the code equals the saved one, meaning
        // nothing changed. Otherwise it returns false, saving the pair first when both are
        // non-empty. Example: with code A saved, a call with A returns true and writes nothing,
        // while a call with B saves B and returns false, so setCity refreshes data.
        if (StringUtil.isNotEmpty(cityName) && StringUtil.isNotEmpty(cityCode)) {
            String oldCityCode = CommSharePreferenceUtil.getInstance().getCityCode();
            if (!TextUtils.isEmpty(oldCityCode) && oldCityCode.equals(cityCode)) {
                return true;
            }

            // 保存城市
            CommSharePreferenceUtil.getInstance().setCityNameAndCityCode(cityName, cityCode);
        }

        return false;
    }

    //获取会员日入口
    public void getWedMemberDay() {
        if (homeModel != null) {
            homeModel.getWedMemberDay(CommSharePreferenceUtil.getInstance().getCityCode());
        }
    }

    // 获取导航栏目
    public void getNavigationBar() {
        if (homeModel != null) {
            // Both the saved city code and name go with the request, so the bar follows the chosen
            // city.
            homeModel.getNavigationBar(CommSharePreferenceUtil.getInstance().getCityCode(),
                    CommSharePreferenceUtil.getInstance().getCityName());
        }
    }

    //获取油价跳转详情
    public void getOilDetailLink(String type, String oil) {
        if (homeModel != null) {
            // Sends the stored coordinates along with the oil type and name.
            homeModel.getOilDetailLink(type, oil, longitude, latitude);
        }
    }

    /**
     * 获取城市成功
     */
    @Override
    public void getCityCode(final CurrentCityResponse currentCityResponse) {
        // Reply to homeModel.getCurCity. The server's city name replaces the located name, and its
        // code is kept as locCityCode.
        if (currentCityResponse != null && currentCityResponse.cityInfo != null) {
            locCityName = currentCityResponse.cityInfo.name;
            locCityCode = currentCityResponse.cityInfo.code;
            // 更新
            if (!StringUtil.isEmpty(locCityCode) && TextUtils.isEmpty(CommSharePreferenceUtil.getInstance().getCityCode())) {
                setCity(locCityName, currentCityResponse.cityInfo.code);
            } else if (!CommSharePreferenceUtil.getInstance().getCityCode().equals(currentCityResponse.cityInfo.code)) {
                // Runs after 1000 ms. The dialog checks again, when it runs, that the main
                // activity is still usable.
                ThreadManager.postDelayed(2, new Runnable() {
                    @Override
                    public void run() {
                        showCitySwitchDialog(currentCityResponse);
                    }
                }, 1000L);
            }
        }
    }

    /**
     * 设置城市
     */
    public void setCity(String cityName, String cityCode) {
        // 保存城市
        if (!saveCurCity(cityName, cityCode)) {
            // 更新数据
            refreshData();
        }

        // The name is displayed even when saveCurCity found the city unchanged and skipped the
        // refresh.
        if (homePresenterListener != null) {
            homePresenterListener.setCurCity(cityName);
        }
    }

    /**
     * 数据result返回
     */
    @Override
    public void updateBanner(AdvertisementResponse adverTisementData) {
        // This and the model callbacks below forward to the fragment, each skipping the call when
        // the listener is null.
        if (homePresenterListener != null) {
            homePresenterListener.updateBanner(adverTisementData);
        }
    }

    @Override
    public void updateCoreService(CoreServiceResponse coreServiceData) {
        if (homePresenterListener != null) {
            homePresenterListener.updateCoreService(coreServiceData);
        }
    }

    @Override
    public void updateGoods(MainGoodsResponse goodsData) {
        if (homePresenterListener != null) {
            // false tells the fragment these goods came from the network, not the cache.
            homePresenterListener.updateGoods(goodsData, false);
        }
    }

    @Override
    public void updateNewMsg(NewMsgResponse newMsgData) {
        if (homePresenterListener != null) {
            homePresenterListener.updateNewMsg(newMsgData);
        }

    }

    @Override
    public void getCarWash(CarWashResponse carWashResponse) {
        if (homePresenterListener != null) {
            homePresenterListener.getCarWash(carWashResponse);
        }
    }

    @Override
    public void closeRefreshing() {
        if (homePresenterListener != null) {
            homePresenterListener.closeRefreshing();
        }
    }

    @Override
    public void updateWedMemberDayEntrance(WedMemberDayResponse wedMemberDayResponse) {
        if (homePresenterListener != null) {
            homePresenterListener.updateWedMemberDayEntrance(wedMemberDayResponse);
        }
    }

    @Override
    public void getNavigationBar(HomeNavigationBarResponse response) {
        if (homePresenterListener != null) {
            homePresenterListener.getNavigationBar(response);
        }
    }

    @Override
    public void getOilList(OilListResponse response) {
        if (homePresenterListener != null) {
            homePresenterListener.getOilList(response);
        }
    }

    @Override
    public void getOilDetail(OilDetailResponse response) {
        if (homePresenterListener != null) {
            homePresenterListener.getOilDetail(response);
        }
    }

    @Override
    public void onGetDlTrends(DLUnTrendsResponse response) {
        // The trends response is stored on MainActivity under CzhFragment's class. Nothing happens
        // once the fragment has no activity.
        if (mHomeFragment != null && mHomeFragment.getActivity() != null) {
            ((MainActivity) mHomeFragment.getActivity()).setExtendsObj(response, CzhFragment.class);
        }
    }


    /**
     * Reloads every server-backed section for the saved city, with goods restarting at page 1.
     * Unlike refreshDataAfterSetCity, it also fetches DL trends but does not refetch car wash.
     */
    public void refreshData() {
        getAdData();
        getCoreService();
        getNavigationBar();
        goodsCurPage = 1;
        getOilList();
        getGoodsData(String.valueOf(goodsCurPage));
        HomeModuleManager.getInstance().requestModuleData();
        getWedMemberDay();
        if (null != homeModel) {
            homeModel.getDlTrends();
        }
    }

    private void getCarWash() {
        if (homeModel != null) {
            String cityName = "";
            // A city the user chose wins over the located city. The saved city code is sent either
            // way.
            if (StringUtil.isEmpty(userSetCityName)) {
                cityName = locCityName;
            } else {
                cityName = userSetCityName;
            }
            homeModel.getCarWash(longitude, latitude, cityName, CommSharePreferenceUtil.getInstance().getCityCode());
        }
    }

    private void getOilList() {
        if (homeModel != null) {
            // Picks the city the same way as getCarWash.
            String cityName = "";
            if (StringUtil.isEmpty(userSetCityName)) {
                cityName = locCityName;
            } else {
                cityName = userSetCityName;
            }
            homeModel.getOilList(longitude, latitude, cityName, CommSharePreferenceUtil.getInstance().getCityCode());
        }
    }

    /*设置城市后刷新数据*/
    public void refreshDataAfterSetCity() {
        // Reloads sections after a city change, including car wash and oil prices for the new
        // city. DL trends are not refetched here.
        getAdData();
        getCoreService();
        getNavigationBar();
        goodsCurPage = 1;
        getGoodsData(String.valueOf(1));
        getCarWash();//洗车美容
        getOilList();
        HomeModuleManager.getInstance().requestModuleData();
        getWedMemberDay();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Without location permission, the listener is called with null and takes its no-location
        // path instead of starting the client.
        if (YmPermissionUtils.checkLocationPermission(AppContext.getInstance(), false)) {
            LocationUtil.getInstance().startLocation(mLocationClient);
        } else {
            bdLocationListener.onReceiveLocation(null);
        }
    }

    /**
     * 初始化定位服务
     */
    private void initLocation() {
        // 注册定位监听
        mLocationClient.registerLocationListener(bdLocationListener);

    }

    /**
     * 定位
     */
    public void location() {
        // The saved city is shown at once, before any fix arrives.
        String cityName = CommSharePreferenceUtil.getInstance().getCityName();
        if (StringUtil.isNotEmpty(cityName)) {
            homePresenterListener.setCurCity(cityName);
        }
        // 开始定位
        startLocation();
    }

    //记得页面销毁的时候取消页面对百度定位数据的监听
    public void onDestroy() {
        // Unregisters the listener so the client stops calling into this presenter, then detaches
        // from and shuts down HomeModuleManager.
        if (null != mLocationClient) {
            mLocationClient.unRegisterLocationListener(bdLocationListener);
        }
        HomeModuleManager.getInstance().removeHomeModuleObserver(mHomeModuleManagerObserver);
        HomeModuleManager.getInstance().onDestroy();
    }

    /**
     * 后台返回城市和当前保存的不一致时，提示是否要切换到所在城市
     */
    public void showCitySwitchDialog(final CurrentCityResponse currentCityResponse) {
        // The dialog needs the live MainActivity found through AppManager. It is skipped if that
        // activity is gone or unusable, or if the response has no city info or no name.
        Activity activity = (Activity) AppManager.getInstance().getActivityByName(MainActivity.class);
        if (null == activity || ActivityUtils.isActivityUnavailable(activity) || null == currentCityResponse || null == currentCityResponse.cityInfo) {
            return;
        }

        final String cityName = currentCityResponse.cityInfo.name;
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        String content = "您当前城市是" + cityName + ", 是否要切换到当前位置";
        new YmDialogBuilder(activity).setPriority(120)
                .setContent(content)
                .setOkText("切换")
                .setCancelText("不切换")
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View v) {
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View v) {
                        // Confirming adopts the server city as the user's choice and reports it to
                        // the model with the located province and district. It then saves it
                        // through setCity, which refreshes data when the code changed.
                        userSetCityName = currentCityResponse.cityInfo.name;

                        if (null != homeModel) {
                            homeModel.setCurCity(locProvinceName, userSetCityName, locDistrictName);
                        }
                        setCity(userSetCityName, currentCityResponse.cityInfo.code);
                        dialog.disMiss();
                    }
                }).create().show();
    }
}

/*
 * Runs a home tab that shows the city, weather, oil price, car status, driving statistics and a
 * grid of service modules. init builds the header view, the controller and the CzhManager, and
 * registers this fragment as the manager's listener. Requests start from refreshPartData, which
 * runs each time the tab is shown, and from pull-to-refresh. The manager answers through the onGet
 * callbacks, which pass successful responses to the controller or header view, or write them into
 * the title bar views. Login state and device binding decide which requests run and whether
 * placeholder data is shown instead.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDLife;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.httprequest.httpresponse.PKInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLPartResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLUnTrendsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreModule;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhCarInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTodayInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDriveTrafficResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhDrivingWeeklyResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhModuleResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.OilPriceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.czh.WeatherResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.CzhFragmentController;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.main.city.SelectCityActivity;
import com.ym.ecpark.obd.activity.sets.CarManagerActivity;
import com.ym.ecpark.obd.activity.sets.TotalMileageNewActivity;
import com.ym.ecpark.obd.adapter.ServiceModuleAdapter2;
import com.ym.ecpark.obd.event.CityChangeEvent;
import com.ym.ecpark.obd.fragment.base.BaseMainFragment;
import com.ym.ecpark.obd.logic.user.manager.UserManager;
import com.ym.ecpark.obd.main.module.manager.CzhManager;
import com.ym.ecpark.obd.widget.refresh.SmartRefreshLayout;
import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;
import com.ym.ecpark.obd.widget.refresh.header.GifImageHeader;
import com.ym.ecpark.obd.widget.refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnRefreshListener to receive the pull gesture, and CzhRequestListener to receive each
 * request result from mCzhManager.
 */
public class CzhFragment extends BaseMainFragment implements OnRefreshListener, CzhManager.CzhRequestListener {

    private CzhManager mCzhManager;
    /**
     * Set to true once convertModuleList has built the grid, after which refreshPartData skips
     * getCzhModule; the pull-to-refresh callback clears it so the module list is fetched again.
     */
    private boolean isInited;

    /**
     * Holds title entries (itemType 1) and submodule entries in one flat list; the adapter is
     * built over this same list, so clearing and refilling it and then notifying the adapter
     * redraws the grid.
     */
    private List mAdapterList;
    private ServiceModuleAdapter2 mAdapter;

    private CzhHeaderView mHeaderView;//头布局

    /**
     * Last successful car info; stays null until one arrives, and performTopBgClick does nothing
     * while it is null.
     */
    private CzhCarInfoResponse mCzhCarInfoResponse;

    /**
     * This class only clears the flag (in onDlPart); while it is true, performDlClick ignores taps
     * on the empty placeholder.
     */
    public boolean isDlRefreshing;
    /**
     * Static flag set to 1 when the coin tips view is tapped.
     */
    public static int FLAG_DL_TRENDS_CLICK;
    private DLPartResponse dlPartResponse;
    /**
     * Cached trends, replayed to the header in onDLRequest before fresh trends arrive; setViewData
     * resets it to null.
     */
    private DLUnTrendsResponse dlTrendsResponse;

    private CzhFragmentController mCzhFragmentController;
    /**
     * Last successful module response, kept so the more/less click can rebuild the grid without a
     * new request.
     */
    private CzhModuleResponse moduleResponse;

    @BindView(R.id.rvFmMainCzhList)
    RecyclerView rvFmMainCzhList;
    // 标题栏

    @BindView(R.id.flFmMainCzhTitle)
    FrameLayout mCzhTitle;
    // 下拉刷新器
    @BindView(R.id.srFmMainCzhRefresh)
    SmartRefreshLayout mRefresh;
    // 城市名称
    @BindView(R.id.tvCityName)
    TextView mTvCityName;
    // 城市天气
    @BindView(R.id.tvCityWeather)
    TextView mTvCityWeather;
    // 油品型号
    @BindView(R.id.tvOilType)
    TextView mTvOilType;
    // 油品价格前缀
    @BindView(R.id.tvOilPricePre)
    TextView mTvOilPricePre;
    // 油品价格
    @BindView(R.id.tvOilPrice)
    TextView mTvOilPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_czh;
    }

    @Override
    public void onShowChanged(boolean isShow) {
        super.onShowChanged(isShow);
        // Each time the tab becomes visible it picks the xiaohui status from the stored
        // "click_xiao_hui" flag, then reloads the tab's data. The controller is null until init,
        // so the status step is skipped before then.
        if (isShow) {
            if (mCzhFragmentController != null) {
                if (CommSharePreferenceUtil.getInstance().getBoolean("click_xiao_hui")) {
                    mCzhFragmentController.setCommonXiaohuiStatus();
                } else {
                    mCzhFragmentController.setFirstClickXiaohuiStatus();
                }
            }
            refreshPartData();
            // 页面统计事件
            YmStatWrapper.addPageEvent("czh://function", "200070001");
        }
    }

    /**
     * For a logged-out user, switches the top head to state 1 and feeds empty today and weekly
     * objects so no previous user's figures stay on screen. It always drops the cached trends.
     */
    public void setViewData() {
        if (!isLogin() && mCzhFragmentController != null) {
            mCzhFragmentController.switchTopHeadStatus(1);
            mCzhFragmentController.setDrivingTodayData(new CzhDriveTodayInfoResponse());
            mCzhFragmentController.setDrivingWeeklyReport(new CzhDrivingWeeklyResponse());
        }

        dlTrendsResponse = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCzhFragmentController != null) {
            mCzhFragmentController.onDestroy();
        }
    }


    /**
     * Request code for the city picker, matched again in onActivityResult.
     */
    public final int SET_CURRENT_CITY = 1;
    @OnClick(R.id.flFmMainCzhSelectCity)
    void onClick(View v) {
        Intent mIntent = new Intent();
        mIntent.setClass(getActivity(), SelectCityActivity.class);
        // Passes the located city, province and district held in HomePresenter's static fields, so
        // the picker can offer the current location.
        mIntent.putExtra("locCityName", HomePresenter.locCityName);
        mIntent.putExtra("locProvinceName", HomePresenter.locProvinceName);
        mIntent.putExtra("locDistrictName", HomePresenter.locDistrictName);
        startActivityForResult(mIntent, SET_CURRENT_CITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; the extras are read from data with
        // no null check.
        if (resultCode == Activity.RESULT_OK && requestCode == SET_CURRENT_CITY) {
            String userSetCityName = data.getStringExtra("userSetCityName");
            String currentCityCode = data.getStringExtra("currentCityCode");
            mTvCityName.setText(userSetCityName);//实时显示用户选择的城市名

            //发出广播通知各个订阅者城市信息作调整
            CityChangeEvent changeEvent = new CityChangeEvent("SELECT_CITY_CHANGE");
            changeEvent.userSetCityName = userSetCityName;
            changeEvent.currentCityCode = currentCityCode;
            EventBus.getDefault().post(changeEvent);
        }
    }

    /**
     * Checks are made in order. If the user is not logged in or not bound, the app goes to
     * navigateToComm. If no car info has arrived, nothing happens. If the management status is 0
     * or the plate is empty, CarManagerActivity opens. Otherwise a deeplink must be present:
     * faultFlag 0 reports the voltage update time and faultFlag 1 reports the fault update time,
     * while any other value is only logged as tracking, and then the app navigates to the
     * deeplink. For example, faultFlag 1 with a deeplink calls updateFault(faultUpdateTime) and
     * then navigates.
     */
    public void performTopBgClick(){
        if (!isLogin() || !isBindObd()) {
            navigateToComm();
            return;
        }

        if (mCzhCarInfoResponse == null) {
            return;
        }

        if (mCzhCarInfoResponse.getCarManagementStatus() == 0 || StringUtil.isEmpty(mCzhCarInfoResponse.getPlateNum())) {
            launch(CarManagerActivity.class, null);

            YmStatWrapper.addClickEvent("czh://function", "300070001", "车辆管理");
            return;
        }

        int faultFlag = mCzhCarInfoResponse.getFaultFlag();
        String voltageUpdateTime = mCzhCarInfoResponse.getVoltageUpdateTime();
        String faultUpdateTime = mCzhCarInfoResponse.getFaultUpdateTime();

        if (StringUtil.isNotEmpty(mCzhCarInfoResponse.getDeeplinkUrl())) {
            if (faultFlag == 0) {
                //电压告警
                mCzhManager.updateVoltage(voltageUpdateTime);

                YmStatWrapper.addClickEvent("czh://function", "300070003", "车辆动态事件");
            } else if (faultFlag == 1) {
                //故障灯点亮
                mCzhManager.updateFault(faultUpdateTime);

                YmStatWrapper.addClickEvent("czh://function", "300070003", "车辆动态事件");
            } else {
                YmStatWrapper.addClickEvent("czh://function", "300070002", "车辆追踪");
            }
            navigate(mCzhCarInfoResponse.getDeeplinkUrl());
        }
    }

    /**
     * 下拉刷新器刷新加载方法
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing the flag makes the next refreshPartData request the module list again.
        isInited = false;
        onRefresh();
    }

    /**
     * Public refresh entry point; it does nothing before init creates the manager.
     */
    public void onRefresh(){
        if (mCzhManager != null) {
            mCzhManager.refreshAll();
        }
    }

    /**
     * Returns before init. Weather and oil price are always requested. A logged-in user also gets
     * car info, today's driving, the weekly report, the mileage check and the driving-life
     * requests. A logged-out user gets the placeholder header and empty driving data instead.
     */
    private void refreshPartData() {
        if (mCzhManager == null) {
            return;
        }

        // The label falls back to the no-location string when no city name is stored.
        String cityName = CommSharePreferenceUtil.getInstance().getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            mTvCityName.setText(CommSharePreferenceUtil.getInstance().getCityName());
        } else {
            mTvCityName.setText(getResources().getString(R.string.czh_fragment_no_location_text));
        }

        mCzhManager.getWeatherInfo();
        mCzhManager.getTodayOilPriceInfo();

        if (isLogin()) {
            mCzhManager.getCarInfo();
            mCzhManager.getTodayDrivingInfo();
            mCzhManager.getDrivingWeeklyReportInfo();

            checkCarMileageCanRead();

            onDLRequest();
            refreshDlInfo();
        } else {
            mHeaderView.displayOnLogout(false);
            mCzhFragmentController.switchTopHeadStatus(1);
            mCzhFragmentController.setDrivingTodayData(new CzhDriveTodayInfoResponse());
            mCzhFragmentController.setDrivingWeeklyReport(new CzhDrivingWeeklyResponse());
        }

        // The module grid is requested only until a list has been built, or again after a
        // pull-to-refresh.
        if (!isInited) {
            mCzhManager.getCzhModule();
        }
    }

    /**
     * With a bound device it requests PK, dl info and unread trends, and immediately shows the
     * cached trends, which may be null after setViewData. Without one, the header switches to its
     * logged-out display.
     */
    public void onDLRequest() {
        if (isBindObd()) {
            // 请求 PK 信息
            mCzhManager.getPkInfo();
            mCzhManager.getDlInfo();
            mCzhManager.getDlUnTrends();
            if (mHeaderView != null) {
                mHeaderView.onDlTrends(dlTrendsResponse);
            }
        } else {
            mHeaderView.displayOnLogout(false);
        }
    }

    /**
     * The stored key includes the user id, so each user sees the dialog at most once. In the
     * callback, the dialog is offered only for a non-null response with mileageType other than 1,
     * carMileageStatus 1 and a non-zero mileageRead. For example, mileageType 2, status 1 and
     * mileageRead 35000 lead to the dialog.
     */
    private void checkCarMileageCanRead() {
        boolean showedAutoSwitchDialog = CommSharePreferenceUtil.getInstance().getBoolean("has_show_auto_switch_dialog_"
                            + UserManager.getInstance().getUserId());
        if (showedAutoSwitchDialog) {
            return;
        }
        String[] types = new String[] {"1", "2", "12"};
        UserUtil.getObdStatus(types, new UserUtil.UserDeviceCallback() {
            @Override
            public void getStatus(CheckResponse mCheckResp) {
                if (mCheckResp == null || mCheckResp.getMileageType() == 1
                        || mCheckResp.getCarMileageStatus() != 1 || mCheckResp.getMileageRead() == 0) {
                    return;
                }
                // 当车型支持自动获取车辆里程时，展示弹框
                showSwitchAutoMileageDialog(mCheckResp);
            }
        });
    }

    /**
     * Re-reads the per-user flag because the status callback arrives later and the dialog may have
     * been shown in the meantime. The dialog has priority 100, cannot be dismissed by an outside
     * touch, and shows the read mileage in blue inside grey text.
     */
    private void showSwitchAutoMileageDialog(CheckResponse mCheckResp) {
        FragmentActivity mContext = getActivity();
        if (mContext == null && !(mContext instanceof MainActivity) && mCheckResp != null) {
            return;
        }
        boolean showedAutoSwitchDialog = CommSharePreferenceUtil.getInstance().getBoolean("has_show_auto_switch_dialog_"
                + UserManager.getInstance().getUserId());
        if (showedAutoSwitchDialog) {
            return;
        }
        // The dialog appears only while MainActivity's current tab index is 2; otherwise the
        // method returns without setting the flag, so a later check can offer it again.
        int tabIndex = ((MainActivity)mContext).getCurrentTab();
        if (tabIndex != 2) {
            return;
        }

        String mileage = String.valueOf(mCheckResp.getMileageRead());

        SpannableStringBuilder content = new SpannableUtils()
                .append("你的车型支持自动读取车辆里程(当前里程:").setForegroundColor(0xFF666666)
                .append(mileage).setForegroundColor(0xFF0E8FE8)
                .append("KM),可为你切换到自动读取里程模式。").setForegroundColor(0xFF666666)
                .create();
        YmDialogBuilder.builder(mContext)
                .setPriority(100)
                .setTitle("自动读取里程提示")
                .setOutSideTouchDismiss(false)
                .setContentGravity(Gravity.LEFT)
                .setContent(content)
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog dialog, View view) {
                        // Cancel only closes the dialog, and confirm also opens
                        // TotalMileageNewActivity; neither button changes the flag.
                        dialog.disMiss();
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog dialog, View view) {
                        dialog.disMiss();
                        launch(TotalMileageNewActivity.class);
                    }
                })
                .setOkText("去切换")
                .setOkColor(0xFF0E8FE8)
                .create()
                .show();

        // The flag is written right after the dialog is shown, whichever button is pressed later.
        CommSharePreferenceUtil.getInstance().putBoolean("has_show_auto_switch_dialog_"
                + UserManager.getInstance().getUserId(), true);
    }

    @Override
    protected void init() {

        // On API 23 and above, the refresh layout is padded at the top by the status bar height so
        // its content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRefresh.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        }

        BaiduMapHelper.getInstance();

        // Falls back to the application context when the fragment has no activity.
        Context mContext = getActivity() == null ? AppContext.getInstance().getApplicationContext() : getActivity();

        mHeaderView = new CzhHeaderView(mContext);
        mHeaderView.bind(this);

        // The header is created and bound first because the controller is built on top of it.
        mCzhFragmentController = new CzhFragmentController(mHeaderView, this);

        mCzhManager = new CzhManager();
        mRefresh.setOnRefreshListener(this);

        // Pull-to-refresh header with a GIF loading image of 126 x 36 dp on white.
        GifImageHeader mHeader = new GifImageHeader(mContext);
        mHeader.loadEarly(true);
        mHeader.setLoadingImage(R.drawable.img_home_loading);
        mHeader.setPrimaryColors(Color.WHITE);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setImageSize(DisplayUtils.dip2px(mContext, 126), DisplayUtils.dip2px(mContext, 36));
        mRefresh.setRefreshHeader(mHeader);
        mRefresh.setHeaderHeight(60);
        mRefresh.setPrimaryColors(Color.WHITE);

        // Passes this fragment, which implements CzhRequestListener, as the receiver of the
        // manager's callbacks.
        mCzhManager.init(this);

        mAdapterList = new ArrayList<>();
        // A vertical four-column staggered grid; the header view is added as the adapter's header,
        // so it scrolls with the modules.
        rvFmMainCzhList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvFmMainCzhList.setHasFixedSize(true);
        mAdapter = new ServiceModuleAdapter2(mAdapterList);
        rvFmMainCzhList.setAdapter(mAdapter);
        mAdapter.addHeaderView(mHeaderView);

        // A child TextView reading "更多" expands every group; any other text collapses them back to
        // eight items. Both rebuild from moduleResponse, and convertModuleList returns early while
        // it is null.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if ("更多".equals(text)) {
                    convertModuleList(moduleResponse, true);
                } else {
                    convertModuleList(moduleResponse, false);
                }
            }
        });

        // Runs last so that the controller already exists when the logged-out placeholders are
        // applied.
        setViewData();
    }

    /**
     * Acts only when the stored key_flag_dl_has_record flag is true, showing the dl part in mode 1
     * when logged in and bound, and in mode 0 otherwise.
     */
    private void refreshDlInfo() {
        boolean hasRecord = UserSharePreferenceUtil.getInstance().getBoolean("key_flag_dl_has_record");
        if (hasRecord && mHeaderView != null) {
            mHeaderView.showDlPart(isLogin() && isBindObd() ? 1 : 0);
        }
    }

    // 接口回调 部分

    @Override
    public void onGetTodayOilPrice(OilPriceResponse response) {
        // A failed response or an empty price leaves the earlier values on screen; the price
        // prefix becomes visible only once a price arrives.
        if (response == null || !response.isSuccess()) {
            return;
        }
        if (TextUtils.isEmpty(response.oilPrice)) {
            return;
        }
        mTvOilPricePre.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(response.oilType)) {
            // For example, oilType "92" is shown as "(92#)".
            mTvOilType.setText("(" + response.oilType + "#)");
        }

        // The "¥" sign is set at size 10 and the price at size 14.
        mTvOilPrice.setText(new SpannableUtils().append("¥").setFontSize(10, true)
                .append(response.oilPrice).setFontSize(14, true).create());
    }

    @Override
    public void onGetWeather(WeatherResponse response) {
        if (response == null || !response.isSuccess()) {
            return;
        }

        // The city label is re-read here because a city chosen in the picker changes the stored
        // name.
        String cityName = CommSharePreferenceUtil.getInstance().getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            mTvCityName.setText(CommSharePreferenceUtil.getInstance().getCityName());
        } else {
            mTvCityName.setText(getResources().getString(R.string.czh_fragment_no_location_text));
        }

        String tempDay = response.tempDay;
        String tempNight = response.tempNight;
        int dayNum = StringUtil.strToInt(tempDay);
        int nightNum = StringUtil.strToInt(tempNight);

        // Ordering with min and max keeps the label low to high whichever of the two is larger.
        // For example, tempDay "30" and tempNight "22" give condition + " 22 ~ 30℃".
        int minTemp = Math.min(dayNum, nightNum);
        int maxTemp = Math.max(dayNum, nightNum);

        String weatherStr = response.condition + " " + minTemp + " ~ " + maxTemp + "℃";
        mTvCityWeather.setText(weatherStr);
    }

    @Override
    public void onGetTodayDriving(CzhDriveTodayInfoResponse response) {
        if (response == null || !response.isSuccess()) {
            return;
        }

        if (mCzhFragmentController != null) {
            mCzhFragmentController.setDrivingTodayData(response);
        }
    }

    @Override
    public void closeRefreshing() {
        // Ends the pull-to-refresh animation when the manager reports that its requests are done.
        mRefresh.finishRefresh();
    }

    @Override
    public void onGetCarInfo(CzhCarInfoResponse response) {
        if (response == null || !response.isSuccess()) {
            return;
        }

        if (mCzhFragmentController != null) {
            // The car info is stored only when the controller exists, and the traffic restriction
            // request is chained after it, so traffic info is fetched only after a successful car
            // info.
            mCzhCarInfoResponse = response;
            mCzhFragmentController.setCarInfo(response);
            mCzhManager.getTodayTrafficInfo();
        }
    }

    @Override
    public void onGetCzhModule(CzhModuleResponse response) {
        // Stored after the success check, so the more/less click rebuilds from the last
        // successful response.
        if (response == null || !response.isSuccess()) {
            return;
        }
        moduleResponse = response;
        convertModuleList(response, false);
    }

    @Override
    public void onGetPk(PKInfoResponse response) {
        // The PK response is passed on without a success check.
        if (mHeaderView != null) {
            mHeaderView.onPkResponse(response);
        }
    }

    @Override
    public void onDlPart(DLPartResponse response) {
        // Receiving a part response clears isDlRefreshing, which makes the empty placeholder
        // tappable again.
        dlPartResponse = response;//缓存
        if (mHeaderView != null) {
            mHeaderView.onDlPartResponse(response);
        }
        isDlRefreshing = false;
    }

    @Override
    public void onGetDlTrends(Object obj) {
        // Objects of any other type are ignored, and the previous cached trends remain.
        if (obj instanceof DLUnTrendsResponse) {
            dlTrendsResponse = (DLUnTrendsResponse) obj;
            if (mHeaderView != null) {
                mHeaderView.onDlTrends(dlTrendsResponse);
            }
        }
    }

    @Override
    public void onGetTrafficRestrition(CzhDriveTrafficResponse response) {
        if (response == null || !response.isSuccess()) {
            return;
        }
        if (mCzhFragmentController != null) {
            mCzhFragmentController.setTrafficRestritionResponse(response);
        }
    }

    @Override
    public void onGetDrivingWeeklyReport(CzhDrivingWeeklyResponse response) {
        if (response == null || !response.isSuccess()) {
            return;
        }
        if (mCzhFragmentController != null) {
            mCzhFragmentController.setDrivingWeeklyReport(response);
        }
    }

    /**
     * True when the os.arch system property contains "64"; for example, "aarch64" gives true and
     * "armv7l" gives false.
     */
    private boolean is64BitInstallation() {
        return System.getProperty("os.arch").contains("64");
    }

    /**
     * 将模块数据转换为列表项
     */
    private void convertModuleList(CzhModuleResponse servicesResponse, boolean moreItemClickable) {
        // For each module it adds one title entry with itemType 1, followed by that module's
        // submodules. When a group has more than eight submodules, its title gets showMoreItem,
        // and the collapsed view keeps only the first eight. For example, 11 submodules give a
        // title plus 8 entries when collapsed, or a title plus 11 when expanded.
        if (servicesResponse == null || mAdapterList == null) {
            return;
        }
        // Marks the grid as built, which stops refreshPartData from requesting the module list
        // again.
        isInited = true;

        mAdapterList.clear();
        List<CzhModuleResponse.Module> moduleList = servicesResponse.getModuleList();
        for (CzhModuleResponse.Module module : moduleList) {
            List<CoreModule> submoduleList = module.getSubmoduleList();
            // In a 64-bit environment, the submodule with id "173" is removed from the "硬件周边"
            // group before counting, so the eight-item limit applies to the list that remains.
            if (submoduleList != null && is64BitInstallation() && module.getTitle().equals("硬件周边")) {
                // 64位环境下移除模块 173
                Iterator<CoreModule> i = submoduleList.iterator();
                while (i.hasNext()) {
                    CoreModule x = i.next();
                    if (x.moduleId.equals("173")) {
                        i.remove();
                    }
                }
            }

            CoreModule titleModel = new CoreModule();
            titleModel.moduleTitle = module.getTitle();
            titleModel.itemType = 1;
            titleModel.moreItemClickable = moreItemClickable;
            titleModel.showMoreItem = (submoduleList != null && submoduleList.size() > 8);

            mAdapterList.add(titleModel);
            if (submoduleList != null) {
                if (submoduleList.size() > 8) {
                    if (!moreItemClickable) {
                        // subList returns a view of the first eight submodules, and addAll copies
                        // those elements into the adapter list.
                        List<CoreModule> shortModules = submoduleList.subList(0, 8);
                        mAdapterList.addAll(shortModules);
                    } else {
                        mAdapterList.addAll(submoduleList);
                    }
                } else {
                    mAdapterList.addAll(submoduleList);
                }
            }
        }

        // A full data-set notification is used because the whole list has been replaced.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A tap on the empty placeholder is ignored while dl data is refreshing. A tap on the coin
     * tips view hides it, sets the static flag and marks the trends in its tag as read. Every
     * other tap navigates to the drive life page and logs the click.
     */
    public void performDlClick(View v) {
        if ((v.getId() == R.id.ivDlEmpty && isDlRefreshing)) {
            return;//刷新中不跳
        }

        if (v.getId() == R.id.llDlCoinTips) {
            // 把CP价值金红点隐藏掉
            v.setVisibility(View.GONE);
            CzhFragment.FLAG_DL_TRENDS_CLICK = 1;
            // 请求修改
            updateUnReadTrends(v.getTag());
        }

        navigate("czh://drive_life_main?userId=&checkStatus=3");
        YmStatWrapper.addClickEvent("czh", "101030015008", "驾驶人生");
    }

    /**
     * The tag is joined to "" so it becomes a string, and a null tag is sent as "null"; it goes
     * out as the freshNewsIds parameter. Both callbacks are empty, so the outcome has no effect on
     * the screen.
     */
    private void updateUnReadTrends(Object freshNewsIds) {
        YmApiRequest.getInstance()
                .create(ApiDLife.class)
                .updateTrendsUnRead(new YmRequestParameters(new String[]{"freshNewsIds"},
                        "" + freshNewsIds).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response) {

            }

            @Override
            protected void onFailure(String code, String msg) {

            }
        });
    }
}

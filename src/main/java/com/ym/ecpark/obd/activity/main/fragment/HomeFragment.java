/*
 * Drives the home screen and acts as the listener for a HomePresenter. It builds the
 * pull-to-refresh header and forwards each presenter result (banners, services, goods, oil lists,
 * navigation tabs, module widgets) into the HomeListFragment view. It also handles the list's
 * callbacks for city choice, messages, the mall and oil links. Data loads start in init and again
 * on every pull-to-refresh through refreshData, and the closeRefreshing callback ends the refresh
 * animation. City selection goes out to SelectCityActivity and returns in onActivityResult, which
 * stores the new city and asks the presenter to reload.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.PhoneInfoUtils;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.AdvertisementResponse;
import com.ym.ecpark.httprequest.httpresponse.CarWashResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckResponse;
import com.ym.ecpark.httprequest.httpresponse.NewMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.httprequest.httpresponse.main.HomeNavigationBarResponse;
import com.ym.ecpark.httprequest.httpresponse.main.MainGoodsResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.main.OilListResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.httprequest.httpresponse.main.WedMemberDayResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.main.city.SelectCityActivity;
import com.ym.ecpark.obd.activity.other.MessageCenterActivity;
import com.ym.ecpark.obd.fragment.base.BaseMainFragment;
import com.ym.ecpark.obd.main.module.widget.BaseHomeModuleWidget;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.refresh.SmartRefreshLayout;
import com.ym.ecpark.obd.widget.refresh.api.RefreshLayout;
import com.ym.ecpark.obd.widget.refresh.header.GifImageHeader;
import com.ym.ecpark.obd.widget.refresh.listener.OnRefreshListener;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OnRefreshListener makes pull gestures on mRefreshLayout call refreshData; HomePresenterListener
 * lets the presenter push results back, and most of those callbacks only forward to listFragment
 * after a null check.
 */
public class HomeFragment extends BaseMainFragment
        implements OnRefreshListener, HomePresenter.HomePresenterListener {
    @BindView(R.id.flFmHomeContent)
    HomeListFragment listFragment;
    @BindView(R.id.ivHomeWedMemberDayEntrance)
    ImageView mWedMemberDayEntrance;
    @BindView(R.id.fragment_main_home_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    @BindView(R.id.rlFmHomeObdUpgradeTime)
    RelativeLayout mObdUpgrade;
    @BindView(R.id.tvFmHomeObdUpgradeTime)
    TextView mObdUpgradeTimeTv;

    private HomePresenter mHomePresenter;
    private HandlerTaskTimer.Builder taskTimer;
    /**
     * motionEventState starts as ACTION_UP and isCheckAppBarState as true; both are updated from
     * the activity's touch stream by fragmentTouchListener.
     */
    private int motionEventState = MotionEvent.ACTION_UP;
    private boolean isCheckAppBarState = true;
    private LinearLayout mModuleContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    /**
     * Registered with MainActivity in init and removed in onDestroy; it records the last touch
     * action and re-arms isCheckAppBarState on each new ACTION_DOWN.
     */
    MainActivity.FragmentTouchListener fragmentTouchListener = new MainActivity.FragmentTouchListener() {

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            motionEventState = ev.getAction();
            if (motionEventState == MotionEvent.ACTION_DOWN) {
                isCheckAppBarState = true;
            }

            // Returning false leaves the event unconsumed, so the activity continues its normal
            // dispatch.
            return false;
        }
    };

    @Override
    protected void init() {
        initListFragment();
        mRefreshLayout.setOnRefreshListener(this);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rlRoot.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        // Falls back to the application context when the fragment is not attached to an activity,
        // so the header can still be built.
        Context context = getActivity() == null ? AppContext.getInstance().getApplicationContext() : getActivity();
        GifImageHeader header = new GifImageHeader(context);
        header.loadEarly(true);
        header.setLoadingImage(R.drawable.img_home_loading);
        header.setPrimaryColors(Color.WHITE);
        header.setGravity(Gravity.CENTER);
        header.setImageSize(DisplayUtils.dip2px(context, 126.0F), DisplayUtils.dip2px(context, 36.0F));
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setHeaderHeight(60.0F);
        mRefreshLayout.setPrimaryColors(Color.WHITE);
        // The presenter is created last, after the list view is bound and the refresh header is
        // set, so the results it delivers find those views ready.
        initHomePresenter();

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).registerFragmentTouchListener(fragmentTouchListener);
        }
    }

    /**
     * Resets the presenter's location flag to false and then requests location again; does nothing
     * before init has created the presenter.
     */
    public void startLocation() {
        if (mHomePresenter != null) {
            mHomePresenter.setIsLocation(false);
            mHomePresenter.location();
        }
    }

    /**
     * The presenter's init runs before the first location and data requests, whose results come
     * back through this fragment's listener methods.
     */
    private void initHomePresenter() {
        mHomePresenter = new HomePresenter(this);
        mHomePresenter.init();
        mHomePresenter.location();
        mHomePresenter.refreshData();
    }

    private void initListFragment() {
        listFragment.bind(getActivity());
        listFragment.setSmartRefreshLayout(mRefreshLayout);
        listFragment.setCallback(new HomeListFragment.Callback() {
            @Override
            public void onMallClick() {
                // initDate must be present because the mall URL is read from it; taps before that
                // data arrives are ignored.
                if (mHomePresenter != null && mHomePresenter.initDate != null) {
                    Map extras = new HashMap<>();
                    extras.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                    StatManager.getInstance().addCommonEvent("home_mall_more", extras);
                    navigate(mHomePresenter.initDate.URL_MALL_NEW);
                    YmStatWrapper.addClickEvent("czh://main", "300060010", "更多");
                }
            }

            @Override
            public void selectCity() {
                // The four location-related values default to empty strings when there is no
                // presenter; locCityName is static and is read either way.
                Bundle bundle = new Bundle();
                String userSetCityName = "";
                String locProvinceName = "";
                String locDistrictName = "";
                String locCityCode = "";
                if (mHomePresenter != null) {
                    userSetCityName = mHomePresenter.userSetCityName;
                    locProvinceName = HomePresenter.locProvinceName;
                    locDistrictName = HomePresenter.locDistrictName;
                    locCityCode = HomePresenter.locCityCode;
                }
                bundle.putString("locCityName", HomePresenter.locCityName);
                bundle.putString("userSetCityName", userSetCityName);
                bundle.putString("locProvinceName", locProvinceName);
                bundle.putString("locDistrictName", locDistrictName);
                bundle.putString("locCityCode", locCityCode);
                Intent intent = new Intent(getReliableActivity(), SelectCityActivity.class);
                intent.putExtras(bundle);
                // The chosen city comes back in onActivityResult under the request code
                // SET_CURRENT_CITY.
                startActivityForResult(intent, SET_CURRENT_CITY);
                YmStatWrapper.addClickEvent("czh://main", "300060001", "城市选择");
            }

            @Override
            public void turnMessageCenter() {
                // The message center opens only when needToLogin returns false.
                if (!needToLogin()) {
                    YmStatWrapper.addClickEvent("czh://main", "300060002", "消息中心");
                    launch(MessageCenterActivity.class, null);
                }
            }

            @Override
            public void oilMore(String url) {
                // Logs the event and routes the url through DeepEngine only when needToLogin is
                // false, a presenter exists and the url is non-empty.
                if (!needToLogin() && mHomePresenter != null && StringUtil.isNotEmpty(url)) {
                    YmStatWrapper.addClickEvent("czh://main", "300060012", "油站更多", "油站门店");
                    Map extras = new HashMap<>();
                    extras.put("cityCode", CommSharePreferenceUtil.getInstance().getCityCode());
                    extras.put("cityName", CommSharePreferenceUtil.getInstance().getCityName());
                    StatManager.getInstance().addCommonEvent("home_oil_more", extras);
                    DeepEngine.getInstance().navigate(getActivity(), url);
                }
            }

            @Override
            public void oilDetailLink(String oilCode, String stationId) {
                if (!needToLogin() && mHomePresenter != null && StringUtil.isNotEmpty(oilCode)
                        && StringUtil.isNotEmpty(stationId)) {
                    // The presenter fetches the link, and the result arrives in getOilDetail,
                    // which navigates to it.
                    mHomePresenter.getOilDetailLink(oilCode, stationId);
                }
            }
        });
    }

    public void setTopOffset(boolean isTopOffset) {
        if (listFragment != null) {
            listFragment.setTopOffset(isTopOffset);
        }
    }

    @Override
    public void getUseInfo(UserInfoResponse data) {

    }

    @Override
    public void setCurCity(String cityName) {
        setCityName(cityName);
    }

    /**
     * Null or empty names are ignored. The label update waits 1000 ms through ThreadManager and is
     * then posted again via ThreadManager before it touches the view. Names longer than four
     * characters are cut to their first three plus "...", so a five-character name ABCDE shows as
     * ABC..., while a four-character name is shown whole.
     */
    private void setCityName(final String cityName) {
        if (StringUtil.isNotEmpty(cityName)) {
            ThreadManager.postDelayed(3, new Runnable() {
                @Override
                public void run() {
                    ThreadManager.post(2, new Runnable() {
                        @Override
                        public void run() {
                            if (cityName.length() > 4) {
                                String prefixStr = cityName.substring(0, 3);
                                String homeCityName = prefixStr + "...";
                                // listFragment or its label may be gone by the time the delayed
                                // task runs, so both are checked on each branch.
                                if (listFragment != null && listFragment.mLocationCityTv != null) {
                                    listFragment.mLocationCityTv.setText(homeCityName);
                                }
                            } else {
                                if (listFragment != null && listFragment.mLocationCityTv != null) {
                                    listFragment.mLocationCityTv.setText(cityName);
                                }
                            }
                        }
                    });
                }
            }, 1000L);
        }
    }

    @Override
    public void updateBanner(AdvertisementResponse data) {
        if (data != null && data.getBanners() != null) {
            listFragment.setBanner(data);
        }
    }

    @Override
    public void updateCoreService(CoreServiceResponse data) {
        listFragment.setServiceContainer(data);
    }

    @Override
    public void updateGoods(MainGoodsResponse data, boolean refresh) {
        if (this.listFragment != null) {
            listFragment.setMallData(data, refresh);
        }
    }

    @Override
    public void updateNewMsg(NewMsgResponse help) {
        // The numeric countNewMsg is turned into text and handed to listFragment as the badge
        // count.
        String msgCount = String.valueOf(help.countNewMsg);
        if (StringUtil.isNotEmpty(msgCount)) {
            updateNewMessage(msgCount);
        }
    }

    @Override
    public void getCarWash(CarWashResponse data) {
        listFragment.getCzhRecommend(data);
    }

    @Override
    public void closeRefreshing() {
        // Ends the pull-to-refresh animation that onRefresh started.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onShowChanged(boolean visible) {
        // Forwards the visibility to the list view, then restarts or stops the periodic timer to
        // match.
        super.onShowChanged(visible);
        if (listFragment != null) {
            listFragment.onShow(visible);
        }
        startInfoCountDown(visible);
    }

    /**
     * The builder is created once and reused. Each call first cancels any running loop, so
     * repeated visibility changes never stack timers. A new 15-minute repeating task tagged
     * homInfoTimer starts only while the fragment is added and visible.
     */
    private void startInfoCountDown(boolean visible) {
        if (taskTimer == null) {
            taskTimer = HandlerTaskTimer.getInstance().newBuilder();
        }
        taskTimer.cancel();
        if (isAdded() && visible) {
            taskTimer.period(15L, TimeUnit.MINUTES)
                    .loopExecute()
                    .tag("homInfoTimer")
                    .accept(() -> {
                    })
                    .start();
        }
    }

    @Override
    public void updateWedMemberDayEntrance(
            final WedMemberDayResponse wedMemberDayResponse) {
        // The entrance appears only when the response has both an image URL and a deep link;
        // otherwise it is hidden.
        if (wedMemberDayResponse != null
                && !TextUtils.isEmpty(wedMemberDayResponse.imgUrl)
                && !TextUtils.isEmpty(wedMemberDayResponse.deeplinkUrl)) {
            ViewGroup.LayoutParams params = mWedMemberDayEntrance.getLayoutParams();
            // Lifts the entrance by a quarter of the screen height, e.g. 600 px on a 2400 px tall
            // screen; other layout param types are left unchanged.
            if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = PhoneInfoUtils.getInstance().getScreenHeight() / 4;
            }
            mWedMemberDayEntrance.setVisibility(View.VISIBLE);
            GlideImageLoader.create(mWedMemberDayEntrance).loadGif(wedMemberDayResponse.imgUrl);
            mWedMemberDayEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigates with the deep link of the response captured when the entrance was
                    // shown; a later update installs a new listener.
                    navigate(wedMemberDayResponse.deeplinkUrl);
                }
            });
        } else {
            mWedMemberDayEntrance.setVisibility(View.GONE);
        }
    }

    @Override
    public void getNavigationBar(HomeNavigationBarResponse data) {
        if (listFragment != null && data != null && data.navigationBars != null) {
            listFragment.getTabLayoutData(data.navigationBars);
        }
    }

    @Override
    public void getOilList(OilListResponse response) {
        if (this.listFragment != null) {
            this.listFragment.getOilList(response);
        }
    }

    @Override
    public void getOilDetail(OilDetailResponse response) {
        if (getActivity() != null && response != null && StringUtil.isNotEmpty(response.url)) {
            DeepEngine.getInstance().navigate(getActivity(), response.url);
        }
    }

    @Override
    public void getCheckData(final CheckResponse response) {
        // Only an obdShowStatus of exactly 1 shows the upgrade banner with its countdown text; a
        // null response or any other status hides it.
        if (response != null && (response.getObdShowStatus() == 1)) {
            mObdUpgrade.setVisibility(View.VISIBLE);
            mObdUpgradeTimeTv.setText(getString(R.string.home_obd_upgrade_time_tips, response.getObdExpireCountDown()));
            mObdUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeepEngine.getInstance().navigate(getContext(), response.getDeepLinkUrl());
                }
            });
        } else {
            mObdUpgrade.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadHomeModuleWidgetFinish(List moduleWidgets) {
        // The container is taken from listFragment the first time module widgets arrive and is
        // cached afterwards.
        if (mModuleContainer == null && listFragment != null) {
            mModuleContainer = listFragment.mModuleContainer;
        }
        parseModuleData(moduleWidgets);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshData();
    }

    /**
     * Also called by onRefresh, so a pull repeats the initial location and data requests and adds
     * the check-data request.
     */
    public void refreshData() {
        if (mHomePresenter != null) {
            mHomePresenter.location();
            mHomePresenter.refreshData();
            mHomePresenter.getCheckData();
        }
    }

    /**
     * Does nothing when the container is unset or the list is null or empty, so existing module
     * views stay in place. Otherwise it removes the old views so a reload does not duplicate them.
     * It then adds each widget's layout at full width and wrapped height.
     */
    private void parseModuleData(List moduleWidget) {
        if (mModuleContainer != null && moduleWidget != null && !moduleWidget.isEmpty()) {
            mModuleContainer.removeAllViews();
            List<BaseHomeModuleWidget> moduleWidgets = new ArrayList<>();
            moduleWidgets.addAll(moduleWidget);
            // Every element is cast to BaseHomeModuleWidget, so any other element type makes the
            // loop throw ClassCastException.
            for (BaseHomeModuleWidget moduleWidgetChild : (List<BaseHomeModuleWidget>) moduleWidget) {
                if (moduleWidgetChild.getModuleLayout() != null) {
                    mModuleContainer.addView(moduleWidgetChild.getModuleLayout(),
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            // The finish callback fires only when every widget contributed a layout. Three widgets
            // with one null layout give two children, so 3 != 2 and the list is not notified.
            if (listFragment != null && moduleWidgets.size() == mModuleContainer.getChildCount()) {
                listFragment.parseModuleDataFinish(moduleWidgets);
            }
        }
    }

    /**
     * Request code passed to startActivityForResult for SelectCityActivity; onActivityResult
     * matches on it.
     */
    final public int SET_CURRENT_CITY = 1;

    /**
     * 更换城市后刷新页面数据
     */
    public void onSelectCityChange(String currentCityName, String currentCityCode) {
        // The label, the presenter's city and the stored city name and code are all set before
        // refreshDataAfterSetCity is called. This must run only after init, since mHomePresenter
        // is used without a check.
        setCityName(currentCityName);
        mHomePresenter.userSetCityName = currentCityName;
        CommSharePreferenceUtil.getInstance()
                .setCityNameAndCityCode(currentCityName, currentCityCode);
        mHomePresenter.refreshDataAfterSetCity();
        CommSharePreferenceUtil.getInstance().setCityNameAndCityCode(currentCityName, currentCityCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code SET_CURRENT_CITY is handled; the new city
        // name and code come from the userSetCityName and currentCityCode extras.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SET_CURRENT_CITY:
                    onSelectCityChange(data.getStringExtra("userSetCityName"), data.getStringExtra("currentCityCode"));
                    break;
            }
        }
    }

    public void updateNewMessage(String count) {
        if (listFragment != null) {
            listFragment.updateNewMessage(count);
        }
    }

    @Override
    public void onPause() {
        // Pausing cancels the periodic timer; within this class it restarts only through
        // onShowChanged.
        super.onPause();
        if (taskTimer != null) {
            taskTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: timer, list view, presenter, then the MainActivity hooks, with
        // super.onDestroy last.
        if (taskTimer != null) {
            taskTimer.cancel();
        }
        if (listFragment != null) {
            listFragment.onDestroy();
        }
        if (mHomePresenter != null) {
            mHomePresenter.onDestroy();
        }

        // Resets the activity's home icon and unregisters the touch listener that init added.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setActMainHomeIcon(false);
            ((MainActivity) getActivity()).unRegisterFragmentTouchListener(fragmentTouchListener);
        }
        super.onDestroy();
    }
}

/*
 * Lets the user pick a city from a hot-city list, an alphabetical list of all cities, or a located
 * city, and then records the choice. init builds the adapter over the shared hotCities and
 * allCities lists and shows any cached city data at once through updateView. It also starts two
 * parallel requests; whichever callback finishes second closes the wait dialog and calls
 * updateView again. The side letter bar and the list's scroll position follow each other. A pick
 * from the list or from the search screen goes through setCity, which either posts it to the
 * server or returns it straight to the caller.
 */
package com.ym.ecpark.obd.activity.main.city;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.CityPinyinComparator;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.AllCityResponse;
import com.ym.ecpark.httprequest.httpresponse.HotCityResponse;
import com.ym.ecpark.httprequest.httpresponse.main.SetCityResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.city.CityListAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 选择城市
 */
public class SelectCityActivity extends CommonActivity {

    @BindView(R.id.act_select_city_tv_search_city)
    TextView mSearchTv;
    @BindView(R.id.act_select_city_sidebar)
    SideBar mSideBar;
    @BindView(R.id.act_select_city_tv_dialog)
    TextView mDialogTv;
    @BindView(R.id.act_select_city_lv)
    ListView mCityListLv;

    /**
     * Request code passed to SearchCityActivity and matched again in onActivityResult.
     */
    private final int SEARCH_CITY = 1;

    private SpLocalCache allCityCache;
    /**
     * Kept so onDestroy can cancel it; a cancelled call reaches onFailure, which then returns
     * without updating the completion flag.
     */
    private Call allCityResponseCall;

    private SpLocalCache hotCityCache;
    private Call hotCityResponseCall;

    private Call setCityResponseCall;

    private ApiMain apiMain;
    /**
     * Completion flags for the two list requests. Each is set true on any response or on a failure
     * that was not cancelled, and the refresh runs only when both are true.
     */
    private boolean isGetHotCitiesComplete = false;
    private boolean isGetAllCitiesComplete = false;
    private CityListAdapter mAdapter;
    private HotCityResponse mHotCityResponse;
    private AllCityResponse mAllCityResponse;
    /**
     * These same list instances are handed to the adapter in init and again to refresh; updateView
     * clears and refills them in place instead of replacing them.
     */
    private List<AllCityResponse.CityInfo> allCities = new ArrayList<>();
    private List<HotCityResponse.CityInfo> hotCities = new ArrayList<>();
    /**
     * City the user has already set, read from the launch bundle. Picking the same city just
     * closes the screen; otherwise it is overwritten before setCity and returned in the result
     * intent.
     */
    private String userSetCityName;
    private String locCityCode;
    private String locProvinceName;
    private String locDistrictName;
    private int mLastVisableItem = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_city;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Kept local and only passed to the adapter; a non-empty value also suppresses the
        // automatic location lookup below.
        String locCityName = null;
        if (null != mBundle) {
            locCityName = mBundle.getString("locCityName");
            userSetCityName = mBundle.getString("userSetCityName");
            locCityCode = mBundle.getString("locCityCode");
            locProvinceName = mBundle.getString("locProvinceName");
            locDistrictName = mBundle.getString("locDistrictName");
        }

        /** 获取网络请求引擎 */
        apiMain = YmApiRequest.getInstance().create(ApiMain.class);

        // Initial adapter location state: 3 when the caller passed a located city name, 1 when
        // location permission is missing, otherwise 4. Values 3 and 4 are the same ones
        // loadLocationCity sets after a lookup with and without a city name.
        int locState = StringUtil.isNotEmpty(locCityName) ? 3 : !YmPermissionUtils.checkLocationPermission(mContext) ? 1 : 4;
        mAdapter = new CityListAdapter(AppManager.getInstance().currentActivity(), locState, locCityName, locCityCode, locProvinceName, locDistrictName, hotCities, allCities);
        mAdapter.setCityClickListener(onCityClickListener);
        /** 列表适配器 */
        mCityListLv.setAdapter(mAdapter);
        mCityListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Row 0 maps to the "定" letter. For other rows the first visible index is looked
                // up in allCities and that city's first letter is highlighted; an empty list or a
                // city without a letter leaves the bar as it is.
                if (firstVisibleItem == 0) {
                    mSideBar.setChoose("定");
                } else {
                    mLastVisableItem = firstVisibleItem;
                if (allCities == null || allCities.isEmpty()) {
                    return;
                }
                AllCityResponse.CityInfo cityInfo = allCities.get(firstVisibleItem);
                if (cityInfo == null || TextUtils.isEmpty(cityInfo.firstLetter)) {
                    return;
                }
                    mSideBar.setChoose(cityInfo.firstLetter);
                }
            }
        });

        // Order matters: initData reads both caches and starts the requests, then updateView shows
        // the cached data straight away. The network callbacks refresh the list again later.
        initData();
        updateView();

        mSideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        // Locates automatically only when permission is already granted and no city name came in;
        // otherwise the adapter keeps the state chosen above until the location row is tapped.
        if (YmPermissionUtils.checkLocationPermission(mContext) && StringUtil.isEmpty(locCityName)) {
            loadLocationCity();
        }
    }

    /**
     * Does nothing for an empty city name. Callers must update userSetCityName (and, from the
     * list, locCityCode) first, because both values go into the result intent.
     */
    private void setCity(String provinceName, String cityName, String districtName) {
        if (TextUtils.isEmpty(cityName)) {
            return;
        }
        String phoneNumber = UserSharePreferenceUtil.getInstance().getUserId();
        // With no stored user id nothing is sent to the server; the choice goes back to the caller
        // as RESULT_OK with the same extras that a successful save returns.
        if (StringUtil.isEmpty(phoneNumber)) {
            Intent intent = new Intent();
            intent.putExtra("userSetCityName", userSetCityName);
            intent.putExtra("currentCityCode", locCityCode);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        YmRequestParameters parameters = new YmRequestParameters(ApiMain.SET_CITY_PARAM,
                phoneNumber,
                provinceName,
                cityName,
                districtName);
        // The parameter object's string form is sent as the sid argument, together with the fixed
        // version parameter.
        String sid = parameters.toString();
        setCityResponseCall = apiMain.setCity(sid, InterfaceParameters.TRANS_PARAM_V);
        setCityResponseCall.enqueue(new Callback<SetCityResponse>() {
            @Override
            public void onResponse(retrofit2.Call<SetCityResponse> call, retrofit2.Response<SetCityResponse> response) {
                SetCityResponse baseResponse = response.body();
                // A null body does nothing and the screen stays open; a save the server rejects
                // shows the server message as a toast and also keeps the screen open.
                if (null != baseResponse) {
                    if (baseResponse.isSuccess()) {
                        Logger.d(baseResponse.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("userSetCityName", userSetCityName);
                        intent.putExtra("currentCityCode", locCityCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.toastShow(baseResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<SetCityResponse> call, Throwable t) {
                // A network failure only shows a toast, so the user can pick again.
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Loads both responses from local cache so updateView can show them before the network
     * replies. The wait dialog appears only when no all-city list is cached.
     */
    private void initData() {
        /** 热门城市 */
        hotCityCache = new SpLocalCache(HotCityResponse.class);
        allCityCache = new SpLocalCache(AllCityResponse.class);

        mHotCityResponse = (HotCityResponse) hotCityCache.read();
        mAllCityResponse = (AllCityResponse) allCityCache.read();

        if (null == mAllCityResponse
                || null == mAllCityResponse.allCities
                || mAllCityResponse.allCities.isEmpty()) {
            SweetAlertDialogs.getInstance().dialogShow("请稍后", AppManager.getInstance().currentActivity());
        }
        getHotCites();
        getAllCites();
    }

    /**
     * 获取热门城市
     */
    private void getHotCites() {
        YmRequestParameters parameters = new YmRequestParameters(null);
        String sid = parameters.toString();

        hotCityResponseCall = apiMain.getHotCites(sid, InterfaceParameters.TRANS_PARAM_V);
        hotCityResponseCall.enqueue(new Callback<HotCityResponse>() {
            @Override
            public void onResponse(Call<HotCityResponse> call, retrofit2.Response<HotCityResponse> response) {
                HotCityResponse baseResponse = response.body();
                isGetHotCitiesComplete = true;
                if (null != baseResponse) {
                    if (baseResponse.isSuccess()) {
                        mHotCityResponse = baseResponse;
                        // The cache is cleared and rewritten only on a successful response, so a
                        // rejected or missing body keeps the last good data.
                        hotCityCache.clear();
                        hotCityCache.save(mHotCityResponse);
                    } else {
                        Logger.e(baseResponse.getMsg());
                    }
                }
                // Both flags must be set, so the dialog closes and updateView runs once,
                // after whichever response arrives second.
                if (isGetHotCitiesComplete && isGetAllCitiesComplete) {
                    SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                    updateView();
                }
            }

            @Override
            public void onFailure(Call<HotCityResponse> call, Throwable t) {
                // The dialog is closed on any failure, including a cancellation from onDestroy; a
                // cancelled call then returns without touching the flag or the views.
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                if (call.isCanceled()) {
                    return;
                }
                Logger.e(t.getMessage());
                isGetHotCitiesComplete = true;
                if (isGetHotCitiesComplete && isGetAllCitiesComplete) {
                    updateView();
                }
            }
        });
    }

    /**
     * 获取全部城市
     */
    private void getAllCites() {
        YmRequestParameters parameters = new YmRequestParameters(null);
        String sid = parameters.toString();

        allCityResponseCall = apiMain.getAllCites(sid, InterfaceParameters.TRANS_PARAM_V);
        allCityResponseCall.enqueue(new Callback<AllCityResponse>() {
            @Override
            public void onResponse(Call<AllCityResponse> call, retrofit2.Response<AllCityResponse> response) {
                AllCityResponse baseResponse = response.body();
                isGetAllCitiesComplete = true;
                if (null != baseResponse) {
                    if (baseResponse.isSuccess()) {
                        mAllCityResponse = baseResponse;
                        allCityCache.clear();
                        allCityCache.save(mAllCityResponse);
                    } else {
                        Logger.e(baseResponse.getMsg());
                    }
                }
                // Same gate as the hot-city callback, and whichever response arrives last
                // triggers the refresh.
                if (isGetHotCitiesComplete && isGetAllCitiesComplete) {
                    SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                    updateView();
                }
            }

            @Override
            public void onFailure(Call<AllCityResponse> call, Throwable t) {
                // Mirrors the hot-city failure path: close the dialog, and stop early for a
                // cancelled call.
                SweetAlertDialogs.getInstance().dialogCancel(AppManager.getInstance().currentActivity());
                if (call.isCanceled()) {
                    return;
                }
                Logger.e(t.getMessage());
                isGetAllCitiesComplete = true;
                if (isGetHotCitiesComplete && isGetAllCitiesComplete) {
                    updateView();
                }
            }
        });
    }

    /**
     * 设置侧边字母栏数据
     */
    private void setSideBarData(List<AllCityResponse.CityInfo> data) {
        // A null or empty list leaves the side bar unchanged.
        if (null == data || data.size() == 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Cities without a first letter add no side bar entry.
            if (StringUtil.isNotEmpty(data.get(i).firstLetter)) {
                list.add(data.get(i).firstLetter);
            }
        }

        String[] sortList = sortForSideBar(list);
        mSideBar.setPinyin(sortList);
    }

    /**
     * 去掉重复字母
     */
    private String[] sortForSideBar(List<String> list) {
        // Removes duplicates through a HashSet, sorts the rest, then puts "定" and "热" at the
        // front; for example, [B, A, B] becomes [定, 热, A, B]. The passed list is changed in place.
        HashSet<String> hs = new HashSet<>(list);
        list.clear();
        list.addAll(hs);
        Collections.sort(list);

        list.add(0, "定");
        list.add(1, "热");

        return list.toArray(new String[list.size()]);
    }

    /**
     * 更新view
     */
    private void updateView() {
        // Hot cities are replaced only when the response holds a non-empty list, so an empty reply
        // keeps what is already shown.
        if (null != mHotCityResponse) {
            if (null != mHotCityResponse.allHotCities && !mHotCityResponse.allHotCities.isEmpty()) {
                hotCities.clear();
                hotCities.addAll(mHotCityResponse.allHotCities);
            }
        }
        if (null != mAllCityResponse) {
            if (null != mAllCityResponse.allCities && !mAllCityResponse.allCities.isEmpty()) {
                // Upper-cases every city's first letter inside the nested groups, so "b" and "B"
                // fold into one side bar entry; for example, "b" becomes "B".
                for (int i = 0; i < mAllCityResponse.allCities.size(); i++) {
                    for (int j = 0; j < mAllCityResponse.allCities.get(i).listCity.size(); j++) {
                        if (null != mAllCityResponse.allCities.get(i).listCity.get(j).firstLetter) {
                            mAllCityResponse.allCities.get(i).listCity.get(j).firstLetter = mAllCityResponse.allCities.get(i).listCity.get(j).firstLetter.toUpperCase();
                        }
                    }
                }
            }
        }

        // With no all-city response or city list, the method returns before the adapter is refreshed.
        if (null == mAllCityResponse || null == mAllCityResponse.allCities) {
            return;
        }
        // Flattens each group's listCity into allCities, then sorts with CityPinyinComparator
        // before the side bar and adapter are fed.
        allCities.clear();
        for (int i = 0; i < mAllCityResponse.allCities.size(); i++) {
            for (int j = 0; j < mAllCityResponse.allCities.get(i).listCity.size(); j++) {
                allCities.add(mAllCityResponse.allCities.get(i).listCity.get(j));
            }
        }

        Collections.sort(allCities, new CityPinyinComparator());
        /** 设置侧边字母栏数据 */
        setSideBarData(allCities);
        mAdapter.refresh(hotCities, allCities);
    }

    private CityListAdapter.OnCityClickListener onCityClickListener = new CityListAdapter.OnCityClickListener() {
        @Override
        public void onClick(String province, String city, String district, String cityCode) {
            // Tapping the city that is already set closes the screen without setting a result; any
            // other city becomes the new choice, with its code, and goes to setCity.
            if (StringUtil.isNotEmpty(userSetCityName) && userSetCityName.equals(city)) {
                finish();
            } else {
                userSetCityName = city;
                locCityCode = cityCode;
                setCity(province, city, district);
            }
        }

        @Override
        public void onLocationCityClick() {
            checkLocationPermission();
            // 请求定位
        }
    };

    /**
     * Requests location permission if it is missing; a grant starts locating and a refusal shows
     * the permission reminder dialog.
     */
    private void checkLocationPermission() {
        if (!YmPermissionUtils.checkLocationPermission(mContext)) {
            YmPermissionUtils.requestLocationPermission(mContext, new YmPermissionUtils.OnRequestPermissionListener() {
                @Override
                public void onGrant(String permission, boolean isGranted) {
                    if (isGranted) {
                        loadLocationCity();
                    } else {
                        showPermissionDialog(R.string.remind_location_tip);
                    }
                }
            });
        } else {
            loadLocationCity();
        }
    }

    /**
     * Puts the adapter in state 2 while locating. The callback then sets state 3 with the city
     * name when one is found, or state 4 for a null location or empty city, and redraws. A null
     * adapter makes both steps no-ops.
     */
    private void loadLocationCity() {
        if (null != mAdapter) {
            mAdapter.setLocationState(2);
            mAdapter.notifyDataSetChanged();
        }
        LocationUtil.getInstance().requestLocation(SelectCityActivity.this, new LocationUtil.ResultLocationListener() {
            @Override
            public void onLocation(BDLocation location) {
                if (null == mAdapter) {
                    return;
                }
                if (null != location) {
                    String currentCityName = location.getCity();
                    if (StringUtil.isNotEmpty(currentCityName)) {
                        mAdapter.setLocationState(3);
                        mAdapter.setCurrentCityName(currentCityName);
                    } else {
                        mAdapter.setLocationState(4);
                    }
                } else {
                    mAdapter.setLocationState(4);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Shows the touched letter in the overlay text view.
            mDialogTv.setText(s);
            mSideBar.setTextView(mDialogTv);

            // Both "定" and "热" jump to row 0.
            if (s.equals("定")) {
                mCityListLv.setSelection(0);
            } else if (s.equals("热")) {
                mCityListLv.setSelection(0);
            } else {
                // Other letters scroll to two rows past the adapter's position for the letter's
                // first character; a result of -1 means no city matches, and the list stays put.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mCityListLv.setSelection(position + 2);
                }
            }
        }
    };

    @OnClick({R.id.act_select_city_tv_search_city})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_select_city_tv_search_city:
                // Opened for a result, so the pick comes back through onActivityResult under
                // SEARCH_CITY.
                launch(SearchCityActivity.class, null, SEARCH_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search, or one with no data, changes nothing.
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        switch (requestCode) {
            case SEARCH_CITY://搜索城市
                String cityName = data.getStringExtra("cityName");
                // The code is taken from the result before the comparison, so it is updated even
                // when the same city is picked and the screen just closes.
                locCityCode = data.getStringExtra("cityCode");
                String provinceName = data.getStringExtra("provinceName");
                if (StringUtil.isNotEmpty(cityName) && cityName.equals(userSetCityName)) {//所选城市与当前城市相同
                    finish();
                } else {
                    userSetCityName = cityName;
                    // Search results carry no district, so an empty string is sent.
                    setCity(provinceName, cityName, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the two list requests; their onFailure callbacks see isCanceled and return
        // after closing the dialog.
        if (null != allCityResponseCall) {
            allCityResponseCall.cancel();
        }
        if (null != hotCityResponseCall) {
            hotCityResponseCall.cancel();
        }
    }

}

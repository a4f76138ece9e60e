/*
 * Lets the user pick an address and returns it to the caller as a PoiInfo extra named "poiInfo"
 * with RESULT_OK. The address is either the device's current location, shown in a list header, or
 * a point of interest found by keyword. init asks for location permission, and only then does
 * startLocation create the POI search client and start location updates; until that happens
 * getPoiSearchData returns without searching. Each text change in the input field starts a city
 * search at page 0, and scrolling to the end of the list requests the next page through the
 * adapter's load-more callback. The location listener fills the shared city, address and
 * coordinate fields that both the search and the header click read.
 */
package com.ym.ecpark.obd.zmx;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.ZMXXhHelperLocationItemAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZMXXhSettingHomeActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {

    // region 百度地图服务
    private LocationClient mLocationClient;
    /**
     * Created with the activity so location() registers, and onDestroy unregisters, this same
     * instance.
     */
    private ZMXXhSettingHomeActivity.LocationListener mLocationListener = new ZMXXhSettingHomeActivity.LocationListener();


    /**
     * Stays null until location permission is granted; getPoiSearchData checks for that and does
     * nothing.
     */
    private PoiSearch mPoiSearch;
    /**
     * 地址检索监听
     */
    private OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null result clears the list, turns paging off and tells the user nothing was
            // found.
            if (poiResult == null) {
                mAdapter.setEnableLoadMore(false);
                ToastUtil.toastShow(getString(R.string.zmx_xh_helper_location_result_not_found));
                mAdapter.setNewData(null);
                return;
            }

            List<PoiInfo> datas = poiResult.getAllPoi();
            // 没数据
            if (datas == null || datas.isEmpty()) {
                mAdapter.setEnableLoadMore(false);
            } else {
                // Page 0 replaces the list; later pages are appended after every entry without an
                // address is dropped. Example: a second page of 10 results where 3 have empty
                // addresses appends 7 items and leaves load-more on.
                if (pageNum == 0) {
                    // 第一页, 去掉第一条非详细地址
                    if (TextUtils.isEmpty(datas.get(0).getAddress())) {
                        // Only the first entry of page 0 is checked; if it was the only one, the
                        // next page is requested at once so the list does not stay empty.
                        datas.remove(0);
                        if (datas.isEmpty()) {
                            pageNum++;
                            getPoiSearchData(keyword);
                        }
                    }
                    mAdapter.setNewData(datas);
                    // Load-more stays on only if the page kept at least one entry.
                    mAdapter.setEnableLoadMore(datas.size() > 0);
                } else {
                    List<PoiInfo> tmp = new ArrayList<>();
                    for (PoiInfo poiInfo : datas) {
                        if (!TextUtils.isEmpty(poiInfo.getAddress())) {
                            // 只要详细地址
                            tmp.add(poiInfo);
                        }
                    }
                    mAdapter.addData(tmp);
                    mAdapter.setEnableLoadMore(tmp.size() > 0);
                }
            }
            // Ends the adapter's loading state for every non-null result, including empty ones.
            mAdapter.loadMoreComplete();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    @BindView(R.id.etActXhHelperSettingHome)
    EditText etActXhHelperSettingHome;

    @BindView(R.id.rvActXhHelperSettingHome)
    RecyclerView rvActXhHelperSettingHome;

    private ZMXXhHelperLocationItemAdapter mAdapter;
    /**
     * 页码
     */
    private int pageNum;
    /**
     * 关键字
     */
    private String keyword;
    /**
     * 定位当前地址的城市
     */
    private String city;
    /**
     * 定位失败指示器
     */
    private TextView tvItemXhHelperLocationFailed;
    /**
     * 定位到的当前地址
     */
    private TextView tvItemXhHelperLocationContent;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 所在区
     */
    private String district;
    /**
     * 所在街道
     */
    private String street;
    /**
     * 所在省
     */
    private String province;
    /**
     * 获取到的定位地址
     */
    private String address;

    /**
     * 初始化
     */
    @Override
    protected void init() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_blue_0b58ee)
                .statusBarView(R.id.viewStatusBar)
                .navigationBarColor(R.color.main_color_background)
                .navigationBarDarkIcon(true)
                .init();

        // The caller passes type 100 for a home address; any other value, or a missing extra,
        // shows the company hint.
        int type = getIntent().getIntExtra("type", 0);
        etActXhHelperSettingHome.setHint(type == 100 ? R.string.zmx_xh_setting_home_hint : R.string.zmx_xh_setting_company_hint);

        // 标题栏
        ImageView ivActionBack = findViewById(R.id.ivTitleBack);
        ivActionBack.setColorFilter(Color.WHITE);
        ivActionBack.setOnClickListener(v -> finish());

        setupRecyclerView();

        // The saved city name is the search city until a location fix supplies one.
        city = CommSharePreferenceUtil.getInstance().getCityName();

        if (YmPermissionUtils.checkLocationPermission(mContext)) {
            startLocation();
        } else {
            EasyPermission.with(this)
                    .addPermissions(Permission.Group.LOCATION)
                    .request(new PermissionRequestListener() {
                        @Override
                        public void onGrant(Map map) {
                            // Checked again after the request returns; if it still fails, the same
                            // dialog shown on cancel explains the need for location.
                            if (YmPermissionUtils.checkLocationPermission(mContext, Boolean.FALSE)) {
                                startLocation();
                            } else {
                                showPermissionDialog(R.string.remind_location_tip);
                            }
                        }

                        @Override
                        public void onCancel(String s) {
                            showPermissionDialog(R.string.remind_location_tip);
                        }
                    });
        }
    }

    private void startLocation() {
        // Because the search client only exists from this point on, typing before permission is
        // granted searches nothing.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        location();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从权限设置页返回后仍无定位权限, 提示并关闭页面
        if (isOpenPermissionSetting()) {
            // Cleared first so that later resumes do not repeat this check.
            setOpenPermissionSetting(false);
            if (!YmPermissionUtils.checkLocationPermission(mContext)) {
                ToastUtil.toastShow(R.string.zmx_xh_helper_location_failed_tip);
                finish();
            } else {
                startLocation();
            }
        }
    }

    private void setupRecyclerView() {
        mAdapter = new ZMXXhHelperLocationItemAdapter();
        rvActXhHelperSettingHome.setHasFixedSize(true);
        rvActXhHelperSettingHome.setLayoutManager(new LinearLayoutManager(this));
        rvActXhHelperSettingHome.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_divider_item_line));
        rvActXhHelperSettingHome.addItemDecoration(itemDecoration);
        mAdapter.setOnItemClickListener(this);
        // Inflated with no parent and added to the adapter as a header, so the current-location
        // row sits above the search results.
        View header = getLayoutInflater().inflate(R.layout.layout_rvm_xh_helper_location_header_item, null);
        tvItemXhHelperLocationFailed = header.findViewById(R.id.tvItemXhHelperLocationFailed);
        tvItemXhHelperLocationContent = header.findViewById(R.id.tvItemXhHelperLocationContent);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a street or a full address from the last fix, tapping the header closes
                // the screen with RESULT_CANCELED instead of returning a location.
                if (TextUtils.isEmpty(street) || TextUtils.isEmpty(address)) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    // Builds a PoiInfo from the last fix so the caller gets the same shape as a
                    // picked search result, with the street used as the name.
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.setName(street);
                    poiInfo.setAddress(address);
                    poiInfo.setArea(district);
                    poiInfo.setCity(city);
                    poiInfo.setProvince(province);
                    LatLng latLng = new LatLng(latitude, longitude);
                    poiInfo.setLocation(latLng);
                    Intent intent = new Intent();
                    intent.putExtra("poiInfo", poiInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        mAdapter.addHeaderView(header);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more request advances the page and repeats the last keyword;
                // getPoiSearchData keeps pageNum because the keyword is unchanged.
                pageNum++;
                getPoiSearchData(keyword);
            }
        }, rvActXhHelperSettingHome);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item returns nothing and leaves the screen open.
        PoiInfo poiInfo = mAdapter.getItem(position);
        if (poiInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("poiInfo", poiInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * EditText 文本监听推荐
     */
    @OnTextChanged(value = R.id.etActXhHelperSettingHome, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void textChanged(Editable input, int i, int i1, int i2) {
        // Runs on every edit, so each keystroke sends a new search.
        getPoiSearchData(input.toString());
    }

    /**
     * 获取地址数据
     *
     * @param text 关键字
     */
    private void getPoiSearchData(String text) {
        if (mPoiSearch == null) {
            return;
        }
        // A new non-empty keyword restarts at page 0, while the same keyword, as sent by
        // load-more, keeps the current page. Example: typing "a" and then "ab" resets to 0, while
        // load-more on "ab" goes 0, 1, 2.
        if (!TextUtils.isEmpty(text) && !text.equals(keyword)) {
            pageNum = 0;
        }
        // Without a keyword or a city, nothing is searched and the list is cleared.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(city)) {
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .keyword(text)
                    .city(city)
                    // 不限制只返回指定城市的结果
                    .cityLimit(false)
                    // 第几页数据
                    .pageNum(pageNum)
            );
            mAdapter.setEnableLoadMore(true); // 打开上拉加载
        } else {
            mAdapter.setNewData(null);
        }
        // Stored even when empty or not searched, so the next non-empty text is always compared
        // against the latest input.
        this.keyword = text;
    }

    // region 百度地图
    private void location() {
        try {
            // 初始化定位
            mLocationClient = new LocationClient(AppContext.getInstance().getApplicationContext());
            // 注册定位监听
            mLocationClient.registerLocationListener(mLocationListener);
            // 开始定位
            LocationUtil.getInstance().startLocation(mLocationClient);
        } catch (Exception e) {
            LogHelper.getInstance().e("ZMXXhSettingHomeActivity", "百度地图初始化定位失败");
            // Any setup failure is logged and rethrown unchecked, so it reaches the caller of
            // startLocation.
            throw new RuntimeException(e);
        }
    }

    private class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 定位失败, 指示
            if (bdLocation == null) {
                // A null fix only shows the failure marker and keeps the previous location fields.
                tvItemXhHelperLocationFailed.setVisibility(View.VISIBLE);
                return;
            }
            // The fields are overwritten before the emptiness check, so the header click always
            // sees the latest fix, even a failed one. An empty city keeps the saved fallback city.
            String locatedCity = bdLocation.getCity();
            if (!TextUtils.isEmpty(locatedCity)) {
                city = locatedCity;
            }
            address = bdLocation.getAddrStr();
            street = bdLocation.getStreet();
            province = bdLocation.getProvince();
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            district = bdLocation.getDistrict();
            // 地址或城市为空, 视为定位失败
            if (TextUtils.isEmpty(address) || TextUtils.isEmpty(locatedCity)) {
                tvItemXhHelperLocationFailed.setVisibility(View.VISIBLE);
                tvItemXhHelperLocationContent.setText("-");
                return;
            }
            // 定位成功, 展示数据
            tvItemXhHelperLocationFailed.setVisibility(View.GONE);
            // This local shadows the field, so the header shows district, street and street number
            // while the field keeps the full address string that the header click returns.
            String address = district + street + bdLocation.getStreetNumber();
            tvItemXhHelperLocationContent.setText(address);
        }
    }

    // endregion

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        SystemUtil.closeKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        // Either client can still be null if permission was never granted, hence the checks before
        // releasing them.
        if (null != mPoiSearch) {
            mPoiSearch.destroy();
        }
        // 停止定位及销毁监听
        if (null != mLocationClient && mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_rvm_xh_helper_setting_home;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }
}

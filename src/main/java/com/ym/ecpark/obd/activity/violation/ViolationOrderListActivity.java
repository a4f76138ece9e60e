/*
 * Shows the user's violation-handling orders in three tabs (all, in progress and finished) under
 * an optional ad banner. init finds the views, selects tab 1 and starts two Retrofit requests. One
 * request fetches the order list and splits it by status into mDoingList and mDoneList; the other
 * loads the first banner for the stored city. Tab taps go through updateTab, which restyles the
 * tab row and rebuilds the adapter on the matching list. onResume and onPause report page-view and
 * stay-time events to the stats helpers.
 */
package com.ym.ecpark.obd.activity.violation;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiIllegalRemind;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.AdvertisementResponse;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolatinOrderResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.ViolationOrderAdapter;
import com.ym.ecpark.obd.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 违章订单列表页面
 */
public class ViolationOrderListActivity extends CommonActivity {

    private ImageView mAdView;
    private TextView mAllTab;
    private TextView mDoingTab;
    private TextView mDoneTab;
    private RoundTextView mAllLine;
    private RoundTextView mDoingLine;
    private RoundTextView mDoneLine;
    private RecyclerView mOrderList;
    private ViolationOrderAdapter mAdapter;
    private RelativeLayout mAllTabContainer;
    private RelativeLayout mDoingTabContainer;
    private RelativeLayout mDoneTabContainer;

    /**
     * Starts at -1 so the first updateTab(1) from init is not skipped by the same-tab check; 1, 2
     * and 3 mean all, in progress and done.
     */
    private int mCurrentTab = -1;

    /**
     * Sent as a string; page stays 0 in this class, so one request of up to pageSize orders is all
     * that is loaded.
     */
    private int page = 0;

    private String pageSize = "10";

    /**
     * Raw lists shared by the request callback and tab switching. mAllList is replaced by the
     * response list, while the other two receive copies of its items.
     */
    private List mAllList = new ArrayList();
    private List mDoingList = new ArrayList();
    private List mDoneList = new ArrayList();

    @Override
    protected int getLayout() {
        return R.layout.activity_violation_order_list;
    }

    @Override
    protected void init() {
        mAdView = findViewById(R.id.ivVioOrderBanner);
        mAllTab = findViewById(R.id.tvVioOrderAllTab);
        mDoingTab = findViewById(R.id.tvVioOrderDoingTab);
        mDoneTab = findViewById(R.id.tvVioOrderDoneTab);
        mAllLine = findViewById(R.id.rtvLineAll);
        mDoingLine = findViewById(R.id.rtvLineDoing);
        mDoneLine = findViewById(R.id.rtvLineDone);
        mAllTabContainer = findViewById(R.id.rtlAllContainer);
        mDoingTabContainer = findViewById(R.id.rtlDoingContainer);
        mDoneTabContainer = findViewById(R.id.rtlDoneContainer);
        mOrderList = findViewById(R.id.rcvVioOrderList);
        mAllTabContainer.setOnClickListener(mOnClickListener);
        mDoingTabContainer.setOnClickListener(mOnClickListener);
        mDoneTabContainer.setOnClickListener(mOnClickListener);

        mOrderList.setLayoutManager(new LinearLayoutManager(this));
        // Tab 1 is shown at once on empty lists, so the empty view appears until the order request
        // completes.
        updateTab(1);
        initData();
        initADBanner();
    }

    private void initData() {
        YmApiRequest.getInstance().create(ApiIllegalRemind.class).getProcessOrderList(
                new YmRequestParameters(this, ApiIllegalRemind.PROCESS_ORDER_LIST_PARAMS, String.valueOf(page), pageSize).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<ViolatinOrderResponse>() {
            @Override
            public void onResponse(Call<ViolatinOrderResponse> call, Response<ViolatinOrderResponse> response) {
                ViolatinOrderResponse violatinOrderResponse = response.body();
                // A null body or an unsuccessful result leaves the lists and the adapter untouched
                // and shows no message.
                if (violatinOrderResponse != null && violatinOrderResponse.isSuccess()) {
                    mAllList = violatinOrderResponse.getProcessOrderList();
                    if (mAllList != null) {
                        // Status 0 goes to in progress and 1 to done; any other status stays only
                        // in the all list. Items are copied, so the tab lists don't share objects
                        // with mAllList.
                        for (ViolatinOrderResponse.ProcessOrder item : (List<ViolatinOrderResponse.ProcessOrder>) mAllList) {
                            if (item.getOrderStatus() == 0) {
                                mDoingList.add(item.copy());
                            } else if (item.getOrderStatus() == 1) {
                                mDoneList.add(item.copy());
                            }
                        }
                    }
                    // The adapter is rebuilt for whichever tab is current now, since the user may
                    // have switched tabs while the request ran and the earlier adapter still holds
                    // the old list object. For example, with tab 3 selected the done list is
                    // shown.
                    updateAdapter(mCurrentTab == 2 ? mDoingList : mCurrentTab == 3 ? mDoneList : mAllList);
                }
            }

            @Override
            public void onFailure(Call<ViolatinOrderResponse> call, Throwable t) {
                // A network failure only shows a toast, and the list keeps its empty view.
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Records the page view twice: once as a named common event, and once through YmStatHelper
     * with the element, model and entry id flattened into a map.
     */
    private void addStatEvent() {
        StatManager.getInstance().addCommonEvent("violation_page_order");
        YmStatExtendsValue value = new YmStatExtendsValue();
        value.setCurElement("page");
        value.setCurModel("home");
        value.setCurEntryBizId("违章订单页");
        Map values = JsonUtil.objToMap(value, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent("home_100006", "page", "PageView", values);
    }

    /**
     * Reset on every resume so that the stay time reported on pause covers only the latest visible
     * stretch.
     */
    private long mResumeTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        addStatEvent();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YmStatExtendsValue value = new YmStatExtendsValue();
        value.setCurElement("page");
        value.setCurModel("home");
        value.setCurEntryBizId("违章订单详情页-停留时长");
        Map values = JsonUtil.objToMap(value, YmStatExtendsValue.class);
        // Stay time is milliseconds since the last resume; for example, resumed at 10000 and
        // paused at 13500 gives "3500".
        values.put("stayTime", String.valueOf(System.currentTimeMillis() - mResumeTime));
        YmStatHelper.getInstance().addCommonEvent("home_100006", "page", "PageOut", values);
    }

    /**
     * Requests banners for the stored city code; only the first banner is used, and only if it has
     * an image.
     */
    private void initADBanner() {
        String params = new YmRequestParameters(ApiMain.HOME_BANNER_PARAMS,
                CommSharePreferenceUtil.getInstance().getCityCode(),
                "1003").toString();
        YmApiRequest.getInstance().create(ApiMain.class).getHomeBanner(params, InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<AdvertisementResponse>() {
                    @Override
                    public void onResponse(Call<AdvertisementResponse> call, Response<AdvertisementResponse> response) {

                        // The response may arrive after the page has closed, and in that case
                        // mAdView is not touched.
                        if (isActivityFinishOrDestroyed()) {
                            return;
                        }
                        AdvertisementResponse advertisementResponse = response.body();
                        if (advertisementResponse == null || advertisementResponse.getBanners() == null || advertisementResponse.getBanners().isEmpty()) {
                            return;
                        }

                        final AdvertisementResponse.Banner bottomBanner = advertisementResponse.getBanners().get(0);
                        if (bottomBanner == null) {
                            return;
                        }

                        final String adUrl = bottomBanner.getAdUrl();
                        String adImg = bottomBanner.getAdImg();
                        if (TextUtils.isEmpty(adImg)) {
                            return;
                        }
                        // The banner is made visible only once an image URL is known, then loaded
                        // with GlideImageLoader.
                        mAdView.setVisibility(View.VISIBLE);
                        GlideImageLoader.create(mAdView).loadImage(bottomBanner.getAdImg());
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A banner without a link is shown but ignores taps; a tap on a
                                // linked banner is counted before navigating.
                                if (!TextUtils.isEmpty(adUrl)) {
                                    StatManager.getInstance().addCommonEvent("UClean_ad_click");
                                    navigate(adUrl);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<AdvertisementResponse> call, Throwable t) {
                        // A banner failure also shows a toast, so if both requests fail the user
                        // sees two network toasts.
                        ToastUtil.toastNetWorkError();
                    }
                });
    }

    /**
     * Maps each tab container to its tab number; any other id is ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rtlAllContainer:
                    updateTab(1);
                    break;
                case R.id.rtlDoingContainer:
                    updateTab(2);
                    break;
                case R.id.rtlDoneContainer:
                    updateTab(3);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new adapter on every call instead of updating the existing one, so the given list
     * replaces whatever the RecyclerView showed. The empty layout registered here covers a list
     * with no items, and a transparent no-more footer is always appended.
     */
    private void updateAdapter(List list) {
        mAdapter = new ViolationOrderAdapter(R.layout.item_commission_order, list);
        mAdapter.setEmptyView(R.layout.view_illegal_order_empty, mOrderList);

        FrameLayout footerView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.list_foot_item_no_more, null, true);
        footerView.setBackgroundColor(Color.parseColor("#00000000"));
        TextView tvNoMoreText = footerView.findViewById(R.id.tvNoMoreText);
        mAdapter.setFooterView(footerView);
        mOrderList.setAdapter(mAdapter);
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise the chosen tab gets the highlight text
     * colour and its underline, the other two are reset to the plain colour with hidden lines, and
     * that tab's list is shown.
     */
    private void updateTab(int tab) {
        if (mCurrentTab == tab) {
            return;
        }
        mCurrentTab = tab;
        switch (tab) {
            case 1:
                mAllTab.setTextColor(Color.parseColor("#108EE9"));
                mAllLine.setVisibility(View.VISIBLE);
                mDoingTab.setTextColor(Color.parseColor("#333333"));
                mDoingLine.setVisibility(View.GONE);
                mDoneTab.setTextColor(Color.parseColor("#333333"));
                mDoneLine.setVisibility(View.GONE);
                updateAdapter(mAllList);
                break;
            case 2:
                mAllTab.setTextColor(Color.parseColor("#333333"));
                mAllLine.setVisibility(View.GONE);
                mDoingTab.setTextColor(Color.parseColor("#108EE9"));
                mDoingLine.setVisibility(View.VISIBLE);
                mDoneTab.setTextColor(Color.parseColor("#333333"));
                mDoneLine.setVisibility(View.GONE);
                updateAdapter(mDoingList);
                break;
            case 3:
                mAllTab.setTextColor(Color.parseColor("#333333"));
                mAllLine.setVisibility(View.GONE);
                mDoingTab.setTextColor(Color.parseColor("#333333"));
                mDoingLine.setVisibility(View.GONE);
                mDoneTab.setTextColor(Color.parseColor("#108EE9"));
                mDoneLine.setVisibility(View.VISIBLE);
                updateAdapter(mDoneList);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}

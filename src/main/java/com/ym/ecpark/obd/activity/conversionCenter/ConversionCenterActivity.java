/*
 * Shows a paged list of exchangeable goods from the member API below a header view, and opens a
 * detail screen when an item is tapped. init registers for EventBus, sets up pull-to-refresh, the
 * status bar and the list, then requests page 1. The fields type and page are shared state:
 * refresh and tabChangeClick reset page to 1, load-more increments it, and each request captures
 * both values so that late responses for an older page or tab are dropped. Scrolling fades the
 * toolbar from transparent to white and switches the title, record and back icon from white to
 * dark.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.member.ConversionRecordActivity;
import com.ym.ecpark.obd.adapter.member.ConversionCenterAdapter;
import com.ym.ecpark.obd.event.ConversionEvent;
import com.ym.ecpark.obd.widget.ConversionCenterHeaderView;
import com.ym.ecpark.obd.widget.ConversionLoadMoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversionCenterActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rlActConversionCenterList)
    RecyclerView mList;
    @BindView(R.id.rlActConversionCenterRefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ivActConversionBack)
    ImageView conversionBack;
    @BindView(R.id.ivActConversionTitle)
    TextView mConversionTitle;
    @BindView(R.id.tvActConversionRecord)
    TextView mConversionRecord;
    @BindView(R.id.tlActConversionBar)
    Toolbar mToolbar;
    @BindView(R.id.tvActConversionCenterEmpty)
    TextView mListEmptyContent;

    /**
     * Created on the first request and then reused by every later request.
     */
    private ApiMember mApiMember;
    private ConversionCenterHeaderView mHeaderView;
    private ConversionCenterAdapter mCenterAdapter;
    /**
     * Current tab, sent as the first request parameter and passed to the detail screen; only
     * tabChangeClick changes it.
     */
    private int type = 0;
    /**
     * One-based page number: set to 1 by refresh and tab change, incremented by the load-more
     * listener before its request.
     */
    private int page = 1;
    private String pageSize = "10";

    @Override
    protected void init() {
        // Needed for onEvent to receive header updates; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_blue);
        mRefreshLayout.setOnRefreshListener(this);
        initImmersionBar();
        // The list must be built before the first request, because a page-1 response calls
        // mCenterAdapter.setNewData without a null check.
        initList();
        requestConversion();
    }

    private void initList() {
        mHeaderView = new ConversionCenterHeaderView(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fade the toolbar in over the first 452px of scrolling
                float fraction = getScollYDistance() / 452f;
                // Past 452px the value is capped, so alpha and colors stop changing: at 226px
                // fraction is 0.5, at 904px it would be 2 and becomes 1.
                if (fraction > 1) fraction = 1;
                // The bar is set up again on every scroll event; its font turns dark only above
                // 0.8, that is, after about 362px.
                ImmersionBar.with(ConversionCenterActivity.this)
                        .statusBarColorTransform(R.color.white)
                        .addViewSupportTransformColor(mToolbar)
                        .navigationBarColor(R.color.main_color_background)
                        .statusBarDarkFont(fraction > 0.8, 0.2f)
                        .navigationBarDarkIcon(true)
                        .init();
                // Alpha is 255 times fraction, truncated: at fraction 0.5 it is 127, a
                // half-transparent white toolbar.
                mToolbar.setBackgroundColor(Color.argb((int) (255 * fraction), 255, 255, 255));
                // Uses the same 0.8 threshold as the status bar font, so the dark title, record
                // text and back icon appear once the toolbar is mostly white.
                if (fraction > 0.8) {
                    mConversionTitle.setTextColor(getResources().getColor(R.color.black));
                    mConversionRecord.setTextColor(getResources().getColor(R.color.black));
                    conversionBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_navbar_back));
                } else {
                    mConversionTitle.setTextColor(getResources().getColor(R.color.white));
                    mConversionRecord.setTextColor(getResources().getColor(R.color.white));
                    conversionBack.setImageDrawable(getResources().getDrawable(R.drawable.vip_back_white));
                }
            }
        });
        initAdapter(new ArrayList());
    }

    /**
     * Estimates the vertical scroll offset by treating every row above as having the first visible
     * row's height. For example, with row 2 first visible, 300px tall and its top at -50, the
     * result is 2 × 300 + 50 = 650.
     */
    private int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarView(R.id.viewActConversionTop)
                .navigationBarColor(R.color.main_color_background)
                .navigationBarDarkIcon(true)
                .init();
    }

    private void requestConversion() {
        if (mApiMember == null) {
            mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }
        // Parameters go in the order tab type, page, page size.
        String params = new YmRequestParameters(this, ApiMember.GET_RECOMMEND_PARAMS, String.valueOf(type), page + "", pageSize).toString();
        // Copies taken when the request is built; the callbacks compare them with the fields to
        // detect a stale response.
        final int requestPage = page;
        final int requestType = type;

        mApiMember.getRecommendList(params, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<ConversionRecommendResponse>() {
            @Override
            public void onResponse(Call<ConversionRecommendResponse> call, Response<ConversionRecommendResponse> response) {
                // A response for a page or tab that is no longer current is ignored.
                if (requestPage != page || requestType != type) {
                    return;
                }
                // For the current request, the spinner is stopped on every outcome, whether
                // success, error or failure.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Hidden first, so the empty text can reappear only for an empty page 1.
                mListEmptyContent.setVisibility(View.GONE);
                if (response.body() != null && response.body().isSuccess()) {
                    // Page 1, from init, refresh or a tab change, replaces the list; later pages
                    // append, and an empty or null later page ends load-more.
                    if (page == 1) {
                        mCenterAdapter.setNewData(response.body().getConversionGoodsList());
                        if (response.body().getConversionGoodsList() == null || response.body().getConversionGoodsList().size() <= 0) {
                            mListEmptyContent.setVisibility(View.VISIBLE);
                        } else {
                            mListEmptyContent.setVisibility(View.GONE);
                        }
                    } else if (response.body().getConversionGoodsList() != null && response.body().getConversionGoodsList().size() > 0) {
                        mCenterAdapter.addData(response.body().getConversionGoodsList());
                        mCenterAdapter.loadMoreComplete();
                    } else {
                        mCenterAdapter.loadMoreEnd();
                    }
                } else {
                    // When the body is null or not successful, load-more is ended so it does not
                    // fire again, and a network error toast is shown.
                    if (mCenterAdapter != null) {
                        mCenterAdapter.loadMoreEnd();
                    }
                    ToastUtil.toastNetWorkError();
                }

            }

            @Override
            public void onFailure(Call<ConversionRecommendResponse> call, Throwable t) {
                // The same staleness check as in onResponse, so a failure for an old page or tab
                // leaves the current state alone.
                if (requestPage != page || requestType != type) {
                    return;
                }
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (null != mCenterAdapter) {
                    mCenterAdapter.loadMoreEnd();
                }
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Called once from initList with an empty list; the data arrives later through setNewData and
     * addData.
     */
    private void initAdapter(List mListData) {
        mCenterAdapter = new ConversionCenterAdapter(mListData);
        mCenterAdapter.addHeaderView(mHeaderView);
        mCenterAdapter.setLoadMoreView(new ConversionLoadMoreView());
        // The page is incremented before the request, so the new value is the one the request
        // captures and checks against.
        mCenterAdapter.setOnLoadMoreListener(() -> {
            page++;
            requestConversion();
        }, mList);
        mList.setAdapter(mCenterAdapter);
        mCenterAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item, together with the header's oil point and coin values and the current
        // tab, goes in the bundle for the detail screen; a null item opens nothing.
        ConversionRecommendResponse.Recommend goods = mCenterAdapter.getItem(position);
        if (goods != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", goods);
            bundle.putInt("oil_point", mHeaderView.getOilPoint());
            bundle.putInt("oil_coin", mHeaderView.getOilCoin());
            bundle.putInt("convert_list_tab_type", type);
            launch(ConversionGoodsDetailActivity.class, bundle);
        }
    }


    /**
     * Tapping the tab that is already selected does nothing; a new tab restarts at page 1, whose
     * response replaces the list.
     */
    public void tabChangeClick(int type) {
        if (this.type != type) {
            this.type = type;
            page = 1;
            requestConversion();
        }
    }

    @OnClick({R.id.ivActConversionBack, R.id.tvActConversionRecord})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActConversionBack:
                finish();
                return;
            case R.id.tvActConversionRecord:
                launch(ConversionRecordActivity.class);
                // The stat model string matches the one in getStatPageInfo.
                YmStatWrapper.addClickEvent("czh://exchange_center", "300030001", "兑换记录");
                return;
            default:
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConversionEvent eventBean) {
        // Runs on the main thread because it updates the header view.
        mHeaderView.setOilValue(eventBean.getOilType(), eventBean.getCostValue(), eventBean.getCostValue());
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_conversion_center;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads page 1 of the list and asks the header to reload its own data.
        page = 1;
        requestConversion();
        if (mHeaderView != null) {
            mHeaderView.initData();
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Page identity for statistics: the same model as the record click event, with its own
        // target id.
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://exchange_center");
        pageInfo.setTargetId("200030001");
        return pageInfo;
    }
}

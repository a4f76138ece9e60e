/*
 * Shows a paged history of oil points or oil coins, chosen by the type extra: 1 selects points and
 * any other value selects coins. init reads the extras, builds the header and list, and then
 * starts the first request, so the header and adapter exist before any response arrives. Each
 * response updates the header total, maps log entries to OilModel rows and appends them through
 * setupAdapterData. The adapter's load-more callback advances page and requests again. A scroll
 * listener fades the toolbar from transparent to white and swaps text and icon colors as the list
 * moves.
 */
package com.ym.ecpark.obd.activity.conversionCenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.member.OilCoinLogsResponse;
import com.ym.ecpark.httprequest.httpresponse.member.OilPointLogsResponse;
import com.ym.ecpark.model.OilModel;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.OilDetailAdapter;
import com.ym.ecpark.obd.widget.ConversionLoadMoreView;
import com.ym.ecpark.obd.widget.OilDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 积分明细
 */
public class OilDetailActivity extends CommonActivity {
    /**
     * Filled by OilDetailActivity_ViewBinding when the activity binds, and nulled again by its
     * unbind.
     */
    @BindView(R.id.tlActOilBar)
    Toolbar mToolbar;
    @BindView(R.id.tvActOilTitle)
    TextView mTitle;
    @BindView(R.id.ivActOilBack)
    ImageView mBack;
    @BindView(R.id.tvActOilRule)
    TextView mRuleTv;
    @BindView(R.id.rlActOilDetailList)
    RecyclerView mList;
    private OilDetailAdapter mOilDetailAdapter;
    private OilDetailHeaderView mHeaderView;
    /**
     * Read from the bundle with a default of 0. A value of 1 selects the points endpoint, title,
     * empty layout and page info; anything else selects the coin variants.
     */
    private int type;
    private String value;
    private ApiMember mApiMember;
    /**
     * One-based page index sent with each request. Load-more increments it before requesting and
     * failures decrement it back, so it never drops below 1.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Created at most once, on an empty first page, and after that only hidden, never removed.
     */
    private View emptyView;

    @Override
    protected void init() {
        type = getBundle().getInt("type", 0);
        value = getBundle().getString("value");

        if (type == 1) {
            mTitle.setText(getString(R.string.title_coclean_conversion_oil_point));
        } else {
            mTitle.setText(getString(R.string.title_coclean_conversion_oil_coin));
        }

        initImmersionBar();
        // Order matters: initList creates mHeaderView and mOilDetailAdapter, which the request
        // callbacks started by initData use.
        initList();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initImmersionBar() {
        // 初始化沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarView(R.id.viewActConversionDetailTop)
                .navigationBarColor(R.color.main_color_background)
                .navigationBarDarkIcon(true)
                .init();
    }

    private void initList() {
        mHeaderView = new OilDetailHeaderView(this, type, value);

        mList.setLayoutManager(new LinearLayoutManager(this));

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float alpha;
                // Alpha grows linearly with scroll distance and is capped at 1. For example, 226
                // px scrolled gives 226 / 452 = 0.5, and 452 px or more gives full opacity.
                if (getScollYDistance() / 452.0f > 1.0f) {
                    alpha = 1.0f;
                } else {
                    alpha = getScollYDistance() / 452.0f;
                }

                // The status bar is reconfigured on every scroll event, and its font turns dark
                // once alpha exceeds 0.8.
                ImmersionBar.with(OilDetailActivity.this).statusBarColorTransform(R.color.white).addViewSupportTransformColor(mToolbar)
                        .statusBarDarkFont(alpha > 0.8, 0.2f).navigationBarColor(R.color.main_color_background).navigationBarDarkIcon(true).init();
                // The toolbar stays white and only its alpha changes; an alpha of 0.5 gives
                // argb(127, 255, 255, 255).
                mToolbar.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));

                // Above 0.8 the background is nearly white, so the title, rule text and back icon
                // switch to dark variants; otherwise they stay white.
                if (alpha > 0.8) {
                    mTitle.setTextColor(getResources().getColor(R.color.black));
                    mRuleTv.setTextColor(getResources().getColor(R.color.black));
                    mBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_navbar_back));
                } else {
                    mTitle.setTextColor(getResources().getColor(R.color.white));
                    mRuleTv.setTextColor(getResources().getColor(R.color.white));
                    mBack.setImageDrawable(getResources().getDrawable(R.drawable.vip_back_white));
                }
            }
        });

        initAdapter();
    }

    /**
     * Estimates scroll offset as the rows above the first visible one times its height, plus how
     * far that row is pushed above the top. For example, position 2, height 100 and top -30 give 2
     * * 100 + 30 = 230.
     */
    private int getScollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();

        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    private void initData() {
        // The API service is created lazily once and reused for every page.
        if (mApiMember == null) {
            mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }

        // The parameters carry the current page and page size, so page must already hold the page
        // to fetch.
        YmRequestParameters params = new YmRequestParameters(this, ApiMember.VIP_LOGS_PARAMS, page + "", pageSize);

        if (type == 1) {
            requestOilPoint(mApiMember.getPointsLogs(params.toString(), InterfaceParameters.TRANS_PARAM_V));
        } else {
            requestOilCoin(mApiMember.getCoinLogs(params.toString(), InterfaceParameters.TRANS_PARAM_V));
        }
    }

    /**
     * Issues the coin log request asynchronously. On success it sets the header to the coin total
     * and hands the mapped rows to setupAdapterData; on any failure it shows a network error and
     * undoes the page step.
     */
    private void requestOilCoin(Call call) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A missing body or a non-success flag is treated like a network failure.
                if (response.body() == null || !((OilCoinLogsResponse) response.body()).isSuccess()) {
                    ToastUtil.toastNetWorkError();
                    if (mOilDetailAdapter != null) {
                        mOilDetailAdapter.loadMoreFail();
                        // Rolls back the increment made by load-more so a retry asks for the same
                        // page; page 1 is left as is.
                        if (page != 1) {
                            page--;
                        }
                    }
                    return;
                }
                if (response.body() == null || !((OilCoinLogsResponse) response.body()).isSuccess()) {
                    ToastUtil.toastNetWorkError();
                    if (mOilDetailAdapter != null) {
                        mOilDetailAdapter.loadMoreFail();
                        if (page != 1) {
                            page--;
                        }
                        return;
                    }
                    return;
                }
                mHeaderView.setOilValue(((OilCoinLogsResponse) response.body()).getCoinCount());

                List<OilCoinLogsResponse.Log> logList = ((OilCoinLogsResponse) response.body()).getCoinLogs();
                List<OilModel> dataList = new ArrayList<>();

                // A null or empty log list yields an empty dataList, which setupAdapterData treats
                // as the end of the data.
                if (logList != null && logList.size() > 0) {
                    for (int i = 0; i < logList.size(); i++) {
                        OilModel model = new OilModel();
                        model.setDesc(logList.get(i).getDesc());
                        model.setImgUrl(logList.get(i).getImgUrl());
                        model.setTime(logList.get(i).getTime());
                        model.setValue(logList.get(i).getValue());

                        dataList.add(model);
                    }
                }

                setupAdapterData(dataList);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                if (mOilDetailAdapter != null) {
                    mOilDetailAdapter.loadMoreFail();
                    if (page != 1) {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * Same flow as requestOilCoin, but for point logs, using the credit total and credit log list.
     */
    private void requestOilPoint(Call call) {
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() == null || !((OilPointLogsResponse) response.body()).isSuccess()) {
                    ToastUtil.toastNetWorkError();
                    if (mOilDetailAdapter != null) {
                        mOilDetailAdapter.loadMoreFail();
                        if (page != 1) {
                            page--;
                        }
                    }
                    return;
                }

                mHeaderView.setOilValue(((OilPointLogsResponse) response.body()).getCreditCount());

                List<OilPointLogsResponse.Log> logList = ((OilPointLogsResponse) response.body()).getCreditLogs();
                List<OilModel> dataList = new ArrayList<>();

                if (logList != null && logList.size() > 0) {
                    for (int i = 0; i < logList.size(); i++) {
                        OilModel model = new OilModel();
                        model.setDesc(logList.get(i).getDesc());
                        model.setImgUrl(logList.get(i).getImgUrl());
                        model.setTime(logList.get(i).getTime());
                        model.setValue(logList.get(i).getValue());

                        dataList.add(model);
                    }
                }

                setupAdapterData(dataList);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.toastNetWorkError();
                if (mOilDetailAdapter != null) {
                    mOilDetailAdapter.loadMoreFail();
                    if (page != 1) {
                        page--;
                    }
                }
            }
        });
    }

    /**
     * Starts with an empty list; rows are only appended by setupAdapterData as pages arrive.
     */
    private void initAdapter() {
        mOilDetailAdapter = new OilDetailAdapter(new ArrayList<>());

        mOilDetailAdapter.setLoadMoreView(new ConversionLoadMoreView());
        // Called by the adapter when more rows are wanted. The next page number is set before the
        // request because initData reads it.
        mOilDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                initData();
            }
        }, mList);

        mList.setAdapter(mOilDetailAdapter);
        // The header is the adapter's first item, so it scrolls with the list and counts toward
        // the position used in getScollYDistance.
        mOilDetailAdapter.addHeaderView(mHeaderView);
    }

    /**
     * Empty data ends load-more; non-empty data is appended and load-more is reopened for the next
     * page.
     */
    private void setupAdapterData(List<OilModel> data) {
        if (data == null || data.size() <= 0) {
            mOilDetailAdapter.loadMoreEnd();
            // The empty placeholder appears only when the first page is empty. Its layout is
            // picked by type, and it is added as a footer at most once.
            if (page == 1 && emptyView == null) {
                emptyView = View.inflate(this, type == 1 ? R.layout.empty_oil_point_item : R.layout.empty_oil_coin_item, null);

                mOilDetailAdapter.addFooterView(emptyView);
            }
        } else {
            // Once real rows arrive, the placeholder is hidden rather than removed.
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            mOilDetailAdapter.addData(data);
            mOilDetailAdapter.loadMoreComplete();
        }
    }

    /**
     * Bound to the back icon through the binding's debouncing listener; closes the screen.
     */
    @OnClick({R.id.ivActOilBack})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivActOilBack:
                finish();
                break;
        }
    }

    /**
     * Returns page identifiers that differ by type, matching the points and coin variants of the
     * screen.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        if (type == 1) {
            statPageInfo.setCurModel("czh://oil_logs");
            statPageInfo.setTargetId("200030003");
        } else {
            statPageInfo.setCurModel("czh://oil_coin_logs");
            statPageInfo.setTargetId("200030004");
        }
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_new_oil_detail;
    }

    /**
     * No action bar: the layout supplies its own toolbar, which the scroll listener recolors.
     */
    @Override
    protected boolean hasActionBar() {
        return false;
    }
}

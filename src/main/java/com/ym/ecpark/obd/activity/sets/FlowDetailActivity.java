/*
 * Shows a paged, expandable list of monthly records, each opening into daily rows. init shows a
 * loading dialog and calls initData, which requests a page for the current lastDate. It turns the
 * reply into level-one month items with level-two day children and hands them to initAdapter. The
 * first call builds the adapter and hooks its load-more listener back to initData; later calls
 * append pages, or turn load-more off when a page is empty. lastDate is the shared cursor: it
 * starts empty and moves to the last month's endDateL after each successful page.
 */
package com.ym.ecpark.obd.activity.sets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFlow;
import com.ym.ecpark.httprequest.httpresponse.FlowDetailResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.FlowDetailAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 流量明细
 */

public class FlowDetailActivity extends CommonActivity {

    @BindView(R.id.activity_flow_detail_list)
    RecyclerView mList;
    private FlowDetailAdapter mAdapter;
    private String pageTag = "";
    /**
     * Paging cursor sent with each request; it is empty for the first page.
     */
    private String lastDate = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_flow_detail;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The dialog is shown only here, but every reply or failure cancels it, so load-more pages
        // run without it.
        SweetAlertDialogs.getInstance().dialogShow(this);
        initData();
    }

    private void initData() {
        ApiFlow apiBusinessQuery =  YmApiRequest.getInstance().create(ApiFlow.class);
        // Sends the fixed value "10" and the current cursor as the values for
        // ApiFlow.FLOW_DETAIL_PARAMS.
        YmRequestParameters params = new YmRequestParameters(this, ApiFlow.FLOW_DETAIL_PARAMS, "10", lastDate);
        apiBusinessQuery.getFlowDetail(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Cancelled before the body is examined, so the dialog closes whatever the
                // outcome.
                SweetAlertDialogs.getInstance().dialogCancel(FlowDetailActivity.this);
                FlowDetailResponse bs = (FlowDetailResponse) response.body();
                // If a failed or empty reply comes before the adapter exists, nothing is shown
                // beyond the closed dialog. Once the adapter exists, the load-more footer is
                // marked failed.
                if (bs != null && bs.isSuccess()) {
                    ArrayList<MultiItemEntity> res = new ArrayList<>();
                    for (int i = 0; i < bs.getDataMonthList().size(); i++) {
                        FlowDetailItemLvOne one = new FlowDetailItemLvOne();
                        FlowDetailResponse.DataMoth dataMoth = bs.getDataMonthList().get(i);
                        one.yearMonth = dataMoth.yearMonth;
                        one.fromDate = dataMoth.fromDate;
                        one.endDate = dataMoth.endDate;
                        one.monthCost = dataMoth.monthCost;
                        one.dayCostMax = dataMoth.dayCostMax;
                        // Only the last month's endDateL moves the cursor. For example, a reply
                        // with months A and B, each with 3 days, gives two level-one items with
                        // three children each, and lastDate becomes B's endDateL.
                        if (i == bs.getDataMonthList().size()-1)
                        {
                            lastDate = bs.getDataMonthList().get(i).endDateL;
                        }
                        for (int j = 0; j < dataMoth.dataDailyInfoList.size(); j++) {
                            FlowDetailResponse.DataDailyInfo dataDailyInfo = dataMoth.dataDailyInfoList.get(j);
                            FlowDetailItemLvTwo two = new FlowDetailItemLvTwo();
                            two.dateNum = dataDailyInfo.dateNum;
                            two.dailyCost = dataDailyInfo.dailyCost;
                            one.addSubItem(two);
                        }
                        res.add(one);
                    }
                    // A successful reply with no months still reaches initAdapter with an empty
                    // list.
                    initAdapter(res);
                } else if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(FlowDetailActivity.this);
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Builds a new StatPageInfo on each call with a fixed target id and model path.
        StatPageInfo spi = new StatPageInfo();
        spi.setTargetId("200170002");
        spi.setCurModel("czh://flow_detail");
        return spi;
    }

    private void initAdapter(ArrayList<MultiItemEntity> res) {
        if (mAdapter == null) {
            mAdapter = new FlowDetailAdapter(res);
            mList.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            // Opens the first month so that its days are visible on first load.
            mAdapter.expand(0);
            mList.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.view_flow_detail_empty, mList);
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Each load-more request calls initData again with whatever lastDate the
                    // previous page left.
                    initData();
                }
            }, mList);
        } else {
            // An empty later page ends paging by turning load-more off instead of appending.
            if (res != null && res.size() > 0) {
                mAdapter.addData(res);
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Month row whose item type 0 and level 0 make it the top expandable level; its
     * FlowDetailItemLvTwo children are attached with addSubItem in initData.
     */
    public class FlowDetailItemLvOne extends AbstractExpandableItem implements MultiItemEntity {
        public String yearMonth;
        public String fromDate;
        public String endDate;
        public String monthCost;
        public String dayCostMax;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    /**
     * Day row with item type 1; it has no children.
     */
    public class FlowDetailItemLvTwo implements MultiItemEntity {
        public String dateNum;
        public String dailyCost;

        @Override
        public int getItemType() {
            return 1;
        }
    }
}

/*
 * Shows the signed-in user's traffic reports as a paged list, with total, weekly and monthly
 * counts above it. init sets up the list and its empty view, then asks for page 1 with a progress
 * dialog. Later pages are requested by the adapter's load-more callback without the dialog. Each
 * response goes through updateUI and then handleLoadList. mPage, mReportList and mAdapter are
 * shared between the callbacks and the request code, and failed load-more requests roll mPage
 * back.
 */
package com.ym.ecpark.obd.activity.traffic.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficReport;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportInfo;
import com.ym.ecpark.httprequest.httpresponse.traffic.report.TrafficReportMineResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description 我的上报记录
 */
public class TrafficReportMineActivity extends CommonActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTotalCount)
    TextView tvTotalCount;
    @BindView(R.id.tvWeekCount)
    TextView tvWeekCount;
    @BindView(R.id.tvMonthCount)
    TextView tvMonthCount;

    private TrafficReportAdapter mAdapter;
    /**
     * The page number starts at 1. It goes up by one before each load-more request and back down
     * by one if that request fails.
     */
    private int mPage = 1;
    private int mPageSize = 20;
    /**
     * This list holds the first non-empty page. While it is empty, responses are treated as the
     * first load; once it has items, later pages are appended through the adapter instead.
     */
    private List<TrafficReportInfo> mReportList = new ArrayList<>();
    @Override
    protected int getLayout() {
        return R.layout.activity_traffic_report_mine;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo spi = new StatPageInfo();
        spi.setCurModel("czh://traffic_report_my_report");
        spi.setTargetId("101020035005");
        return spi;
    }

    @Override
    protected void init() {

        //recycleview
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // Inflated without a parent, because the adapter shows it only when the list has no items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_default, null);
        ImageView emptyImage = emptyView.findViewById(R.id.ivEmptyImage);
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_owner_empty));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emptyImage.getLayoutParams();
        if (layoutParams != null) {
            // Pushes the empty-state image 50dp down, converted to pixels. This is skipped when
            // the image has no layout params.
            layoutParams.topMargin = DisplayUtils.dip2px(mContext, 50F);
        }
        TextView text = emptyView.findViewById(R.id.tvEmptyText);
        text.setText(R.string.comm_alert_no_data);
        text.setTextColor(ResourceHelper.getInstance().getColor(R.color.tire_setting_text_2));

        // Starts with no data; handleLoadList supplies the first list through setNewData.
        mAdapter = new TrafficReportAdapter(null);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and false marks this as a paged load:
                // there is no dialog, and failure handling uses the load-more rollback.
                mPage = mPage + 1;
                getMyReport(false);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List data = adapter.getData();
                if (data == null) return;
                // The bounds check keeps a stale position from throwing before the report id is
                // passed as "report_id" to the detail screen.
                if (position >= 0 && position < data.size()) {
                    TrafficReportInfo info = (TrafficReportInfo)data.get(position);
                    Bundle args = new Bundle();
                    args.putString("report_id", info.getId());
                    launch(TrafficReportDetailActivity.class, args);
                }
            }
        });

        recyclerView.setAdapter(mAdapter);

        // 获取我的上报记录
        getMyReport(true);
    }


    /**
     * Binds each report to a row by filling in its violation time and location.
     */
    private class TrafficReportAdapter extends BaseQuickAdapter<TrafficReportInfo, BaseViewHolder> {

        public TrafficReportAdapter(List<TrafficReportInfo> data) {
            super(R.layout.item_traffic_report_mine, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TrafficReportInfo item) {
            TextView tvItemTime = helper.getView(R.id.tvItemTime);
            // The violation time is taken as seconds and scaled to milliseconds; for example,
            // 1600000000 becomes 1600000000000. The long literal keeps the product from
            // overflowing int.
            tvItemTime.setText(DateUtils.getDateTimeFromMilli(new Date(item.getViolationTime() * 1000L)));
            TextView tvItemAddress = helper.getView(R.id.tvItemAddress);
            tvItemAddress.setText(item.getLocation());
        }
    }

    /**
     * needProgress is true only for the first load from init. It decides whether the blocking
     * dialog is shown and which failure branch runs.
     */
    private void getMyReport(final boolean needProgress) {
        if (needProgress) {
            SweetAlertDialogs.getInstance().dialogShow(mContext);
        }
        // Sends the current page and page size as strings, for example "2" and "20" on the first
        // load-more.
        YmRequestParameters para = new YmRequestParameters(ApiTrafficReport.PARAMS_GET_MY_REPORT, String.valueOf(mPage), String.valueOf(mPageSize));
        YmApiRequest.getInstance().create(ApiTrafficReport.class).getMyReport(para.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<TrafficReportMineResponse>() {
            @Override
            protected void onSuccess(TrafficReportMineResponse response) {
                if (needProgress) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                }
                updateUI(response);
            }

            @Override
            protected void onFailure(String returnCode, String msg) {
                super.onFailure(returnCode, msg);
                if (needProgress) {
                    SweetAlertDialogs.getInstance().dialogCancel(mContext);
                } else {
                    // This undoes the increment from onLoadMoreRequested: after a failed page 2,
                    // mPage goes back to 1, so the next retry asks for page 2 again.
                    mPage = mPage - 1;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void updateUI(TrafficReportMineResponse response) {
        // A null response leaves the counts and list unchanged. The counts are set only when the
        // statistics block is present.
        if (response == null) return;
        TrafficReportMineResponse.TrafficReportStatics reportStatics = response.getReportStatics();
        if (reportStatics != null) {
            tvTotalCount.setText(reportStatics.getAll() + "条");
            tvWeekCount.setText(reportStatics.getWeek() + "条");
            tvMonthCount.setText(reportStatics.getMonth() + "条");
        }
        List<TrafficReportInfo> reportList = response.getReportList();
        handleLoadList(reportList);
    }

    private void handleLoadList(List<TrafficReportInfo> reportList) {
        if (null == mReportList) return;
        // For the first load, a null or empty page still installs the empty list, so the adapter
        // can show the empty view.
        if (mReportList.isEmpty()) {
            if (reportList != null && !reportList.isEmpty()) {
                mReportList.addAll(reportList);
            }
            mAdapter.setNewData(mReportList);
            mAdapter.notifyDataSetChanged();
        } else {
            if (reportList != null && !reportList.isEmpty()) {
                mAdapter.addData(reportList);
                mAdapter.loadMoreComplete();
            } else {
                // An empty or null later page means nothing is left to load, so the load-more
                // footer is closed for good.
                mAdapter.loadMoreEnd();
            }
        }
    }

}

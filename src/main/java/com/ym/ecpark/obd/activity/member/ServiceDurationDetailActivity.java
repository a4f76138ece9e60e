/*
 * Shows a paged list of service duration records in a RecyclerView, loading 10 records per
 * request. init sets up the list, its divider, the empty view and the load-more listener, then
 * loads page 1. Each later page is requested from onLoadMoreRequested when the user scrolls to the
 * end. The response callback replaces the rows for page 1, appends them for later pages, and then
 * tells the adapter whether more pages may follow. The load-more callback and the network callback
 * share page, hasMore and isRequesting.
 */
package com.ym.ecpark.obd.activity.member;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiTrafficJam;
import com.ym.ecpark.httprequest.httpresponse.ServiceDurationDetailResponse;
import com.ym.ecpark.httprequest.httpresponse.ServiceDurationResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.member.ServiceDurationDetailAdapter;
import com.ym.ecpark.obd.widget.ConversionLoadMoreView;
import com.ym.ecpark.obd.widget.MyDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RequestLoadMoreListener so the adapter calls back into this activity when the list is
 * scrolled to its end.
 */
public class ServiceDurationDetailActivity extends CommonActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rvActServiceListDetail)
    RecyclerView rvActServiceList;

    private ServiceDurationDetailAdapter mAdapter;
    /**
     * 1-based page number sent as pageNum. It is advanced before the request is made and stepped
     * back if a load-more request fails.
     */
    private int page = 1;
    /**
     * Set after every successful response. It is true only if the last page held at least 10
     * items, and once it is false onLoadMoreRequested stops asking for pages.
     */
    private boolean hasMore = true;
    /**
     * Keeps a second request from starting while one is in flight. Both the response path and the
     * failure path clear it.
     */
    private boolean isRequesting = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_service_continued_detail;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mAdapter = new ServiceDurationDetailAdapter();
        // Draws the divider in color_e2, inset 15dp on the left and right so it does not span the
        // full row width.
        final MyDividerItemDecoration decoration = new MyDividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = new ColorDrawable(ContextCompat.getColor(this, R.color.color_e2));
        decoration.setDrawable(dividerDrawable);
        decoration.setInsets(DisplayUtils.dip2px(this, 15), 0, DisplayUtils.dip2px(this, 15), 0);
        rvActServiceList.setHasFixedSize(true);
        rvActServiceList.addItemDecoration(decoration);
        rvActServiceList.setLayoutManager(new LinearLayoutManager(this));
        rvActServiceList.setAdapter(mAdapter);
        mAdapter.setLoadMoreView(new ConversionLoadMoreView());
        // The adapter shows this view in place of rows when its data is empty, including when page
        // 1 comes back without a list.
        LinearLayout emptyView = getEmptyView();
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnLoadMoreListener(this, rvActServiceList);
        requestData();
    }

    /**
     * Builds an icon above a centered no-data text, pushed 100dp down from the top and filling its
     * parent.
     */
    private LinearLayout getEmptyView() {
        ImageView item1 = new ImageView(this);
        item1.setImageResource(R.drawable.ic_service_empty);
        TextView item2 = new TextView(this);
        item2.setText(R.string.comm_alert_no_data);
        item2.setTextSize(16);
        item2.setGravity(Gravity.CENTER);
        item2.setPadding(0, DisplayUtils.dip2px(this, 14), 0, 0);
        item2.setTextColor(ContextCompat.getColor(this, R.color.comm_text));
        LinearLayout emptyView = new LinearLayout(this);
        emptyView.setPadding(0, DisplayUtils.dip2px(this, 100), 0, 0);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.addView(item1);
        emptyView.addView(item2);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    @OnClick({R.id.ivNavigationLeftFirst})
    public void onClick(View v) {
        if (v.getId() == R.id.ivNavigationLeftFirst) {
            finish();
        }
    }

    /**
     * Sends pageSize 10 and pageNum equal to the current page. The 10 here must match the 10 used
     * below to decide whether more pages exist.
     */
    private void requestData() {
        if (isRequesting) return;
        isRequesting = true;
        YmApiRequest.getInstance().create(ApiTrafficJam.class)
                .getServiceDurationDetail(
                        new YmRequestParameters(new String[] {"pageSize", "pageNum"}, String.valueOf(10),
                                String.valueOf(page)).toString(),
                        InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                isRequesting = false;
                if (response.body() != null && ((ServiceDurationDetailResponse) response.body()).isSuccess()) {
                    List<ServiceDurationResponse.ServiceInfo> listData = ((ServiceDurationDetailResponse) response.body()).listData;
                    // Page 1 replaces any earlier rows. Later pages are appended, and a null list
                    // is turned into an empty one so addData always gets a list.
                    if (page == 1) {
                        mAdapter.setNewData(listData);
                    } else {
                        mAdapter.addData(null == listData ? new ArrayList<>() : listData);
                    }
                    // A full page means another may follow. With 10 items the adapter gets
                    // loadMoreComplete and hasMore becomes true; with 7 it gets loadMoreEnd and
                    // hasMore becomes false. If the last page holds exactly 10, one more request
                    // returns fewer items and ends loading then.
                    if (null != listData && listData.size() >= 10) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                    hasMore = null != listData && listData.size() >= 10;
                } else {
                    // A failed first page only shows a toast. For later pages the page number is
                    // stepped back so the next load-more asks for the same page again, and the
                    // adapter is told the load failed.
                    ToastUtil.toastNetWorkError();
                    if (page > 1) {
                        page--;
                        mAdapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                isRequesting = false;
                ToastUtil.toastNetWorkError();
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Does nothing once the last response came back short.
        if (!hasMore) return;
        page ++;
        requestData();
    }
}

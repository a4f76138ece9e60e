/*
 * Shows a paged history of fault codes fetched from the server, with pull-to-refresh and
 * load-more. init sets up the list, sizes the help dialog's image and fetches page 1. onRefresh
 * resets the page to 1 and onLoadMoreRequested advances it, and both go through requestData. The
 * shared page field decides whether a response replaces or appends the rows, and it is rolled back
 * when a later page fails. An empty first page hides the list and shows a view, inflated once,
 * with the last update time and a button that opens a help dialog.
 */
package com.ym.ecpark.obd.activity.detect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDetect;
import com.ym.ecpark.httprequest.httpresponse.CheckCarHistoryResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.CheckFaultHistoryAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.ArrayList;

public class HistoryCodeDetailActivity extends CommonActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.btnActCheckFaultResolve)
    Button btnActCheckFaultResolve;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.vsActCheckFaultEmpty)
    ViewStub vsActCheckFaultEmpty;

    /**
     * One-based page number of the next or current request. requestData reads it, so callers set
     * it before calling.
     */
    private int page = 1;
    private CheckFaultHistoryAdapter mAdapter;
    private View emptyView;
    /**
     * Set by the stub's inflate listener. A ViewStub can be inflated only once, so setupEmpty
     * checks this before inflating.
     */
    private boolean isInflated;
    /**
     * Update time passed in the intent. It is used when a response carries no update time of its
     * own.
     */
    private String updateTime;
    /**
     * Pixel size of the help dialog's top image, computed once in init and read each time the
     * dialog is built.
     */
    private int imageWith;
    private int imageHeight;

    @Override
    protected int getLayout() {
        return R.layout.acivity_check_fault;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        btnActCheckFaultResolve.setVisibility(View.GONE);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Records inflation whenever it happens, so the stub is never inflated a second time.
        vsActCheckFaultEmpty.setOnInflateListener((stub, inflated) -> isInflated = true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Change animations finish at once, so rows rebound after setNewData or addData do not
        // fade.
        animator.setChangeDuration(0);
        recyclerView.setItemAnimator(animator);
        mAdapter = new CheckFaultHistoryAdapter(new ArrayList<>());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerView.setAdapter(mAdapter);
        // Binding the listener to the RecyclerView lets the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, recyclerView);

        updateTime = getIntent().getStringExtra("updateTime");
        // Example: a 1080 px wide screen where 84 dp is 252 px gives an image width of 828.
        imageWith = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 84);
        // Multiplying before dividing keeps integer precision until the end: 828 * 222 / 580 =
        // 316.9, which truncates to 316.
        imageHeight = imageWith * (580 - 358) / 580;
        requestData();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes refreshUi replace the rows instead of appending to them.
        page = 1;
        requestData();
    }

    private void requestData() {
        // The current page number is sent as a string.
        YmRequestParameters parameters = new YmRequestParameters(ApiDetect.PARAM_FAULT_CODE, page + "", "0");
        YmApiRequest.getInstance().create(ApiDetect.class).getFaultCodeList(parameters.toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CheckCarHistoryResponse>() {
            @Override
            protected void onSuccess(CheckCarHistoryResponse response) {
                refreshUi(response);
            }

            @Override
            protected void onBefore() {
                // Stops the pull-to-refresh spinner in the onBefore hook, whether or not this
                // request came from a pull.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed later page undoes the increment made in onLoadMoreRequested. For
                // example, if page 3 fails, page goes back to 2 and the next load-more asks for 3
                // again. A failed first page leaves the list unchanged.
                if (page > 1) {
                    page -= 1;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void refreshUi(CheckCarHistoryResponse response) {
        // A null list is treated the same as an empty one.
        if (response.list == null || response.list.isEmpty()) {
            setupEmpty(response.updateTime == null ? updateTime : response.updateTime);
            // Load-more is turned off so an empty page does not trigger endless further requests.
            mAdapter.setEnableLoadMore(false);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            recyclerView.setVisibility(View.VISIBLE);
            // Page 1 replaces everything, and later pages append.
            if (page == 1) {
                mAdapter.setNewData(response.list);
            } else {
                mAdapter.addData(response.list);
            }
            // A page with fewer than 10 items is taken as the last one. For example, 7 items turn
            // load-more off, while 10 keep it on.
            mAdapter.setEnableLoadMore(response.list.size() >= 10);
            mAdapter.loadMoreComplete();
        }
    }

    private void setupEmpty(String updateTime) {
        // An empty later page keeps the rows already shown, and only load-more is disabled by the
        // caller.
        if (page > 1) {
            return;
        }
        recyclerView.setVisibility(View.GONE);

        // The first empty result inflates the stub and adds the text and button. Later empty
        // results only make the existing view visible again.
        if (!isInflated) {
            emptyView = vsActCheckFaultEmpty.inflate();
            LinearLayout llEmptyContainer = emptyView.findViewById(R.id.llEmptyContainer);
            ((TextView) emptyView.findViewById(R.id.tvEmptyText)).setText(R.string.detect_check_no_fault_code);
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.detect_fault_last_update_time,
                    updateTime == null ? "--" : updateTime));
            textView.setTextSize(10);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textview_dark));
            Button button = new Button(this);
            button.setTextColor(0xFFFFFFFF);
            button.setTextSize(14);
            button.setText(R.string.detect_check_what_is_fault_code);
            button.setBackgroundResource(R.drawable.btn_blue_new);
            LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textLP.topMargin = DisplayUtils.dip2px(getApplicationContext(), 4);
            LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(getApplicationContext(), 128),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLP.topMargin = DisplayUtils.dip2px(getApplicationContext(), 15);
            llEmptyContainer.addView(textView, textLP);
            llEmptyContainer.addView(button, buttonLP);
            button.setOnClickListener(v -> showCodeHelper());
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showCodeHelper() {
        YmDialogBuilder ymDialogBuilder =   new YmDialogBuilder(this);
        ymDialogBuilder.setEdgeMargin(0).setDialogComponent(new DialogBaseComponent(this) {
            @Override
            public View initView(Context context) {
                View view = View.inflate(context, R.layout.dialog_car_fault_code_helper, null);
                // Closes the dialog only if it is still attached.
                view.findViewById(R.id.tvDialogFaultConfirm).setOnClickListener(v -> {
                    if (getAttachComponentDialog() != null) {
                        getAttachComponentDialog().disMiss();
                    }
                });
                ImageView imageView = (ImageView) view.findViewById(R.id.ivDialogFaultTop);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Uses the size computed in init so the image keeps the same width-to-height ratio
                // on every screen.
                params.width = imageWith;
                params.height = imageHeight;
                imageView.setLayoutParams(params);
                return view;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }).setDialogBackgroundColor(Color.TRANSPARENT).create().show();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is increased before the request, and onFailure reverts it if the request fails.
        page += 1;
        requestData();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // The same fixed page info is returned on every call.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://history_code_detail");
        statPageInfo.setTargetId("101020005003");
        return statPageInfo;
    }

}

/*
 * Shows a paged list of drive-life trend items. init builds the adapter and RecyclerView,
 * subscribes to the view model's trends LiveData and requests page 1. Every emitted list passes
 * through updateTrendsList, which replaces the rows while page is 1 and appends them otherwise. It
 * enables load-more only when at least 10 items arrived. onLoadMoreRequested bumps page before
 * asking for the next page, so page is the shared state that picks replace or append. Taps on a
 * row's status text or avatar navigate to a link.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLTrends;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.dlife.DLTrendsAdapter;
import com.ym.ecpark.obd.viewmodel.DLMainViewModel;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.List;

public class DLTrendsActivity extends CommonActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Starts at 1 and only grows. updateTrendsList reads it to choose between setNewData and
     * addData, so it must be incremented before the request for the next page goes out.
     */
    private int page = 1;
    private DLTrendsAdapter mAdapter;
    private DLMainViewModel viewModel;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_trends;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The layout's pull-to-refresh gesture is turned off, so paging happens only through
        // load-more.
        swipeRefreshLayout.setEnabled(false);
        mAdapter = new DLTrendsAdapter(0);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setOnItemChildClickListener(this);
        // Load-more stays off until updateTrendsList sees a list of at least 10 items.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        viewModel = new ViewModelProvider(this, new DLMainViewModel.DLMainViewModelFactory()).get(DLMainViewModel.class);
        // Observing with the activity as lifecycle owner delivers lists only while it is active
        // and stops on destroy.
        viewModel.dlTrendsList.observe(this, this::updateTrendsList);
        // The literal 1 matches the initial page value, so the first result replaces the adapter
        // data.
        viewModel.getTrendsList(1);
    }

    private View getFooterView() {
        return View.inflate(this, R.layout.layout_footer_tips, null);
    }

    private void updateTrendsList(List<DLTrends> trendsList) {
        // For example, 10 items turn load-more on, while 7 items or a null list turn it off.
        mAdapter.setEnableLoadMore(trendsList != null && trendsList.size() >= 10);
        if (page == 1) {
            mAdapter.setNewData(trendsList);
        } else {
            // A null result on a later page leaves the rows already shown untouched.
            if (trendsList != null) {
                mAdapter.addData(trendsList);
            }
        }
        // Resets the loading indicator so that the next scroll to the bottom can trigger another
        // request.
        mAdapter.loadMoreComplete();
        // A short or null result marks the end of the list by setting a freshly inflated footer
        // tips view.
        if (trendsList == null || trendsList.size() < 10) {
            mAdapter.setFooterView(getFooterView());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        viewModel.getTrendsList(page);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can give null, so both branches check trends before using it.
        DLTrends trends = (DLTrends) adapter.getItem(position);
        if (view.getId() == R.id.tvViewDriveLifeTrendsStatus) {
            if (trends != null) {
                navigate(trends.getDeepLink());
            }
        } else if (view.getId() == R.id.ivViewDriveLifeTrendsAvatar) {
            // 点击头像
            if (trends != null && trends.code != 2000) {
                // Reached only when the row's code is not 2000. fansId is appended to the link as
                // the userId query parameter.
                navigate("czh://drive_life_main?userId=" + trends.fansId);
            }
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://drive_life_dynamic");
        info.setTargetId("101020023006");
        return info;
    }
}

/*
 * Shows the user's driving score. init() sets up the dashboard gauge and a horizontal index list,
 * observes two LiveData on DLScoreViewModel and calls get() to load them. updateUI fills the
 * ranking texts, the gauge and the change headline from DLScoreInfo. updateIndexList fills the
 * list, checks its first item and draws that item's graph. Item taps move the single checked flag,
 * tracked by lastSelectedPos, and redraw the graph and tip for the tapped item.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLGraphData;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLScoreInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.dlife.DLIndexAdapter;
import com.ym.ecpark.obd.viewmodel.DLScoreViewModel;
import com.ym.ecpark.obd.widget.DashboardView2;
import com.ym.ecpark.obd.widget.EmptyView;
import com.ym.ecpark.obd.widget.GraphLayout;

import java.util.List;

public class DLMyScoreActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.ivNavigationLeftFirst)
    ImageView ivNavigationLeftFirst;
    @BindView(R.id.tvNavigationTitle)
    TextView tvNavigationTitle;
    @BindView(R.id.nsvActDlScoreView)
    NestedScrollView nsvActDlScoreView;
    @BindView(R.id.rvActDlScoreIndexList)
    RecyclerView rvActDlScoreIndexList;
    @BindView(R.id.llActDlScoreIndexContainer)
    LinearLayout llActDlScoreIndexContainer;
    @BindView(R.id.graphLayout)
    GraphLayout graphLayout;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.tvActDlScoreTitle)
    TextView tvActDlScoreTitle;
    @BindView(R.id.tvActDlScoreResult1)
    TextView tvActDlScoreResult1;
    @BindView(R.id.tvActDlScoreResult2)
    TextView tvActDlScoreResult2;
    @BindView(R.id.tvActDlScoreUpdateTime)
    TextView tvActDlScoreUpdateTime;
    @BindView(R.id.dashboardView2)
    DashboardView2 dashboardView2;
    @BindView(R.id.tvActDlScoreIndexTip)
    TextView tvActDlScoreIndexTip;

    private DLIndexAdapter mAdapter;
    private DLScoreViewModel viewModel;
    /**
     * Starts from the drivingScore extra (-1 when it is missing) and is overwritten by avgScore;
     * it is read only when choosing the headline for an unchanged score.
     */
    private int drivingScore;
    // 最后一次点击的position
    private int lastSelectedPos = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_my_score;
    }

    @Override
    protected void init() {
        drivingScore = getIntent().getIntExtra("drivingScore", -1);
        ImmersionBar.with(this)
                .statusBarView(R.id.viewStatusBar)
                .statusBarColor(R.color.colorAccent)
                .statusBarDarkFont(false)
                .init();
        // The gauge draws its value in a font loaded from the app assets, and createFromAsset
        // fails if that file is absent.
        dashboardView2.setValuePaintTf(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/DIN Condensed Bold.ttf"));
        mAdapter = new DLIndexAdapter();
        mAdapter.setOnItemClickListener(this);
        // One horizontal row. setHasFixedSize tells RecyclerView that content changes do not
        // resize the list itself, so item refreshes skip a full relayout.
        rvActDlScoreIndexList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvActDlScoreIndexList.setHasFixedSize(true);
        rvActDlScoreIndexList.setAdapter(mAdapter);
        // Both observers are attached before get(), so each loaded result is delivered to its
        // handler.
        viewModel = new ViewModelProvider(this, new DLScoreViewModel.DLScoreViewModelFactory()).get(DLScoreViewModel.class);
        viewModel.scoreInfo.observe(this, this::updateUI);
        viewModel.scoreIndexList.observe(this, this::updateIndexList);
        viewModel.get();
    }

    private void updateUI(DLScoreInfo dlScoreInfo) {
        tvActDlScoreResult1.setText(getString(R.string.dl_score_than_global_tip, dlScoreInfo.countryRank));
        tvActDlScoreResult2.setText(getString(R.string.dl_score_than_city_tip, dlScoreInfo.cityRank));
        // The update time is written only when positive; otherwise the previous text stays.
        if (dlScoreInfo.updateTime > 0) {
            tvActDlScoreUpdateTime.setText(getString(R.string.dl_update_time, DateUtils.getSimpleDate(dlScoreInfo.updateTime)));
        }
        // An average of -1 skips setBitmap, and the gauge still gets its value below.
        if (dlScoreInfo.avgScore != -1) {
            dashboardView2.setBitmap(dlScoreInfo.upgradeScore);
        }
        drivingScore = dlScoreInfo.avgScore;
        // The gauge receives "?" as its initial text and a flag that is true for any negative
        // average, such as -1, before the value itself is set.
        dashboardView2.setInitValue("?");
        dashboardView2.setValueFlag(dlScoreInfo.avgScore < 0);
        dashboardView2.setValue(dlScoreInfo.avgScore, true, true);
        // A zero change shows the empty tip when drivingScore is -1, otherwise the no-change tip,
        // along with the steady icon.
        if (dlScoreInfo.upgradeScore == 0) {
            // 没有改变
            tvActDlScoreTitle.setText(drivingScore == -1 ? R.string.dl_score_empty_result_tip : R.string.dl_score_no_changed_tip);
            tvActDlScoreTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_score_expression_steady, 0, 0, 0);
        } else {
            // 分数有变化
            final int score = Math.abs(dlScoreInfo.upgradeScore);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.dl_score_result_tip));
            int start = builder.length();
            builder.append(getString(dlScoreInfo.upgradeScore > 0 ? R.string.dl_score_up : R.string.dl_score_down));
            builder.append(getString(R.string.dl_score_le));
            int start1 = builder.length();
            builder.append(String.valueOf(score));
            builder.append(getString(R.string.unit_minute_simple));
            // The first two characters of the up or down word and the digits of the change are
            // colored blue. With exclusive span bounds, text added at either edge stays uncolored.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(),
                    R.color.color_blue_0b58ee)), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(),
                    R.color.color_blue_0b58ee)), start1, start1 + String.valueOf(score).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvActDlScoreTitle.setText(builder);
            tvActDlScoreTitle.setCompoundDrawablesWithIntrinsicBounds(dlScoreInfo.upgradeScore > 0 ? R.drawable.ic_score_expression_up : R.drawable.ic_score_expression_down, 0, 0, 0);
        }
    }

    private void updateIndexList(List<DLGraphData> list) {
        // A null or empty list shows the empty view, and INVISIBLE keeps the container's space in
        // the layout.
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            llActDlScoreIndexContainer.setVisibility(View.INVISIBLE);
        } else {
            // The first item is checked before setNewData so it is drawn selected, and
            // lastSelectedPos is set to 0 to match it for the next tap.
            list.get(0).isChecked = true;
            llActDlScoreIndexContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            lastSelectedPos = 0;
            mAdapter.setNewData(list);
            graphLayout.setup(list.get(0));
            tvActDlScoreIndexTip.setText(getString(R.string.dl_score_index_tip, list.get(0).tips));
        }

    }

    @OnClick(R.id.ivNavigationLeftFirst)
    void onClick(View view) {
        if (view.getId() == R.id.ivNavigationLeftFirst) {
            finish();
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item is checked and refreshed, and the previous one is cleared only when it
        // differs, so tapping the current item just redraws it. The null check on the old item
        // covers a position the adapter no longer holds.
        final DLGraphData data = mAdapter.getItem(position);
        if (data != null) {
            graphLayout.setup(data);
            tvActDlScoreIndexTip.setText(getString(R.string.dl_score_index_tip, data.tips));
            data.isChecked = true;
            mAdapter.notifyItemChanged(position);
            if (lastSelectedPos != position) {
                final DLGraphData lastData = mAdapter.getItem(lastSelectedPos);
                if (lastData != null) {
                    lastData.isChecked = false;
                }
                mAdapter.notifyItemChanged(lastSelectedPos);
            }
            lastSelectedPos = position;
        }
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // A new StatPageInfo holding this page's model path and target id is built on each call.
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://drive_life_score");
        pageInfo.setTargetId("101020023010");
        return pageInfo;
    }
}

/*
 * Shows the driving-life coin balance, a horizontal "popular" gift list in a header, and a paged
 * two-column grid of gifts that can be exchanged. The balance starts from an intent extra or a
 * stored preference. It is then replaced by the view model's coins stream and by conversion events
 * from EventBus. mPage is shared by onLoadMoreRequested, which advances it, and updateCustomList,
 * which uses it to choose between replacing and appending. Load-more stays off until a returned
 * page holds at least 10 items. Tapping a gift opens the exchange screen with the current balance.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.CustomListActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.dlife.DLGiftAdapter;
import com.ym.ecpark.obd.event.ConversionEvent;
import com.ym.ecpark.obd.viewmodel.DLCoinViewModel;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DLCoinActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tvActDlCoinTopTitle)
    TextView tvActDlCoinTopTitle;
    @BindView(R.id.tvActDlCoinAmount)
    TextView tvActDlCoinAmount;
    @BindView(R.id.ablActDlCoinBar)
    AppBarLayout ablActDlCoinBar;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.igtActDlCoinBack)
    ImageButton igtActDlCoinBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Current balance shown in the header and passed to the exchange screen.
     */
    private int coins;
    /**
     * Starts at 1 and is incremented before each load-more request.
     */
    private int mPage = 1;
    private DLGiftAdapter mAdapter;
    private DLGiftAdapter mPopularAdapter;
    private DLCoinViewModel viewModel;

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_coin;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        coins = getIntent().getIntExtra("coins", 0);
        // An extra of 0 counts as absent, so a real zero balance also falls back to the stored
        // value.
        if (coins == 0) {
            coins = UserSharePreferenceUtil.getInstance().getInt("key_dl_coins");
        }
        ImmersionBar.with(this).statusBarView(R.id.viewStatusBar).
                statusBarDarkFont(true).
                init();
        // initView runs before the observers are attached, so both adapters exist before any list
        // is delivered.
        initView();

        viewModel = new ViewModelProvider(this, new DLCoinViewModel.DLCoinViewModelModelFactory())
                .get(DLCoinViewModel.class);
        viewModel.popularList.observe(this, this::updatePopularList);
        viewModel.customList.observe(this, this::updateCustomList);
        viewModel.coins.observe(this, integer -> {
            coins = integer;
            tvActDlCoinAmount.setText(String.valueOf(coins));
        });
        viewModel.get(mPage);

        // Registered last in init and unregistered in onDestroy, pairing the subscription with the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        ablActDlCoinBar.addOnOffsetChangedListener(offsetChangedListener);
        mAdapter = new DLGiftAdapter(0);
        mAdapter.addHeaderView(getHeaderView());
        mAdapter.setOnItemClickListener(DLCoinActivity.this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(DLCoinActivity.this, recyclerView);
        // Stays off until updateCustomList sees a full page.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(DLCoinActivity.this, 2));
        recyclerView.setAdapter(mAdapter);
        tvActDlCoinAmount.setText(String.valueOf(coins));
    }

    /**
     * Same halfway rule as the title recoloring. The divider line shows only at full collapse:
     * with a range of 400, -400 shows it, -200 through -399 are dark with no line, and above -200
     * is white with no line.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int centerOffset = totalScrollRange / 2;
        if (Math.abs(verticalOffset) >= centerOffset) {
            setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark));
            if (Math.abs(verticalOffset) == totalScrollRange) {
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
            }
        } else {
            viewLine.setVisibility(View.GONE);
            setTitleBar(Color.WHITE);
        }
    };

    private void setTitleBar(int color) {
        tvActDlCoinTopTitle.setTextColor(color);
        igtActDlCoinBack.setColorFilter(color);
    }

    /**
     * Also creates mPopularAdapter as a side effect. It must run before updatePopularList is
     * called.
     */
    private View getHeaderView() {
        mPopularAdapter = new DLGiftAdapter(1);
        mPopularAdapter.setOnItemClickListener(DLCoinActivity.this);
        View headerView = View.inflate(this, R.layout.adapter_header_dl_coin_popular, null);
        RecyclerView rvItemDlGiftParent = headerView.findViewById(R.id.rvDlCoinPopular);
        rvItemDlGiftParent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvItemDlGiftParent.setAdapter(mPopularAdapter);
        rvItemDlGiftParent.setHasFixedSize(true);
        return headerView;
    }

    private void updatePopularList(List<ConversionRecommendResponse.Recommend> list) {
        mPopularAdapter.setNewData(list);
    }

    /**
     * Page 1 replaces the data, even with null. Later pages append only non-null lists.
     */
    private void updateCustomList(List<ConversionRecommendResponse.Recommend> list) {
        if (mPage == 1) {
            mAdapter.setNewData(list);
        } else if (mPage > 1 && list != null) {
            mAdapter.addData(list);
        }
        // Ends the current loading state before deciding whether more pages are offered.
        mAdapter.loadMoreComplete();
        // More is offered only for a non-null list of 10 or more items. For example, 10 items keep
        // paging on, while 7 items turn it off.
        mAdapter.setEnableLoadMore(list == null || list.size() < 10 ? false : true);
    }

    @OnClick({R.id.igtActDlCoinBack, R.id.llActDlGetDetailTitle, R.id.llActDlExchangedRecordTitle})
    void onClick(View view) {
        if (view.getId() == R.id.igtActDlCoinBack) {
            finish();
        } else if (view.getId() == R.id.llActDlGetDetailTitle) {
            CustomListActivity.start(this, DLCoinDetailFragment.class.getName());
        } else if (view.getId() == R.id.llActDlExchangedRecordTitle) {
            launch(DLExchangeRecordActivity.class);
        }
    }

    /**
     * 礼包点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem can return null for a position outside the data, which the null check skips.
        ConversionRecommendResponse.Recommend item = (ConversionRecommendResponse.Recommend) adapter.getItem(position);
        if (item != null) {
            DLExchangeActivity.start(this, item.getConversionId(), coins, item.getShowValue());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment, so the first load-more asks for page 2.
        viewModel.getCustomGoods(++mPage);
    }

    /**
     * Delivered on the main thread, so the balance text can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ConversionEvent event) {
        // Only this event type changes the balance, and its getCostValue becomes the displayed
        // amount.
        if ("conversion_driving_exchange_event".equals(event.getType())) {
            coins = event.getCostValue();
            tvActDlCoinAmount.setText(String.valueOf(coins));
        }
    }

    /**
     * Returns fixed page identifiers for the base class's page statistics.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://drive_life_coin");
        info.setTargetId("101020023011");
        return info;
    }
}

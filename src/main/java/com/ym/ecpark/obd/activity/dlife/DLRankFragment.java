/*
 * Shows one ranking list as a paged RecyclerView whose header row holds the first entry of page 1.
 * init wires the adapter, fetches page 1 through a fragment-scoped DLRankViewModel and routes
 * every rankResponse emission to updateRankList. That method fills the header, replaces or appends
 * rows and decides whether load-more stays on. onRefresh and onLoadMoreRequested only ask the view
 * model for a page, and results come back through that observer. fragmentType, read from the
 * "type" argument, picks which amount is shown and goes to the adapter and to each request;
 * tapping a row or the header opens a DL page for that entry's followId.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLInfo;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRankInfo;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRankResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.friendSystem.FriendSysAddFollowActivity;
import com.ym.ecpark.obd.adapter.dlife.DLRankAdapter;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.manager.GlobalManager;
import com.ym.ecpark.obd.viewmodel.DLRankViewModel;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.RoundTextView;
import com.ym.ecpark.obd.widget.ScrollableHelper;

public class DLRankFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Ranking kind from the "type" argument: 1 shows info.total and any other value shows
     * info.coin. It stays 0 if the fragment was given no arguments at all.
     */
    private int fragmentType;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The inflated rank row inside the header wrapper; setupHeader looks up its children here, not
     * in the wrapper that the adapter holds.
     */
    private View headerView;
    /**
     * Created when page 1 has at most four entries, and kept so that a later page 1 can hide it
     * again.
     */
    private View footerView;
    /**
     * Last page requested. It is reset to 1 on refresh and pre-incremented on load-more, so after
     * page 1 the next request is for page 2.
     */
    private int mPage = 1;
    private DLRankAdapter mAdapter;
    private DLRankViewModel viewModel;

    /**
     * Stores the type under the "type" key, which init reads back.
     */
    public static DLRankFragment createInstance(int fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", fragmentType);
        DLRankFragment fragment = new DLRankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list;
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            // A bundle without the key falls back to type 1.
            fragmentType = getArguments().getInt("type", 1);
        }
        // The pull gesture is off, but onRefresh stays registered and each response clears the
        // spinner.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(swipeRefreshLayout.getContext(), R.color.colorAccent));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DLRankAdapter(fragmentType);
        mAdapter.addHeaderView(getHeaderView());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        // Load-more stays off until the first response, where a page of 10 or more entries turns
        // it on.
        mAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(mAdapter);

        // The view model is scoped to this fragment, and the observer is bound to the fragment's
        // lifecycle.
        viewModel = new ViewModelProvider(this, new DLRankViewModel.DLRankViewModelFactory()).get(DLRankViewModel.class);
        viewModel.rankResponse.observe(this, this::updateRankList);
        viewModel.get(1, fragmentType);
    }

    /**
     * Wraps the rank row in a vertical LinearLayout with a 10dp background-coloured strip under
     * it, and hides the row's own divider line.
     */
    private View getHeaderView() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        headerView = View.inflate(getActivity(), R.layout.adapter_drive_life_rank, null);
        headerView.findViewById(R.id.viewItemLine).setVisibility(View.GONE);
        layout.addView(headerView);
        View view = new View(getActivity());
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_color_background));
        layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getActivity(), 10)));
        return layout;
    }

    /**
     * Fills the header row from one entry and returns early if the header was never built. Ranks 1
     * to 3 show a medal image. Any other rank shows its formatted number: for rankSeq 7 the text
     * reads 7 and the image is set INVISIBLE, so it keeps its space in the row.
     */
    private void setupHeader(DLRankInfo info) {
        if (headerView == null) {
            return;
        }
        ImageView ivRankIndex = headerView.findViewById(R.id.ivViewDriveLifeRankIndex);
        ImageView ivAvatar = headerView.findViewById(R.id.ivViewDriveLifeRankAvatar);
        TextView tvUserName = headerView.findViewById(R.id.tvViewDriveLifeRankUserName);
        TextView tvValue = headerView.findViewById(R.id.tvViewDriveLifeRankValue);
        TextView tvRankIndex = headerView.findViewById(R.id.tvViewDriveLifeRankIndex);
        tvRankIndex.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_blue_0b58ee));
        tvValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_coin_14, 0);
        if (info.rankSeq == 1) {
            ivRankIndex.setVisibility(View.VISIBLE);
            tvRankIndex.setVisibility(View.GONE);
            ivRankIndex.setImageResource(R.drawable.ic_top_1);
        } else if (info.rankSeq == 2) {
            ivRankIndex.setVisibility(View.VISIBLE);
            tvRankIndex.setVisibility(View.GONE);
            ivRankIndex.setImageResource(R.drawable.ic_top_2);
        } else if (info.rankSeq == 3) {
            ivRankIndex.setVisibility(View.VISIBLE);
            tvRankIndex.setVisibility(View.GONE);
            ivRankIndex.setImageResource(R.drawable.ic_top_3);
        } else {
            tvRankIndex.setVisibility(View.VISIBLE);
            ivRankIndex.setVisibility(View.INVISIBLE);
            tvRankIndex.setText(NumberUtils.formatInteger(info.rankSeq));
        }
        tvUserName.setText(info.nickname);
        tvValue.setText(DLInfo.getCoins(fragmentType == 1 ? info.total : info.coin));
        GlideImageLoader.create(ivAvatar).loadCircleImage(info.avatar, R.drawable.ic_avatar_placeholder);
        // The listener is replaced on each call, so a click opens the page of the latest header
        // entry.
        headerView.setOnClickListener(v -> {
            if (getActivity() != null) {
                GlobalManager.get().openDlPage(getActivity(), 0, info.followId);
            }
        });
    }

    /**
     * A null or empty page 1 leaves the list and header unchanged. The page is counted before
     * remove(0) takes the header entry out, so a page 1 of 10 keeps load-more on.
     */
    private void updateRankList(DLRankResponse response) {
        // Clears the spinner whichever page arrived.
        swipeRefreshLayout.setRefreshing(false);
        boolean fullPage = response.list != null && response.list.size() >= 10;
        if (response.page == 1) {
            if (response.list != null && !response.list.isEmpty()) {
                // A short page 1 gets a new footer with the follow prompt. For example, 4 entries
                // give a header, 3 rows and the footer, while 5 entries add no footer.
                if (response.list.size() <= 4) {
                    footerView = createFooter();
                    mAdapter.setFooterView(footerView);
                }
                // Hides a footer left from an earlier page 1 when this one has more than four
                // entries.
                if (footerView != null) {
                    footerView.setVisibility(response.list.size() <= 4 ? View.VISIBLE : View.GONE);
                }
                // The first entry of the first page is shown in the header
                DLRankInfo info = response.list.remove(0);
                // Gives the adapter the header entry's rank before the remaining rows are set.
                mAdapter.setMyScore(info.rankSeq);
                setupHeader(info);
                mAdapter.setNewData(response.list);
            }
        }
        // Later pages are appended; a null list adds nothing, and load-more is then turned off
        // below.
        if (response.page > 1) {
            if (response.list != null) {
                mAdapter.addData(response.list);
            }
        }
        // Ends the load-more spinner. Load-more stays on only when this page had at least 10
        // entries, so any shorter, empty or null page marks the end.
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(fullPage);
    }

    /**
     * Builds a centred, rounded, outlined prompt with 75dp above and below; a tap anywhere in the
     * frame opens FriendSysAddFollowActivity.
     */
    private View createFooter() {
        FragmentActivity activity = getActivity();
        FrameLayout layout = new FrameLayout(activity);
        RoundTextView tvFollowTip = new RoundTextView(activity);
        tvFollowTip.setText(R.string.dl_trends_attention_tip);
        tvFollowTip.setTextColor(ContextCompat.getColor(activity, R.color.color_blue_0b58ee));
        tvFollowTip.setTextSize(12);
        int paddingH = DisplayUtils.dip2px(activity, 10);
        int paddingV = DisplayUtils.dip2px(activity, 8);
        tvFollowTip.setPadding(paddingH, paddingV, paddingH, paddingV);
        tvFollowTip.setBackground(new DrawableBuilder(activity)
                .radius(16)
                .stroke(R.color.color_blue_0b58ee)
                .solid(android.R.color.white)
                .strokeWidth(0.5f)
                .build());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DisplayUtils.dip2px(activity, 75);
        layoutParams.bottomMargin = DisplayUtils.dip2px(activity, 75);
        layout.addView(tvFollowTip, layoutParams);
        layout.setOnClickListener(v -> launch(FriendSysAddFollowActivity.class));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Starts the page count over, so the next load-more asks for page 2.
        mPage = 1;
        // viewModel is null until init has run.
        if (viewModel != null) {
            viewModel.get(1, fragmentType);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (viewModel != null) {
            // The counter moves forward before the response arrives.
            viewModel.get(++mPage, fragmentType);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position counts only list rows; the header is excluded.
        DLRankInfo info = (DLRankInfo) adapter.getItem(position);
        if (info != null && getActivity() != null) {
            GlobalManager.get().openDlPage(getActivity(), 0, info.followId);
            // After opening the page, stealLabel is cleared locally and only that row is redrawn.
            // notifyItemChanged counts the header, so the position is shifted by the header count,
            // and info goes along as the payload.
            if (info.stealLabel == 1) {
                info.stealLabel = 0;
                mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), info);
            }
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the list as this container's scrollable view.
        return recyclerView;
    }

}

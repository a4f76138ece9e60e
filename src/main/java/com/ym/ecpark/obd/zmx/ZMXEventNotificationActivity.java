/*
 * Shows a paged, filterable list of recorder events fetched through Retrofit, with
 * pull-to-refresh, load-more and a type filter in the nav bar. init sets up the nav button and the
 * list, then calls loadData for the first page. Refresh, the filter popup and load-more all lead
 * back into loadData by changing the shared mPage and mActionType fields. Each reply is checked
 * against the page and type captured when its request was sent, and a reply is dropped if either
 * has changed since. Tapping an item's picture opens the media preview screen, and its video views
 * launch MainActivity with a video URL.
 */
package com.ym.ecpark.obd.zmx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.httprequest.httpresponse.RvmEventResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.ZMXEventNotificationMainAdapter;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.ZMXEventNotificationTypePopupWindow;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 记录仪事件
 */
public class ZMXEventNotificationActivity extends CommonActivity implements BaseQuickAdapter.OnItemChildClickListener,
        SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.srlActRvmEn)
    SwipeRefreshLayout srlActRvmEn;
    @BindView(R.id.rvActRvmEN)
    RecyclerView rvActRvmEN;
    @BindView(R.id.llActRvmEN)
    LinearLayout llActRvmEN;
    @BindView(R.id.flActRvmEn)
    FrameLayout flActRvmEn;
    @BindView(R.id.vsActRvmEn)
    ViewStub vsActRvmEn;

    /**
     * Inflated from the ViewStub on the first showEmpty call and reused afterwards, because a
     * ViewStub can be inflated only once.
     */
    private View viewActMediaPreviewEmpty;
    /**
     * Event type filter sent with each request; it starts at 0 and is replaced by the type read
     * from the popup when it closes.
     */
    private int mActionType = 0;
    /**
     * Page number starting at 1; onRefresh resets it to 1, load-more increments it, and a failed
     * load-more steps it back.
     */
    private int mPage = 1;
    private TextView tvNavRight;

    private ZMXEventNotificationMainAdapter mAdapter;
    private ZMXEventNotificationTypePopupWindow mPopENType;

    @Override
    protected int getLayout() {
        return R.layout.activity_rvm_event_notification;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        tvNavRight = getNavBarRightBtnTv();
        tvNavRight.setVisibility(View.VISIBLE);
        // Initial label before any filter is chosen; the popup's dismiss handler replaces it with
        // the chosen type's name.
        tvNavRight.setText("\u5168\u90e8");
        tvNavRight.setTextColor(ContextCompat.getColor(this, R.color.color_222222));
        tvNavRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, getTextRightDrawable(false),
                0);
        tvNavRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the popup is open and is flipped back down in the
                // dismiss listener.
                tvNavRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, getTextRightDrawable(true),
                        0);
                showEventTypePopWindow();
            }
        });

        srlActRvmEn.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));

        // The spinner is shown before the first request; both the response and the failure
        // callbacks turn it off.
        srlActRvmEn.setRefreshing(true);
        setupRecyclerView();
        loadData();
        clearCache();
    }

    private void setupRecyclerView() {
        mAdapter = new ZMXEventNotificationMainAdapter();

        rvActRvmEN.setHasFixedSize(true);
        rvActRvmEN.setLayoutManager(new LinearLayoutManager(this));
        rvActRvmEN.setAdapter(mAdapter);
        // The scroll listener turns pull-to-refresh on or off depending on where the list is
        // scrolled; see canRefresh.
        rvActRvmEN.addOnScrollListener(onScrollListener);

        mAdapter.setOnItemChildClickListener(this);

        srlActRvmEn.setOnRefreshListener(this);

        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Passing the RecyclerView lets the adapter call loadMoreListener when the user reaches
        // the end of the list.
        mAdapter.setOnLoadMoreListener(loadMoreListener, rvActRvmEN);
        mAdapter.setEnableLoadMore(true);

    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            /**解决刷新布局与RecyclerView滑动冲突**/
            if (!srlActRvmEn.isRefreshing()) {
                // Skipped during an active refresh, and setEnabled is called only when the value
                // actually changes.
                boolean b = canRefresh();
                if (srlActRvmEn.isEnabled() != b) {
                    srlActRvmEn.setEnabled(b);
                }
            }
        }
    };

    /**
     * Returns true when the list is null or has no children; otherwise it checks whether the first
     * laid-out child's top is at or below the list's top edge. For example, a top of -40 after
     * scrolling down gives false, so a downward drag scrolls the list instead of starting a
     * refresh.
     */
    private boolean canRefresh() {
        if (rvActRvmEN == null) return true;
        int top = 0;
        if (rvActRvmEN != null && rvActRvmEN.getChildCount() != 0)
            top = rvActRvmEN.getChildAt(0).getTop();
        return top >= 0;
    }

    private void showEventTypePopWindow() {
        // A new popup is built on each tap and shown anchored to flActRvmEn, with the current type
        // passed in.
        mPopENType = new ZMXEventNotificationTypePopupWindow(this);
        mPopENType.show(flActRvmEn, mActionType);
        mPopENType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the popup's type whenever it closes, and the label and arrow are reset
                // either way. A reload from page 1 happens only when the type differs from the
                // current filter.
                int type = mPopENType.getType();
                String typeName = RvmEventResponse.RvmEventNotificationItem.getTypeName(type);
                tvNavRight.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        getTextRightDrawable(false), 0);
                tvNavRight.setText(typeName);
                if (mActionType != type) {
                    mActionType = type;
                    onRefresh();
                }
            }
        });
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Advances the page before loading; onFailure undoes this if the request for that page
            // fails.
            mPage++;
            loadData();
        }
    };

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RvmEventResponse.RvmEventNotificationItem item = mAdapter.getItem(position);
        if (item == null) return;
        switch (view.getId()) {
            case R.id.ivItemRvmENPic:
                // Opens the preview only when the item has a non-empty HD URL. The bundle carries
                // the image URL, the view type and the video URL, and overridePendingTransition(0,
                // 0) turns off the transition animation.
                if (item.getHdUrl().length() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("imgUrl", item.getHdUrl());
                    bundle.putInt("viewType", item.getViewType());
                    bundle.putInt("pos", view.getId() == R.id.ivItemRvmENPic ? 0 :
                            (view.getId() == R.id.ivItemRvmENVideo ? 1 : 2));
                    bundle.putString("videoUrl", item.getVideoUrl());
                    launch(ZMXEventMediaPreviewActivity.class, bundle);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.ivItemRvmENVideo:
                Intent intent = new Intent(this, MainActivity.class);
                // Uses the front-view path when it is non-empty and falls back to the back-view
                // path otherwise.
                intent.putExtra("VIDEO_URL", item.getFrontViewPath().length() > 0 ? item.getFrontViewPath() :
                        item.getBackViewPath());
                startActivity(intent);
                break;
            case R.id.ivItemRvmENVideo2:
                Intent intent2 = new Intent(this, MainActivity.class);
                // The second video view always plays the back-view path.
                intent2.putExtra("VIDEO_URL", item.getBackViewPath());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next reply replace the adapter's data instead of
        // appending to it.
        mPage = 1;
        loadData();
    }

    private void loadData() {
        ApiZmx api = YmApiRequest.getInstance().create(ApiZmx.class);
        YmRequestParameters parameters = new YmRequestParameters(ApiZmx.EVENT_LIST, "10",
                mPage + "", mActionType + "", "20");
        // Page and type as they were when this request was sent, so the callbacks can tell whether
        // a later refresh, load-more or filter change has replaced it.
        final int page = mPage;
        final int type = mActionType;
        api.getEventList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<RvmEventResponse>() {
            @Override
            public void onResponse(Call<RvmEventResponse> call, Response<RvmEventResponse> response) {
                // A reply for an outdated page or type is ignored entirely, leaving the spinner
                // and load-more state to the newer request. For example, after a filter change
                // resets mPage to 1, a pending page 3 reply stops here.
                if (page != mPage || type != mActionType) return;
                srlActRvmEn.setRefreshing(false);
                // With no body, the spinner stops and load-more is marked complete, but the rows
                // already shown are kept.
                if (response == null || response.body() == null) {
                    mAdapter.loadMoreComplete();
                    return;
                }
                List<RvmEventResponse.RvmEventNotificationItem> list = response.body().getList();
                // Page 1 replaces the list, or shows the empty view if nothing came back; later
                // pages append their items and keep the list visible.
                if (mPage == 1) {
                    if (list == null || list.isEmpty()) {
                        showEmpty(true);
                    } else {
                        showEmpty(false);
                        mAdapter.setNewData(list);
                    }
                } else {
                    showEmpty(false);
                    if (list != null) {
                        mAdapter.addData(list);
                    }
                }
                mAdapter.loadMoreComplete();
                // Load-more stays enabled only while pages return items; an empty or missing list
                // turns it off until a page 1 reply brings items again.
                mAdapter.setEnableLoadMore(list != null && !list.isEmpty());
            }

            @Override
            public void onFailure(Call<RvmEventResponse> call, Throwable t) {
                // Rolls back a failed load-more so the next attempt asks for the same page again.
                // For example, a failed page 3 leaves mPage at 2, and the next load-more requests
                // 3. Page 1 is never decremented, and a replaced request leaves the counter alone.
                if (page > 1 && page == mPage && type == mActionType) {
                    mPage--;
                }
                srlActRvmEn.setRefreshing(false);
                mAdapter.loadMoreComplete();
                ToastUtil.toastNetWorkError();
                // The empty view appears only when the adapter reports no items, so existing rows
                // stay visible after a failed load-more.
                showEmpty(mAdapter.getItemCount() <= 0);
            }
        });
    }

    /**
     * 清空图片缓存
     */
    private void clearCache() {
        // The time of the previous visit is stored in milliseconds as a string under
        // rvm_event_cache_time.
        String value = CommSharePreferenceUtil.getInstance().getString("rvm_event_cache_time");
        // Glide's disk cache is cleared only when a stored time exists and DateUtils.isLastWeekAgo
        // returns false for it, so nothing is cleared on the first visit. clearDiskCache runs on a
        // new thread because Glide requires it to be called off the main thread.
        if (!TextUtils.isEmpty(value) && !DateUtils.isLastWeekAgo(Long.parseLong(value))) {
            new Thread() {
                @Override
                public void run() {
                    Glide.get(ZMXEventNotificationActivity.this).clearDiskCache();
                }
            }.start();
        }
        // The stored time is overwritten on every call, so the next visit compares against this
        // one.
        CommSharePreferenceUtil.getInstance().putString("rvm_event_cache_time",
                System.currentTimeMillis() + "");
    }

    private void showEmpty(boolean empty) {
        // Inflating replaces the stub in the view tree, so the inflated view is kept in the field
        // for every later call.
        if (viewActMediaPreviewEmpty == null) {
            viewActMediaPreviewEmpty = vsActRvmEn.inflate();
        }
        // The empty view and the list with its container are always shown one at a time.
        viewActMediaPreviewEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        llActRvmEN.setVisibility(empty ? View.GONE : View.VISIBLE);
        rvActRvmEN.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Up arrow while the popup is open, down arrow otherwise.
     */
    private int getTextRightDrawable(boolean isUp) {
        return isUp ? R.drawable.ic_arrow_drop_up_black_7dp :
                R.drawable.ic_arrow_drop_down_black_7dp;
    }
}

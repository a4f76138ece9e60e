/*
 * Shows a paged list of past events for the logged-in user and opens an event's details when it is
 * tapped. init shows a loading dialog and requests page 1. Each non-empty successful response
 * increments mPage and goes to addList, which appends to the list shared with the adapter. addList
 * then compares the server's total count with the rows loaded to decide whether more pages can be
 * pulled. A pull from the top resets mPage to 0, so the next page 1 replaces the list, while a
 * pull from the bottom asks for page mPage + 1. Pull-to-refresh stays disabled until the first
 * response or failure arrives.
 */
package com.ym.ecpark.obd.activity.eventhall;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiEventHall;
import com.ym.ecpark.httprequest.httpresponse.EventListResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.eventhall.detail.EventDetailActivity;
import com.ym.ecpark.obd.adapter.eventhall.EventHallListAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 历史活动列表
 */
public class HistoricalEventsActivity extends CommonActivity implements SwipyRefreshLayout.OnRefreshListener {

    @BindView(R.id.activity_historical_lv)
    ListView mListView;

    @BindView(R.id.historical_swipyrefreshlayout)
    SwipyRefreshLayout swipyRefreshLayout;

    @BindView(R.id.historical_ly)
    LinearLayout mEmptyLayout;

    /**
     * Renders mData; it is built over the same list object, so rows change only when mData is
     * mutated and notifyDataSetChanged is called.
     */
    private EventHallListAdapter mAdapter;


    /**
     * "No more data" footer, created once by showEnd and attached or detached as paging reaches or
     * leaves the last page.
     */
    private TextView mFootView;

    /**
     * Runs each request runnable on the UI thread's queue; onDestroy removes any runnable still
     * waiting here.
     */
    private Handler mHandler;
    /**
     * Read once when the activity object is constructed and sent with every page request.
     */
    private String mMobile = UserSharePreferenceUtil.getInstance().getUserName();
    /**
     * Raw list shared with mAdapter; it is cleared on a fresh first page and appended to for later
     * pages.
     */
    private ArrayList mData;
    /**
     * Number of pages loaded so far: 0 means none, and the next request always asks for mPage + 1.
     * It grows only on a successful non-empty page.
     */
    private int mPage = 0;
    private ApiEventHall mApiEventHall;
    /**
     * The most recently posted request, kept so onDestroy can cancel it if it has not run yet.
     */
    private Runnable mRequestRunnable;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_historical_events;
    }

    @Override
    protected void init() {
        mHandler = new Handler();
        mApiEventHall = YmApiRequest.getInstance().create(ApiEventHall.class);
        swipyRefreshLayout.setOnRefreshListener(this);
        swipyRefreshLayout.setColorSchemeResources(R.color.blue);
        // Blocks pulls during the initial load; both callbacks re-enable it, whether the request
        // succeeds or fails.
        swipyRefreshLayout.setEnabled(false);
        mData = new ArrayList();
        mAdapter = new EventHallListAdapter(this, mData, false);
        showEnd();

        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);

        String message = getApplication().getString(R.string.dialog_loading_request_info);
        SweetAlertDialogs.getInstance().dialogShow(message, this);

        // mPage is 0 here, so page 1 is requested; the call itself runs later, when the handler
        // processes the posted runnable.
        upDate(mPage + 1);
        removeEnd();
    }

    @Override
    protected void onDestroy() {
        // Cancels only a runnable that has not run; a call already enqueued still reaches its
        // callback, which is why both callbacks check isCurrent.
        if (mHandler != null && mRequestRunnable != null) {
            mHandler.removeCallbacks(mRequestRunnable);
        }
        super.onDestroy();
    }

    /**
     * page is captured as final so that the runnable sends the page number from when it was
     * posted, even if mPage changes before it runs.
     */
    private void upDate(final int page) {
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                mApiEventHall.getEventList(new YmRequestParameters(HistoricalEventsActivity.this, ApiEventHall.EVENTHALL_LIST_REQUEST, "4", "" + page, mMobile).toString(),
                        InterfaceParameters.TRANS_PARAM_V).
                        enqueue(new Callback<EventListResponse>() {
                            @Override
                            public void onResponse(Call<EventListResponse> call, Response<EventListResponse> response) {
                                // Drops responses that arrive after this activity is no longer the
                                // current one, so its views and dialog are not touched.
                                if (!AppManager.getInstance().isCurrent(HistoricalEventsActivity.this)) {
                                    return;
                                }
                                if (!swipyRefreshLayout.isEnabled()) {
                                    swipyRefreshLayout.setEnabled(true);
                                }
                                SweetAlertDialogs.getInstance().dialogCancel(HistoricalEventsActivity.this);
                                swipyRefreshLayout.setRefreshing(false);

                                EventListResponse eventListResponse = response.body();
                                if (eventListResponse != null) {
                                    if (eventListResponse.isSuccess()) {
                                        // mPage is incremented before addList, so the first page
                                        // of a fresh load reaches addList with mPage == 1 and
                                        // replaces the old rows.
                                        if (eventListResponse.list != null && eventListResponse.list.size() > 0) {
                                            mPage++;
                                            addList(eventListResponse);
                                        } else {
                                            // An empty page with nothing loaded shows the empty
                                            // layout. If pages are already loaded, only bottom
                                            // loading is turned off: after pages 1 and 2, an empty
                                            // page 3 leaves the list as it is and sets the
                                            // direction to TOP.
                                            if (mPage == 0) {
                                                mData.clear();
                                                mAdapter.notifyDataSetChanged();
                                                mEmptyLayout.setVisibility(View.VISIBLE);
                                            }
                                            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                                        }

                                    } else {
                                        // On a server-side failure, mPage and the list are left
                                        // unchanged; a toast is shown only when the message is
                                        // non-empty.
                                        if (StringUtil.isNotEmpty(eventListResponse.getMsg())) {
                                            ToastUtil.toastShow(eventListResponse.getMsg());
                                        }
                                    }
                                } else {
                                    // Retrofit gives a null body for unsuccessful HTTP responses,
                                    // and that case is reported as a network error.
                                    ToastUtil.toastNetWorkError();
                                }
                            }

                            @Override
                            public void onFailure(Call<EventListResponse> call, Throwable t) {
                                if (!AppManager.getInstance().isCurrent(HistoricalEventsActivity.this)) {
                                    return;
                                }
                                if (!swipyRefreshLayout.isEnabled()) {
                                    swipyRefreshLayout.setEnabled(true);
                                }
                                SweetAlertDialogs.getInstance().dialogCancel(HistoricalEventsActivity.this);
                                swipyRefreshLayout.setRefreshing(false);
                                // mPage is not advanced, so the next bottom pull retries the same
                                // page.
                                ToastUtil.toastNetWorkError();
                            }
                        });

            }
        };
        mHandler.post(mRequestRunnable);
    }


    /**
     * Creates the footer on first use and attaches it only when the list has no footer, so
     * repeated calls never add it twice.
     */
    private void showEnd() {
        if (mFootView == null) {
            mFootView = new TextView(this);
            mFootView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mFootView.setTextColor(0xff404040);
            mFootView.setTextSize(13);
            // 12dp of bottom padding, converted to pixels for the current screen density.
            mFootView.setPadding(0, 0, 0, DateUtils.convertDpToPixel(HistoricalEventsActivity.this, 12));

            mFootView.setText(this.getString(R.string.comm_data_no_more));
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            mFootView.setLayoutParams(lp);
        }

        if (mListView.getFooterViewsCount() < 1) {
            mListView.addFooterView(mFootView);
        }
    }


    private void addList(EventListResponse eventListResponse) {
        mEmptyLayout.setVisibility(View.GONE);

        // mPage == 1 covers both the initial load and a refresh from the top, since onRefresh
        // resets mPage to 0 before requesting.
        if (mPage == 1) {//如果是刷新操作
            mData.clear();
        }
        for (int j = 0, size = eventListResponse.list.size(); j < size; j++) {
            mData.add(eventListResponse.list.get(j));
        }
        // count is the server's total. With count 25 and 10 rows per page, 10 or 20 loaded rows
        // allow BOTH directions and hide the footer; at 25 only TOP remains and the footer shows.
        if (eventListResponse.count <= mData.size()) {
            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            showEnd();
        } else {
            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            removeEnd();
        }

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Does nothing before the footer has been created or while it is detached.
     */
    private void removeEnd() {
        if (mListView != null && mFootView != null) {
            if (mListView.getFooterViewsCount() < 1) {
                return;
            }

            mListView.removeFooterView(mFootView);
        }
    }

    /**
     * A top pull restarts from page 1 and re-enables bottom pulls, which an earlier last page may
     * have turned off; a bottom pull continues from mPage + 1. The spinner set here is cleared by
     * whichever callback answers the request.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        swipyRefreshLayout.setRefreshing(true);
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            mPage = 0;
            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        }
        upDate(mPage + 1);
    }


    /**
     * Copies the tapped item's times, description, id and title into a Bundle, with a type of 4,
     * and opens EventDetailActivity with it.
     */
    private EventHallListAdapter.OnItemClickListener onItemClickListener = new EventHallListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int type, EventListResponse.EventItem info) {
            String startTime = info.beginTime;
            String endTime = info.endTime;
            String description = info.description;
            String activityId = info.activityId;
            String title = info.title;
            Bundle bundle = new Bundle();
            bundle.putSerializable(AppConstant.KEY_ACTIVITY_TYPE, 4);
            bundle.putSerializable(AppConstant.KEY_ACTIVITY_BT, startTime);
            bundle.putSerializable(AppConstant.KEY_ACTIVITY_ET, endTime);
            bundle.putSerializable(AppConstant.KEY_ACTIVITY_DSCR, description);
            bundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, activityId);
            bundle.putSerializable(AppConstant.KEY_ACTIVITY_TITLE, title);

            launch(EventDetailActivity.class, bundle);


        }

        @Override
        public void onAcceptClick(int type, EventListResponse.EventItem eventHallItem) {

        }
    };


}

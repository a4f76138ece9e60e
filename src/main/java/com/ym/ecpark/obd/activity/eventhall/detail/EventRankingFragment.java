/*
 * Shows an event's ranking list starting at the page given in the arguments. A pull from the top
 * loads earlier pages, a pull from the bottom loads later ones, and tapping a row opens its detail
 * screen. doRequest posts a Runnable on the Handler that enqueues a Retrofit call. RequestCallback
 * passes successful bodies to updateUi, then shows or removes the "no more" footer and the empty
 * view. mStartPage and mEndPage start one below and one above the opened page; onRefresh requests
 * them and updateUi moves them after each merged page.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiEventHall;
import com.ym.ecpark.httprequest.httpresponse.EventRankingResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.eventhall.detail.EventRankingAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventRankingFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    private ListView mLvRanking;

    private ApiEventHall mApiEventHall;
    private Runnable mRequestRunnable;
    private Handler mHandler;
    private String mActivityId;
    private String mRankingType;
    private EventRankingAdapter mAdapter;
    /**
     * Footer row with the "no more" text, built once by showEnd and reused.
     */
    private TextView mFootView;
    private ArrayList mData;
    private View mNoDataLy;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Cleared by every request sent and set again only in onRefresh, so visibility changes after
     * the first load request nothing.
     */
    public boolean isRequestAllow = true;
    public boolean shouldOnCreateReq = false;
    /**
     * Page the list was opened at. The first load and a TOP pull on an empty list request it.
     */
    private int mPage = 1;
    // 89: refreshed from the top, 99: loaded more from the bottom
    private int mRefreshDirection;
    /**
     * Next earlier page for a TOP pull. Opened at page 3 it starts at 2 and falls by one per
     * merged TOP page.
     */
    private int mStartPage = 1;
    /**
     * Next later page for a BOTTOM pull. Opened at page 3 it starts at 4, so mEndPage - 1 is the
     * last page shown.
     */
    private int mEndPage = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_event_ranking, null);
        findViewById(v);

        mActivityId = (String) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_ID);
        mRankingType = (String) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE);
        // The page argument must be a non-null Integer, or the cast and unboxing throw.
        mPage = (Integer) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_RANKING_PAGE);
        mStartPage = mPage - 1;
        mEndPage = mPage + 1;
        // Only posted to the Handler, so the reply is handled after mData and mAdapter exist
        // below.
        if (shouldOnCreateReq && isRequestAllow && AppManager.getInstance().isCurrent(getActivity())) {
            String msg = getActivity().getApplication().getString(R.string.dialog_loading_request_info);
            SweetAlertDialogs.getInstance().dialogShow(msg, getActivity());
            doRquest(mPage);
        }

        mData = new ArrayList();
        mAdapter = new EventRankingAdapter(getActivity(), mData);
        // Adding the footer before setAdapter makes the ListView wrap the adapter with footer
        // support, so later showEnd calls can attach it. removeEnd below detaches it, and nothing
        // shows until the last page.
        showEnd();
        mLvRanking.setAdapter(mAdapter);

        mLvRanking.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mData.size() belong to the footer, which has no ranking
                // row.
                if (position >= mData.size()) return;
                // The id, ranking type and user id keys match the ones EventRankingDetailFragment
                // reads from its arguments.
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppConstant.KEY_ACTIVITY_ID, mActivityId);
                bundle.putSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE, mRankingType);
                bundle.putSerializable(AppConstant.KEY_ACTIVITY_QUERYUSERID, ((EventRankingResponse.RankingItem) mData.get(position)).userId);
                bundle.putSerializable("headphone", ((EventRankingResponse.RankingItem) mData.get(position)).headphone);
                bundle.putSerializable("nickname", ((EventRankingResponse.RankingItem) mData.get(position)).nickname);
                bundle.putSerializable("plateNumber", ((EventRankingResponse.RankingItem) mData.get(position)).plateNumber);
                bundle.putSerializable("modelName", ((EventRankingResponse.RankingItem) mData.get(position)).modelName);
                SystemUtil.launch(getActivity(), EventRankingDetailActivity.class, bundle);
            }
        });
        removeEnd();
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHandler = new Handler();
        mApiEventHall = YmApiRequest.getInstance().create(ApiEventHall.class);
    }

    @Override
    public void onPause() {
        // Stops a pull spinner that is still running when the fragment is paused.
        if (mSwipyRefreshLayout != null) {
            if (mSwipyRefreshLayout.isRefreshing()) {
                mSwipyRefreshLayout.setRefreshing(false);
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes a posted request that has not run yet, so it is not sent after the view is gone.
        if (mHandler != null && mRequestRunnable != null) {
            mHandler.removeCallbacks(mRequestRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // With no rows yet, the opened page is requested again and bottom loading re-enabled.
            if (mData.isEmpty()) {
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                mRefreshDirection = 0;
                isRequestAllow = true;
                doRquest(mPage);
                return;
            }
            // With page 1 opened, mStartPage starts at 0, so the first TOP pull lands here. It
            // reloads page 1 with page 2 next and re-enables bottom loading, and updateUi clears
            // the list first since mEndPage is then mStartPage + 1.
            if (mStartPage < 1) {
                mStartPage = 1;
                mEndPage = 2;
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }
            // 89 makes updateUi prepend the page and lower mStartPage.
            mRefreshDirection = 89;
            isRequestAllow = true;
            doRquest(mStartPage);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // 99 makes updateUi append the page and raise mEndPage.
            mRefreshDirection = 99;
            isRequestAllow = true;
            doRquest(mEndPage);
        }
    }

    /**
     * Loads mPage when the fragment is shown. If it is not resumed, shouldOnCreateReq defers the
     * load to onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) {
                if (isRequestAllow && AppManager.getInstance().isCurrent(getActivity())) {
                    String msg = getActivity().getApplication().getString(R.string.dialog_loading_request_info);
                    SweetAlertDialogs.getInstance().dialogShow(msg, getActivity());
                    doRquest(mPage);
                }
            } else {
                shouldOnCreateReq = true;
            }
        }
    }

    private void findViewById(View view) {
        mLvRanking = (ListView) view.findViewById(R.id.child_detail_listview);
        mNoDataLy = view.findViewById(R.id.eventhall_detail_noevent_ry);
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.child_swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.blue);
    }

    /**
     * The gate check and reset share one lock so two callers cannot both send. When refused, a
     * running spinner is stopped. Otherwise any runnable still queued is dropped and replaced by
     * one for this page.
     */
    private void doRquest(final int page) {
        synchronized (this) {
            if (mHandler == null || !isRequestAllow) {
                if (mSwipyRefreshLayout != null) {
                    if (mSwipyRefreshLayout.isRefreshing()) {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                }
                return;
            }
            isRequestAllow = false;
        }
        if (mRequestRunnable != null) {
            mHandler.removeCallbacks(mRequestRunnable);
        }
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                // Parameters are activity id, ranking type and page. Unlike the detail request, no
                // user id is sent.
                mApiEventHall.getActivityRanking(new YmRequestParameters(getActivity(), ApiEventHall.EVENTHALL_RANKING_REQUEST,
                        mActivityId, mRankingType, "" + page).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new RequestCallback());
            }
        };
        mHandler.post(mRequestRunnable);
    }


    private class RequestCallback implements Callback {

        @Override
        public void onResponse(Call call, Response response) {
            if (!AppManager.getInstance().isCurrent(getActivity())) {
                return;
            }
            SweetAlertDialogs.getInstance().dialogCancel(getActivity());
            mSwipyRefreshLayout.setRefreshing(false);
            EventRankingResponse dataInfo = (EventRankingResponse) response.body();
            if (null != dataInfo) {
                if (dataInfo.isSuccess()) {
                    updateUi(dataInfo);
                    // When the list ends on the last page bottom pulling is turned off and the
                    // footer shown. Otherwise the footer is removed so an earlier end marker does
                    // not linger.
                    if (mEndPage - 1 >= dataInfo.totalPages) {
                        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        showEnd();
                    } else {
                        removeEnd();
                    }
                } else {
                    if (StringUtil.isNotEmpty(dataInfo.getMsg())) {
                        ToastUtil.toastShow(dataInfo.getMsg());
                    }
                }
            } else {
                // A null body, as Retrofit gives for a non-2xx reply, gets the generic
                // network-error toast.
                ToastUtil.toastNetWorkError();
            }
            // Runs after every reply, so the empty view and footer match mData.
            ifDataEmpty();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            if (!AppManager.getInstance().isCurrent(getActivity())) {
                return;
            }
            SweetAlertDialogs.getInstance().dialogCancel(getActivity());
            mSwipyRefreshLayout.setRefreshing(false);
            ToastUtil.toastNetWorkError();
            ifDataEmpty();
        }
    }

    /**
     * Creates the footer on first use: 13sp dark text, centred, 8dp of vertical padding converted
     * to pixels. It is attached only when the list has no footer, so repeated calls never stack
     * copies.
     */
    private void showEnd() {
        if (mFootView == null) {
            mFootView = new TextView(getActivity());
            mFootView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mFootView.setTextColor(0xff404040);
            mFootView.setTextSize(13);
            mFootView.setPadding(0, DateUtils.convertDpToPixel(getActivity(), 8), 0, DateUtils.convertDpToPixel(getActivity(), 8));
            mFootView.setText(getString(R.string.comm_data_no_more));
            mFootView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mLvRanking.getFooterViewsCount() < 1) {
            mLvRanking.addFooterView(mFootView);
            mLvRanking.requestLayout();
            mLvRanking.postInvalidate();
        }

    }

    /**
     * A no-op before the list or footer exists or when no footer is attached, so any path can call
     * it.
     */
    private void removeEnd() {
        if (mLvRanking == null || mFootView == null) return;
        if (mLvRanking.getFooterViewsCount() < 1) return;
        mLvRanking.removeFooterView(mFootView);
    }

    /**
     * Merges a page according to mRefreshDirection and notifies the adapter. A response without a
     * list leaves rows and counters as they were, so the next pull in that direction asks for the
     * same page again.
     */
    private void updateUi(EventRankingResponse dataInfo) {
        if (dataInfo.list == null) return;
        switch (mRefreshDirection) {
            case 89:
                // A reload, where mEndPage is mStartPage + 1, replaces the whole list, and other
                // pages are prepended ahead of later ones. Example: opened at page 3, a TOP pull
                // puts page 2 in front and mStartPage drops to 1. The next pull loads page 1 and
                // puts it in front as well.
                if (mEndPage <= mStartPage + 1) {
                    mData.clear();
                }
                mData.addAll(0, dataInfo.list);
                mStartPage--;
                break;
            case 99:
                // Example: opened at page 3, a BOTTOM pull appends page 4 and mEndPage becomes 5.
                mData.addAll(dataInfo.list);
                mEndPage++;
                break;
            // Used for the first load and for a TOP pull on an empty list. The page replaces all
            // rows, and the counters keep the values set from the arguments.
            default:
                mData.clear();
                mData.addAll(dataInfo.list);
                break;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * With no rows, shows the no-data view, limits pulls to TOP and drops the footer. The next TOP
     * pull then takes the empty-list branch in onRefresh.
     */
    private void ifDataEmpty() {
        if (mData.isEmpty()) {
            mNoDataLy.setVisibility(View.VISIBLE);
            if (mSwipyRefreshLayout != null) {
                mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                removeEnd();
            }
        } else {
            mNoDataLy.setVisibility(View.GONE);
        }
    }

}

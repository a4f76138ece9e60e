/*
 * Shows one user's ranking detail for an event as a paged list with an optional head row. A pull
 * from the top reloads from page 1, and a pull from the bottom appends the next page. Each load
 * goes through doRequest, which posts a Runnable on the fragment's Handler to enqueue a Retrofit
 * call. RequestCallback then hands successful bodies to updateUi and sets the end marker and the
 * empty view. onRefresh picks the page and sets mRefreshDirection, updateUi merges the rows and
 * moves mStartPage or mEndPage, and the first load is made when the fragment becomes visible.
 */
package com.ym.ecpark.obd.activity.eventhall.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiEventHall;
import com.ym.ecpark.httprequest.httpresponse.EventRankingDetailResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.eventhall.detail.EventRankingDetailAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.WrapRecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EventRankingDetailFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * User whose detail is requested; read from the arguments and sent with every request.
     */
    private String mQueryUserId;
    private WrapRecyclerView rankingDetailRv;
    private ApiEventHall mApiEventHall;
    /**
     * The request waiting on the Handler, kept so a newer request or onDestroyView can remove it
     * before it runs.
     */
    private Runnable mRequestRunnable;
    /**
     * Created in onAttach; while it is null doRequest sends nothing.
     */
    private Handler mHandler;
    private String mActivityId;
    private String mRankingType;
    private EventRankingDetailAdapter mAdapter;
    private ArrayList mData;
    private LinearLayout lyNoData;
    private SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Cleared by each request that is sent and set again only in onRefresh, so after the first
     * load further visibility changes send nothing.
     */
    public boolean isRequestAllow = true;
    /**
     * Set when the fragment becomes visible before it is resumed, so onCreateView makes the first
     * load instead.
     */
    public boolean shouldOnCreateReq = false;
    /**
     * Page for the first load; never changed in this class.
     */
    private int mPage = 1;
    // 88: refreshed from the top, 89: loaded more from the bottom
    private int mRefreshDirection;
    /**
     * Page the next TOP pull requests; updateUi lowers it by one after each TOP result.
     */
    private int mStartPage = 1;
    /**
     * Page the next BOTTOM pull requests; updateUi raises it by one after each appended page. It
     * starts at 2 because the first load fetches page 1.
     */
    private int mEndPage = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_event_ranking_detail, null);
        findView(v);
        mActivityId = (String) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_ID);
        mRankingType = (String) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_RANKING_TYPE);
        mQueryUserId = (String) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_QUERYUSERID);
        // The request is only posted to the Handler, so its callback cannot arrive before mData
        // and mAdapter are created below.
        if (shouldOnCreateReq && isRequestAllow && AppManager.getInstance().isCurrent(getActivity())) {
            String msg = getActivity().getApplication().getString(R.string.dialog_loading_request_info);
            SweetAlertDialogs.getInstance().dialogShow(msg, getActivity());
            doRequest(mPage);
        }

        // mRefreshDirection is still 0 at this point, so the first result goes through updateUi's
        // default case and replaces the list.
        mData = new ArrayList();
        mAdapter = new EventRankingDetailAdapter(mData);
        rankingDetailRv.setAdapter(mAdapter);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHandler = new Handler();
        mApiEventHall = YmApiRequest.getInstance().create(ApiEventHall.class);
    }

    @Override
    public void onDestroyView() {
        // Removes a request that was posted but has not run. A call already enqueued still reaches
        // RequestCallback, which returns early unless AppManager reports the host activity as
        // current.
        if (mHandler != null && mRequestRunnable != null) {
            mHandler.removeCallbacks(mRequestRunnable);
        }
        super.onDestroyView();
    }

    private void findView(View view) {
        rankingDetailRv = (WrapRecyclerView) view.findViewById(R.id.fragment_event_ranking_detail_lv);
        rankingDetailRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        lyNoData = (LinearLayout) view.findViewById(R.id.fragment_event_ranking_nodata);
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.ranking_detail_swipyrefreshlayout);
        swipyRefreshLayout.setOnRefreshListener(this);
        swipyRefreshLayout.setColorSchemeResources(R.color.blue);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            // mStartPage drops below 1 once page 1 has been loaded by a TOP pull. Every TOP pull
            // restarts at page 1 with page 2 next, re-enables bottom loading and clears the end
            // state. updateUi then clears the list because mStartPage is 1.
            if (mStartPage <= 1) {
                mStartPage = 1;
                mEndPage = 2;
                swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                if (mAdapter != null) {
                    mAdapter.setEnd(false);
                }
            }
            mRefreshDirection = 88;
            // Reopening the gate lets a pull send its request even while an earlier one is still
            // unanswered.
            isRequestAllow = true;
            doRequest(mStartPage);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // 89 makes updateUi append the page and raise mEndPage.
            mRefreshDirection = 89;
            isRequestAllow = true;
            doRequest(mEndPage);
        }
    }

    /**
     * Loads mPage when the fragment is shown. If it is not resumed yet, the load is deferred to
     * onCreateView through shouldOnCreateReq.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) {
                if (isRequestAllow && AppManager.getInstance().isCurrent(getActivity())) {
                    String msg = getActivity().getApplication().getString(R.string.dialog_loading_request_info);
                    SweetAlertDialogs.getInstance().dialogShow(msg, getActivity());
                    doRequest(mPage);
                }
            } else {
                shouldOnCreateReq = true;
            }
        }
    }

    /**
     * The flag is checked and cleared under one lock, so only one of two callers passes. A refused
     * call stops a running spinner so a pull does not hang. Any runnable still waiting on the
     * Handler is replaced, so only the newest page is requested.
     */
    private void doRequest(final int page) {
        synchronized (this) {
            if (mHandler == null || !isRequestAllow) {
                if (swipyRefreshLayout != null) {
                    if (swipyRefreshLayout.isRefreshing()) {
                        swipyRefreshLayout.setRefreshing(false);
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
                // Parameters are activity id, queried user id, ranking type and the page as a
                // string, in that order.
                mApiEventHall.getEventRankingDetail(new YmRequestParameters(getActivity(), ApiEventHall.EVENT_RANKING_DETAIL_REQUEST,
                        mActivityId, mQueryUserId, mRankingType, "" + page).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new RequestCallback());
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
            swipyRefreshLayout.setRefreshing(false);
            // A null body, as Retrofit gives for a non-2xx reply, gets the generic network-error
            // toast.
            EventRankingDetailResponse dataInfo = (EventRankingDetailResponse) response.body();
            if (null != dataInfo) {
                if (dataInfo.isSuccess()) {
                    updateUi(dataInfo);
                    // On the last page, for example page 3 of 3, bottom pulls are switched off and
                    // the end marker is appended.
                    if (dataInfo.page >= dataInfo.totalPages) {
                        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        showEnd();
                    }
                } else {
                    if (StringUtil.isNotEmpty(dataInfo.getMsg())) {
                        ToastUtil.toastShow(dataInfo.getMsg());
                    }
                }
            } else {
                ToastUtil.toastNetWorkError();
            }
            // Runs after every reply, failed or not, so the no-data view matches mData.
            ifDataEmpty();
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            if (!AppManager.getInstance().isCurrent(getActivity())) {
                return;
            }
            SweetAlertDialogs.getInstance().dialogCancel(getActivity());
            swipyRefreshLayout.setRefreshing(false);
            ToastUtil.toastNetWorkError();
            ifDataEmpty();
        }
    }

    /**
     * The end marker is a null row at the tail plus the adapter's end flag. A later TOP reload
     * clears it along with the list.
     */
    private void showEnd() {
        if (mAdapter != null) {
            mData.add(null);
            mAdapter.setEnd(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the response to the adapter as the head and returns true only when total is non-empty
     * and rank is non-zero. Callers then reserve a null row at index 0 for it.
     */
    private boolean showHead(EventRankingDetailResponse dataInfo) {
        if (!dataInfo.total.equals("") && dataInfo.rank != 0) {
            if (mAdapter != null) {
                mAdapter.setHead(dataInfo, mRankingType);
            }
            return true;
        }
        return false;
    }

    /**
     * Merges a page according to mRefreshDirection and refreshes the adapter. Without a list
     * nothing changes and no counter moves, so the next pull asks for the same page. Example: a
     * first load of page 1 with a head gives [null, rows of page 1]. A BOTTOM pull then appends
     * page 2, and mEndPage goes from 2 to 3.
     */
    private void updateUi(EventRankingDetailResponse dataInfo) {
        if (dataInfo.list == null) return;
        switch (mRefreshDirection) {
            case 88:
                if (mStartPage <= 1) {
                    mData.clear();
                }
                if (showHead(dataInfo)) {
                    mData.add(0, null);
                    mData.addAll(1, dataInfo.list);
                } else {
                    mData.addAll(0, dataInfo.list);
                }
                mStartPage--;
                break;
            case 89:
                mData.addAll(dataInfo.list);
                mEndPage++;
                break;
            // Reached while no pull has set mRefreshDirection, which is the first load. The list
            // is replaced, with a head row when showHead accepts it.
            default:
                mData.clear();

                if (showHead(dataInfo)) {
                    mData.add(0, null);
                    mData.addAll(1, dataInfo.list);
                } else {
                    mData.addAll(0, dataInfo.list);
                }

                break;
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * With no entries, shows the no-data layout and allows only TOP pulls, so an empty list can be
     * reloaded but not paged further.
     */
    private void ifDataEmpty() {
        if (mData.isEmpty()) {
            lyNoData.setVisibility(View.VISIBLE);
            if (swipyRefreshLayout != null) {
                swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            }
        } else {
            lyNoData.setVisibility(View.GONE);
        }
    }

}

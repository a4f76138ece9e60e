/*
 * Shows a paged, pull-to-refresh list of events of one type from the event-hall API, and lets the
 * user open an event's details or accept an invitation. onAttach reads the type and builds the
 * handler and API client, and onCreateView wires the list, adapter and a cached main-check
 * response. onResume, the tab becoming visible, or a top pull reloads from page 1, while a bottom
 * pull asks for the next page. Each list request is posted through mHandler, and its callback
 * merges items, toggles the "no more" footer and pull directions, and reports invitation counts to
 * an optional listener. Accepting an invitation, or a detail screen returning "isUpdate", removes
 * the item locally and lowers that count by one.
 */
package com.ym.ecpark.obd.activity.eventhall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiEventHall;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.EventListResponse;
import com.ym.ecpark.httprequest.httpresponse.MainCheckResponse;
import com.ym.ecpark.obd.AppConstant;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.eventhall.detail.EventDetailActivity;
import com.ym.ecpark.obd.adapter.eventhall.EventHallListAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own refresh listener, so both top and bottom pulls from the swipe layout arrive in
 * onRefresh.
 */
public class EventHallFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    private ListView mListView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Raw list of EventListResponse.EventItem shared with the adapter, so every change here must
     * be followed by notifyDataSetChanged to show up on screen.
     */
    private ArrayList mData;
    private EventHallListAdapter mAdapter;
    private ApiEventHall mApiEventHall;
    /**
     * Read once in the constructor and sent as the user parameter on every list and accept
     * request.
     */
    private String mMobile;
    private Handler mHandler;
    /**
     * Holds only the most recently posted request, because each upDate overwrites it;
     * onDestroyView can cancel that one if it has not run yet.
     */
    private Runnable mRequestRunnable;
    private int mPage = 0;
    /**
     * Built lazily by showEnd and reused, so the same view is added and removed as the footer.
     */
    private TextView mFootView;
    private LinearLayout mEmptyLayout;
    /**
     * Set in onAttach from the fragment arguments and sent as the list type; the value 2 also
     * switches the adapter into invitation mode and enables total-count reporting.
     */
    private int mType;// 2:受邀活动

    private SpLocalCache mMainCheckCache;
    /**
     * Stays null until the cache read delivers a value; while it is null, accepting an invitation
     * skips the device-binding check.
     */
    private MainCheckResponse mMainCheckResponse;

    private OnInvCountChangeListener mOnInvCountChangeListener;
    /**
     * Starts true so the first time the tab becomes visible it loads; any successful list response
     * clears it, and only setShouldUpdate sets it again.
     */
    private boolean shouldUpdate = true;

    /**
     * Position of the last row opened in the detail screen, or -1 if none; onActivityResult
     * removes the row at this index.
     */
    private int itemClickIndex = -1;

    public interface OnInvCountChangeListener {
        /**
         * Receives the response's invCount, and only when it is above zero.
         */
        void getInvCount(int invCount);

        // 此方法为为了更新列表被邀请的数量
        void invCountUpdate(int invCount);

        /**
         * Called with 1 whenever a single invitation is removed locally, after an accept or a
         * returned detail update.
         */
        void invCountDecrease(int decrease);
    }

    public EventHallFragment() {
        mMobile = UserSharePreferenceUtil.getInstance().getUserName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_event_hall, null);
        findViewById(view);

        mMainCheckCache = new SpLocalCache(MainCheckResponse.class);
        // The callback may fire after this method returns; if the cache is empty,
        // mMainCheckResponse keeps its null value.
        mMainCheckCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object readObj) {
                if (readObj != null) {
                    mMainCheckResponse = (MainCheckResponse) readObj;
                }
            }
        });

        mData = new ArrayList();
        // Relies on onAttach having already set mType, which the fragment lifecycle ensures before
        // onCreateView.
        mAdapter = new EventHallListAdapter(getActivity(), mData, 2 == mType);
        // Adding the footer before setAdapter lets the ListView wrap the adapter for footers;
        // removeEnd then hides it until addList decides the end is reached.
        showEnd();
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(onItemClickListener);
        removeEnd();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 behind a loading dialog, discarding how far the user
        // had paged.
        mPage = 0;
        SweetAlertDialogs.getInstance().dialogShow(getActivity().getApplication().getString(
                R.string.dialog_loading_request_info), getActivity());
        upDate(mPage + 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHandler = new Handler();
        mApiEventHall = YmApiRequest.getInstance().create(ApiEventHall.class);
        // The argument must hold an Integer under this key; it is unboxed straight to int.
        mType = (int) getArguments().getSerializable(AppConstant.KEY_ACTIVITY_TYPE);
    }

    @Override
    public void onDestroyView() {
        // Removes a request that is still waiting on the handler, so it does not start after the
        // view is gone.
        if (mHandler != null && mRequestRunnable != null) {
            mHandler.removeCallbacks(mRequestRunnable);
        }
        super.onDestroyView();
    }

    private void findViewById(View view) {
        mListView = (ListView) view.findViewById(R.id.fragment_event_hall_lv);
        mSwipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.blue);
        // Stays disabled until the first list response or failure enables it, so the user cannot
        // pull before the initial load.
        mSwipyRefreshLayout.setEnabled(false);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.include_event_noevent_ly);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        mSwipyRefreshLayout.setRefreshing(true);
        // A top pull restarts at page 1, and a bottom pull continues from mPage; for example,
        // after two filled pages a bottom pull requests page 3 and a top pull requests page 1.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            mPage = 0;
        }
        upDate(mPage + 1);
    }

    /**
     * 可见且需要刷新时加载列表
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible, a reload is still wanted, and the hosting
        // activity is in front. The reload starts from page 1, as onResume does.
        if (isVisibleToUser && shouldUpdate && AppManager.getInstance().isCurrent(getActivity())) {
            SweetAlertDialogs.getInstance().dialogShow(getActivity().getApplication().getString(
                    R.string.dialog_loading_request_info), getActivity());
            mPage = 0;
            upDate(mPage + 1);
        }
    }

    private void acceptInvite(final EventListResponse.EventItem item) {
        // Sends the event's activityId and the user's mobile to join the event.
        mApiEventHall.getEventHallAcceptJoin(new YmRequestParameters(getActivity(), ApiEventHall.EVENTHALL_JOIN_REQUEST,
                item.activityId, mMobile).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Responses arriving after the hosting activity left the front are dropped without
                // touching views.
                if (!AppManager.getInstance().isCurrent(getActivity())) {
                    return;
                }
                final BaseResponse requestResponse = response.body();
                if (requestResponse != null) {
                    if (requestResponse.isSuccess()) {
                        mData.remove(item);
                        mAdapter.notifyDataSetChanged();
                        // When the last row goes, show the empty layout, allow only top pulls, and
                        // drop the footer.
                        if (mData.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            if (mFootView != null) {
                                mListView.removeFooterView(mFootView);
                            }
                        }
                        if (mOnInvCountChangeListener != null) {
                            mOnInvCountChangeListener.invCountDecrease(1);
                        }
                        // After a successful accept the list is reloaded from page 1 so it matches
                        // the server.
                        mPage = 0;
                        upDate(mPage + 1);
                    } else if (StringUtil.isNotEmpty(requestResponse.getMsg())) {
                        ToastUtil.toastShow(requestResponse.getMsg());
                    }
                } else {
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (AppManager.getInstance().isCurrent(getActivity())) {
                    ToastUtil.toastNetWorkError();
                }
            }
        });
    }

    /**
     * Builds the list request for the given page (type, page, mobile) and posts it to the handler,
     * so it is sent from the main looper after current work finishes.
     */
    private void upDate(final int page) {
        mRequestRunnable = new Runnable() {
            @Override
            public void run() {
                mApiEventHall.getEventList(new YmRequestParameters(getActivity(),
                        ApiEventHall.EVENTHALL_LIST_REQUEST, mType + "", page + "", mMobile).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<EventListResponse>() {
                    @Override
                    public void onResponse(Call<EventListResponse> call, Response<EventListResponse> response) {
                        if (!AppManager.getInstance().isCurrent(getActivity())) {
                            return;
                        }
                        // The first response turns pulling on; the dialog and refresh spinner are
                        // then cleared whatever the outcome.
                        if (!mSwipyRefreshLayout.isEnabled()) {
                            mSwipyRefreshLayout.setEnabled(true);
                        }
                        SweetAlertDialogs.getInstance().dialogCancel(getActivity());
                        mSwipyRefreshLayout.setRefreshing(false);
                        final EventListResponse requestResponse = response.body();
                        if (requestResponse != null) {
                            if (requestResponse.isSuccess()) {
                                // A successful response, even an empty one, marks the list as
                                // loaded for setUserVisibleHint.
                                shouldUpdate = false;
                                updateInviteCount(requestResponse);
                                if (requestResponse.list != null && requestResponse.list.size() > 0) {
                                    // mPage counts pages that returned items, so the next
                                    // upDate(mPage + 1) asks for the following page. An empty later
                                    // page leaves both mPage and the list unchanged; an empty first
                                    // page clears the list.
                                    mPage++;
                                    addList(requestResponse);
                                } else if (mPage == 0) {
                                    // An empty first page clears old rows and shows the empty
                                    // layout.
                                    mData.clear();
                                    mAdapter.notifyDataSetChanged();
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (StringUtil.isNotEmpty(requestResponse.getMsg())) {
                                ToastUtil.toastShow(requestResponse.getMsg());
                            }
                        } else {
                            // A null body, for example from a non-2xx response, is reported as a
                            // network error.
                            ToastUtil.toastNetWorkError();
                        }
                    }

                    @Override
                    public void onFailure(Call<EventListResponse> call, Throwable t) {
                        if (!AppManager.getInstance().isCurrent(getActivity())) {
                            return;
                        }
                        if (!mSwipyRefreshLayout.isEnabled()) {
                            mSwipyRefreshLayout.setEnabled(true);
                        }
                        SweetAlertDialogs.getInstance().dialogCancel(getActivity());
                        mSwipyRefreshLayout.setRefreshing(false);
                        ToastUtil.toastNetWorkError();
                    }
                });
            }
        };
        mHandler.post(mRequestRunnable);
    }


    /**
     * For type 2 the response's total count goes to invCountUpdate; for every type invCount goes
     * to getInvCount. Zero or negative values are not reported, so the listener keeps its previous
     * number.
     */
    private void updateInviteCount(EventListResponse requestResponse) {
        if (mType == 2) {
            int invCount = requestResponse.count;
            if (invCount > 0) {
                if (mOnInvCountChangeListener != null) {
                    mOnInvCountChangeListener.invCountUpdate(invCount);
                }
            }
        }

        int invCount = requestResponse.invCount;
        if (invCount > 0) {
            if (mOnInvCountChangeListener != null) {
                mOnInvCountChangeListener.getInvCount(invCount);
            }
        }
    }

    private void addList(EventListResponse requestResponse) {
        mEmptyLayout.setVisibility(View.GONE);
        // mPage has already been incremented, so 1 means this is the first page and replaces the
        // old rows instead of appending.
        if (mPage == 1) {
            mData.clear();
        }

        int len = requestResponse.list.size();
        for (int i = 0; i < len; i++) {
            mData.add(requestResponse.list.get(i));
        }
        // count is the server's total; for example, with count 25 and 20 rows loaded, bottom pulls
        // stay enabled and the footer is hidden, and once a second page brings 5 more, 25 <= 25
        // switches to top-only and shows the footer.
        if (requestResponse.count <= mData.size()) {
            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            showEnd();
        } else {
            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            removeEnd();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void showEnd() {
        if (mFootView == null) {
            mFootView = new TextView(getActivity());
            mFootView.setGravity(Gravity.CENTER);
            mFootView.setTextColor(0xff404040);
            mFootView.setTextSize(13);
            // Bottom padding of 12dp is converted to pixels for the current screen.
            mFootView.setPadding(0, 0, 0, DateUtils.convertDpToPixel(getActivity(), 12));
            mFootView.setText(getActivity().getString(R.string.comm_data_no_more));
            mFootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        // Adds the footer only if none is attached, so repeated calls never stack footers.
        if (mListView.getFooterViewsCount() < 1) {
            mListView.addFooterView(mFootView);
            mListView.requestLayout();
            mListView.postInvalidate();
        }
    }

    private void removeEnd() {
        if (mListView != null && mFootView != null) {
            // Removing is skipped when no footer is attached.
            if (mListView.getFooterViewsCount() < 1) {
                return;
            }
            mListView.removeFooterView(mFootView);
        }
    }

    /**
     * Lets the host re-arm loading; it takes effect the next time the tab becomes visible.
     */
    public void setShouldUpdate(boolean shouldUpdate) {
        this.shouldUpdate = shouldUpdate;
    }

    /**
     * Request code that routes the detail screen's result to onActivityResult.
     */
    private final int DETAIL_REQ_CODE = 2122;

    private EventHallListAdapter.OnItemClickListener onItemClickListener = new EventHallListAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position, EventListResponse.EventItem eventItem) {
            // Stores the tapped position so a returned update can remove this row.
            itemClickIndex = position;
            String beginTime = eventItem.beginTime;
            String endTime = eventItem.endTime;
            String description = eventItem.description;
            String activityId = eventItem.activityId;
            String activityTitle = eventItem.title;
            // Passes the event's fields and the list type as extras to the detail screen.
            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
            intent.putExtra(AppConstant.KEY_ACTIVITY_TYPE, mType);
            intent.putExtra(AppConstant.KEY_ACTIVITY_BT, beginTime);
            intent.putExtra(AppConstant.KEY_ACTIVITY_ET, endTime);
            intent.putExtra(AppConstant.KEY_ACTIVITY_DSCR, description);
            intent.putExtra(AppConstant.KEY_ACTIVITY_ID, activityId);
            intent.putExtra(AppConstant.KEY_ACTIVITY_TITLE, activityTitle);
            startActivityForResult(intent, DETAIL_REQ_CODE);
        }

        @Override
        public void onAcceptClick(int position, final EventListResponse.EventItem eventItem) {
            // Ignores taps while the hosting activity is not in front.
            if (!AppManager.getInstance().isCurrent(getActivity())) {
                return;
            }
            ReceiveInvitedDialog dialog = new ReceiveInvitedDialog(getActivity());
            dialog.setOnInvitedDialogClickListener(new ReceiveInvitedDialog.OnInvitedDialogClickListener() {
                @Override
                public void invitedDialogClickListener(int btn) {
                    // Only button 1 proceeds; any other button closes the dialog without a
                    // request.
                    if (btn == 1) {
                        // A cached obdStatus of 0 shows the bind-device alert and sends no
                        // request; without a cached response the accept goes ahead.
                        if (mMainCheckResponse != null && mMainCheckResponse.getObdStatus() == 0) {
                            //没有绑定设备
                            if (AppManager.getInstance().isCurrent(getActivity())) {
                                AlertDialogs.alertNeedBindObd(getActivity());
                            }
                            return;
                        }
                        acceptInvite(eventItem);
                    }
                }
            });
            dialog.show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results leave the list untouched, and data is read only after
        // this check.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case DETAIL_REQ_CODE: {
                // The detail screen sets "isUpdate" to true when this event should leave the list.
                boolean isRefreshList = data.getBooleanExtra("isUpdate", false);
                if (isRefreshList) {
                    int position = itemClickIndex;
                    if (position != -1) {
                        // Removes by the index stored when the row was opened; itemClickIndex is
                        // not reset afterwards.
                        mData.remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mData.size() == 0) {
                            mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            removeEnd();
                        }
                        if (mOnInvCountChangeListener != null) {
                            mOnInvCountChangeListener.invCountDecrease(1);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The listener is optional; every call site checks it for null first.
     */
    public void setOnInvCountChangeListener(OnInvCountChangeListener onInvCountChangeListener) {
        this.mOnInvCountChangeListener = onInvCountChangeListener;
    }
}

/*
 * Shows one status tab of the user's gifts as a paged list with pull-to-refresh, a load-more
 * footer and an end-of-list note. newInstance stores fragmentType, and init turns it into the
 * status filter sent with each request. requestList is the only path that loads data: page,
 * hasLoad and the footer change from its callbacks. Tapping an unclaimed gift claims it through
 * getGift, then opens its detail, marks the row and asks the host GiftActivity and registered tabs
 * to update.
 */
package com.ym.ecpark.obd.fragment.coupon;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGift;
import com.ym.ecpark.httprequest.httpresponse.member.GetGiftResponse;
import com.ym.ecpark.httprequest.httpresponse.member.GiftResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.member.GiftActivity;
import com.ym.ecpark.obd.activity.member.GiftDetailActivity;
import com.ym.ecpark.obd.adapter.provider.GiftAdapter;
import com.ym.ecpark.obd.event.NotifyEvent;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.widget.ConversionLoadMoreView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private int fragmentType;
    private ApiGift mApi;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GiftAdapter mGiftAdapter;
    /**
     * The page number currently shown. onLoadMoreRequested increases it before the request, and a
     * failed later page decreases it again.
     */
    private int page = 1;
    /**
     * Matches the literal 20 in requestList: a page shorter than this means there is nothing more
     * to load.
     */
    private String pageSize = "20";
    private Context mContext;
    private String status;
    private View footerView;
    /**
     * True once a request has been sent. setUserVisibleHint uses it to avoid loading a visible tab
     * twice.
     */
    private boolean hasLoad;
    private boolean isNeedRegister;

    /**
     * The type is kept in the arguments, so it can be read again when the fragment is recreated.
     */
    public static GiftFragment newInstance(int fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", fragmentType);
        GiftFragment giftFragment = new GiftFragment();
        giftFragment.setArguments(bundle);
        return giftFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list;
    }

    @Override
    protected void init() {
        fragmentType = getArguments().getInt("fragmentType", 0);

        // only types 0 and 1 listen for refresh events
        isNeedRegister = fragmentType == 0 || fragmentType == 1;

        mContext = getActivity();
        mSwipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setPadding(0, DisplayUtils.dip2px(mContext, 7.5f), 0, DisplayUtils.dip2px(mContext, 7.5f));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        mGiftAdapter = new GiftAdapter();
        mGiftAdapter.setOnItemClickListener(this);
        mGiftAdapter.setLoadMoreView(new ConversionLoadMoreView());
        mGiftAdapter.setOnLoadMoreListener(this, mRecyclerView);

        mGiftAdapter.addFooterView(getFooterView());
        mRecyclerView.setAdapter(mGiftAdapter);
        // Read from the host activity's intent. It decides only whether tab type 1 loads right
        // away.
        boolean isNewGift = getActivity().getIntent().getBooleanExtra("isNewGift", false);

        // Type 0 sends no status and loads at once. Type 1 loads at once only with isNewGift.
        // Types 2 and 3 wait until they become visible. Any other type sends a null status.
        if (fragmentType == 0) {
            status = null;
            requestList();
        } else if (fragmentType == 1) {
            status = "0";
            if (isNewGift) {
                requestList();
            }

        } else if (fragmentType == 2) {
            status = "1";

        } else if (fragmentType == 3) {
            status = "9";
        }
    }

    /**
     * The note starts hidden; each successful response shows it when that page held fewer than 20
     * gifts.
     */
    private View getFooterView() {
        TextView textView = new TextView(mContext);
        textView.setText(R.string.gift_footer_tip);
        textView.setPadding(0, DisplayUtils.dip2px(mContext, 7.5f), 0, DisplayUtils.dip2px(mContext, 7.5f));
        textView.setTextSize(10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text));
        footerView = textView;
        footerView.setVisibility(View.GONE);
        return textView;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the list rather than add to it.
        page = 1;
        requestList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads a tab the first time it becomes visible after init, or again after a failed
            // first page reset hasLoad.
            if (isInited() && !hasLoad) {
                requestList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration follows the resumed state, so only tabs that are resumed and of type 0 or 1
        // get NotifyEvent.
        if (isNeedRegister) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNeedRegister) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void requestList() {
        hasLoad = true;
        mApi = YmApiRequest.getInstance().create(ApiGift.class);

        mApi.getGiftList(new YmRequestParameters(mContext, ApiGift.GIFT_LIST_PARAMS, page + "", pageSize, status).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<GiftResponse>() {
            @Override
            protected void onSuccess(GiftResponse baseResponse) {
                mSwipeRefreshLayout.setRefreshing(false);
                List<GiftResponse.Gift> giftList = baseResponse.getGiftList();
                // Page 1 replaces the data even when giftList is null; later pages add only
                // non-null lists.
                if (page == 1) {
                    mGiftAdapter.setNewData(giftList);
                } else if (giftList != null) {
                    mGiftAdapter.addData(giftList);
                }
                showEmpty();
                // A page with fewer than 20 items, or none, turns load-more off. For example, 13
                // items stop paging and show the footer.
                mGiftAdapter.setEnableLoadMore(!(giftList == null || giftList.size() < 20));
                mGiftAdapter.loadMoreComplete();
                if (footerView != null) {
                    footerView.setVisibility(giftList != null && giftList.size() >= 20 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            protected void onFailure(String msgCode, String msg) {
                super.onFailure(msgCode, msg);
                mSwipeRefreshLayout.setRefreshing(false);
                showEmpty();
                // A failed first page clears hasLoad, so the next time the tab becomes visible it
                // tries again. A failed later page steps back so a retry asks for the same page.
                if (page == 1) {
                    hasLoad = false;
                } else {
                    page--;
                    mGiftAdapter.loadMoreFail();
                }
            }
        });
    }

    public void showEmpty() {
        // Reports an empty list to the host only after a load was attempted, so a tab that was
        // never loaded does not show the empty state.
        if (getActivity() != null && hasLoad) {
            ((GiftActivity) getActivity()).showEmpty(mGiftAdapter.getData().isEmpty());
        }
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        requestList();
    }

    /**
     * Creates the API object here if requestList has not yet run.
     */
    private void getGift(final int pos, final String giftId) {
        if (mApi == null) {
            mApi = YmApiRequest.getInstance().create(ApiGift.class);
        }
        mApi.getGift(new YmRequestParameters(mContext, ApiGift.GIFT_DETAIL_PARAMS, giftId).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<GetGiftResponse>() {
            @Override
            protected void onSuccess(GetGiftResponse getGiftResponse) {
                // Only a true status counts as a claim. The detail screen opens with status 1, and
                // the row is set to status 1 so a second tap opens the detail directly.
                if (getGiftResponse.isStatus()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("giftId", giftId);
                    bundle.putInt("status", 1);
                    launch(GiftDetailActivity.class, bundle);
                    GiftResponse.Gift gift = mGiftAdapter.getItem(pos);
                    if (gift != null) {
                        gift.setStatus(1);
                        mGiftAdapter.notifyItemChanged(pos, gift);
                    }
                    //告知父页面更新状态
                    if (getActivity() != null && getActivity() instanceof GiftActivity) {
                        // The event reaches every subscriber registered at that moment, including
                        // this tab if it is registered, so each such tab reloads from page 1.
                        if (isNeedRegister) {
                            EventBus.getDefault().post(new NotifyEvent(true));
                        }
                        ((GiftActivity) getActivity()).onGetGiftCall();
                    }
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyEvent notifyEvent) {
        if (notifyEvent != null && notifyEvent.isRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GiftResponse.Gift gift = mGiftAdapter.getItem(position);
        if (gift == null) return;
        // Gifts with status 9 or 1 open the detail directly; any other status goes through getGift
        // first.
        if (gift.getStatus() == 9 || gift.getStatus() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("giftId", gift.getGiftId());
            launch(GiftDetailActivity.class, bundle);
        } else {
            getGift(position, gift.getGiftId());
        }
    }
}
